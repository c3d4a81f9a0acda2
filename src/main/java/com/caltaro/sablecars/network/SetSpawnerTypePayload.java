/*
 * Lets the client record a chosen car type on a spawner item. The codec sends the hand and the
 * type id. On the server the handler writes the id onto the stack in that hand and ignores the
 * packet if that stack is not a CarSpawnerItem.
 */
package com.caltaro.sablecars.network;

import com.caltaro.sablecars.item.CarSpawnerItem;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * C2S packet: stores the chosen car type on the {@link CarSpawnerItem}
 * held in the given hand.
 */
public record SetSpawnerTypePayload(InteractionHand hand, ResourceLocation carTypeId)
        implements CustomPacketPayload {

    public static final Type<SetSpawnerTypePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("sablecars", "set_spawner_type"));

    public static final StreamCodec<FriendlyByteBuf, SetSpawnerTypePayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL.map(
                            b -> b ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND,
                            h -> h == InteractionHand.MAIN_HAND),
                    SetSpawnerTypePayload::hand,
                    ByteBufCodecs.STRING_UTF8.map(ResourceLocation::parse, ResourceLocation::toString),
                    SetSpawnerTypePayload::carTypeId,
                    SetSpawnerTypePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(SetSpawnerTypePayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer sp)) return;
            // The stack is looked up when the server handles the packet, so the id is stored only
            // if a spawner is still in that hand then.
            ItemStack stack = sp.getItemInHand(payload.hand());
            if (!(stack.getItem() instanceof CarSpawnerItem)) return;
            CarSpawnerItem.setSelectedTypeId(stack, payload.carTypeId());
        });
    }
}
