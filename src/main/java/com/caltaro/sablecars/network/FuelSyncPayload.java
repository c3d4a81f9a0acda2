/*
 * Sends a fuel amount and a fuel capacity from the server to the client, which passes them to
 * CarHud.update on the main thread. The packet carries no car key, so the HUD receives the two
 * numbers without being told which car they belong to.
 */
package com.caltaro.sablecars.network;

import com.caltaro.sablecars.client.CarHud;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record FuelSyncPayload(int fuelTicks, int fuelCapacity) implements CustomPacketPayload {

    public static final Type<FuelSyncPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("sablecars", "fuel_sync"));

    /**
     * Both values are fixed four-byte INTs, written as fuelTicks first and then fuelCapacity; the
     * codec does not check the range or the ratio of the two numbers.
     */
    public static final StreamCodec<FriendlyByteBuf, FuelSyncPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.INT, FuelSyncPayload::fuelTicks,
                    ByteBufCodecs.INT, FuelSyncPayload::fuelCapacity,
                    FuelSyncPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    @OnlyIn(Dist.CLIENT)
    public static void handle(FuelSyncPayload payload, IPayloadContext context) {
        context.enqueueWork(() ->
                CarHud.update(payload.fuelTicks(), payload.fuelCapacity()));
    }
}
