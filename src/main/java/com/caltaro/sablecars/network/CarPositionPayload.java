/*
 * Sends a car's identifying long, its world coordinates and its speed from the server to the
 * client. On the client's main thread the handler passes all five values unchanged to
 * CarClientState.setCarWorldPos.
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

public record CarPositionPayload(long carPosLong, double wx, double wy, double wz,
                                  float speed) implements CustomPacketPayload {

    public static final Type<CarPositionPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("sablecars", "car_position"));

    /**
     * Encoder and decoder both follow this list, so the wire order is the VAR_LONG key, three
     * doubles, then one float. VAR_LONG is variable length: small positive values take few bytes,
     * and negative ones take the full ten.
     */
    public static final StreamCodec<FriendlyByteBuf, CarPositionPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_LONG, CarPositionPayload::carPosLong,
                    ByteBufCodecs.DOUBLE, CarPositionPayload::wx,
                    ByteBufCodecs.DOUBLE, CarPositionPayload::wy,
                    ByteBufCodecs.DOUBLE, CarPositionPayload::wz,
                    ByteBufCodecs.FLOAT, CarPositionPayload::speed,
                    CarPositionPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    @OnlyIn(Dist.CLIENT)
    public static void handle(CarPositionPayload payload, IPayloadContext context) {
        context.enqueueWork(() ->
                CarClientState.setCarWorldPos(payload.carPosLong(),
                        payload.wx(), payload.wy(), payload.wz(), payload.speed()));
    }
}
