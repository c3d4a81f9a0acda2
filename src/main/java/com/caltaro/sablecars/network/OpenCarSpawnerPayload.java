/*
 * Tells the client to open the car spawner screen for a given hand. The hand travels as one
 * boolean, and the handler opens CarSpawnerScreen with it on the main client thread.
 */
package com.caltaro.sablecars.network;

import com.caltaro.sablecars.client.screen.CarSpawnerScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record OpenCarSpawnerPayload(InteractionHand hand) implements CustomPacketPayload {
    public static final Type<OpenCarSpawnerPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("sablecars", "open_car_spawner"));

    public static final StreamCodec<FriendlyByteBuf, OpenCarSpawnerPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL.map(b -> b ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND,
                            h -> h == InteractionHand.MAIN_HAND),
                    OpenCarSpawnerPayload::hand,
                    OpenCarSpawnerPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * Client-only, because it touches Minecraft.getInstance() and a screen class; setScreen
     * replaces whatever screen is currently open.
     */
    @OnlyIn(Dist.CLIENT)
    public static void handle(OpenCarSpawnerPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() ->
                Minecraft.getInstance().setScreen(new CarSpawnerScreen(payload.hand())));
    }
}
