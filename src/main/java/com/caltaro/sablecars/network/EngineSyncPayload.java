/*
 * Sends only a car key and an engine running flag, with no coordinates, from the server to the
 * client. The handler calls CarClientState.syncEngineRunning rather than setEngineRunning, so this
 * packet takes a different client path from EngineStatePayload.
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

public record EngineSyncPayload(long carPosLong, boolean running) implements CustomPacketPayload {

    public static final Type<EngineSyncPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("sablecars", "engine_sync"));

    /**
     * The wire form is a variable-length long followed by one boolean.
     */
    public static final StreamCodec<FriendlyByteBuf, EngineSyncPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_LONG, EngineSyncPayload::carPosLong,
                    ByteBufCodecs.BOOL,    EngineSyncPayload::running,
                    EngineSyncPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Limited to the client side, and run on the main client thread through enqueueWork.
     */
    @OnlyIn(Dist.CLIENT)
    public static void handle(EngineSyncPayload payload, IPayloadContext context) {
        context.enqueueWork(() ->
                CarClientState.syncEngineRunning(payload.carPosLong(), payload.running()));
    }
}
