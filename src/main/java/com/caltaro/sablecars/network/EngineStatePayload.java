/*
 * Sends a car's engine running flag with its world coordinates from the server to the client. The
 * client handler first records the coordinates through the four-argument setCarWorldPos, which
 * gets no speed, and then sets the engine state under the same car key.
 */
package com.caltaro.sablecars.network;

import com.caltaro.sablecars.client.CarClientState;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record EngineStatePayload(long carPosLong, boolean running, double wx, double wy, double wz) implements CustomPacketPayload {

    public static final Type<EngineStatePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("sablecars", "engine_state"));

    /**
     * The wire order is the VAR_LONG key, the running boolean, then three doubles. It must stay
     * aligned with the record components, because the composite builds the record from this order.
     */
    public static final StreamCodec<FriendlyByteBuf, EngineStatePayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_LONG, EngineStatePayload::carPosLong,
                    ByteBufCodecs.BOOL,    EngineStatePayload::running,
                    ByteBufCodecs.DOUBLE,  EngineStatePayload::wx,
                    ByteBufCodecs.DOUBLE,  EngineStatePayload::wy,
                    ByteBufCodecs.DOUBLE,  EngineStatePayload::wz,
                    EngineStatePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    @OnlyIn(Dist.CLIENT)
    public static void handle(EngineStatePayload payload, IPayloadContext context) {
        // Both CarClientState calls run together in one queued task on the client main thread.
        context.enqueueWork(() -> {
            // Push position first, then the engine state
            CarClientState.setCarWorldPos(payload.carPosLong(), payload.wx(), payload.wy(), payload.wz());
            CarClientState.setEngineRunning(payload.carPosLong(), payload.running());
        });
    }
}
