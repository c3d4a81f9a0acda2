/*
 * Tells the client whether its player is now a driver, together with the identifying long of the
 * car. On the main client thread the handler passes both values and the client Minecraft instance
 * to CarClientState.setDriver.
 */
package com.caltaro.sablecars.network;

import com.caltaro.sablecars.client.CarClientState;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record DriverStatePayload(boolean isDriver, long carPosLong) implements CustomPacketPayload {

    public static final Type<DriverStatePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("sablecars", "driver_state"));

    /**
     * The wire order is the boolean, then the variable-length long, and it matches the order of
     * the constructor parameters.
     */
    public static final StreamCodec<FriendlyByteBuf, DriverStatePayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, DriverStatePayload::isDriver,
                    ByteBufCodecs.VAR_LONG, DriverStatePayload::carPosLong,
                    DriverStatePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Minecraft.getInstance() exists only on the client, which is another reason this handler is
     * limited to Dist.CLIENT.
     */
    @OnlyIn(Dist.CLIENT)
    public static void handle(DriverStatePayload payload, IPayloadContext context) {
        context.enqueueWork(() ->
                CarClientState.setDriver(payload.isDriver(), payload.carPosLong(),
                        Minecraft.getInstance()));
    }
}
