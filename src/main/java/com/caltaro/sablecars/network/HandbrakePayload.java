/*
 * Carries a client's handbrake flag to the server and writes it onto the driver seat the sender
 * occupies. The search is the same as in BrakePayload but writes a separate field. The handler
 * finds the sender's vehicle and scans nearby block positions for a CarSeatBlockEntity that has
 * the sender's UUID seated and is a driver seat, then sets its handbraking field. The packet does
 * nothing if no ServerPlayer, vehicle or matching seat is found.
 */
package com.caltaro.sablecars.network;

import com.caltaro.sablecars.block.entity.CarSeatBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record HandbrakePayload(boolean handbraking) implements CustomPacketPayload {

    public static final Type<HandbrakePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("sablecars", "handbrake"));

    /**
     * The wire form is one boolean mapped directly to handbraking.
     */
    public static final StreamCodec<FriendlyByteBuf, HandbrakePayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, HandbrakePayload::handbraking,
                    HandbrakePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(HandbrakePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            Entity vehicle = player.getVehicle();
            if (vehicle == null) return;

            Level lvl = vehicle.level();
            BlockPos base = vehicle.blockPosition();
            // The scan runs dy from 0 to 4 and dx, dz from -2 to 2, which is 125 positions
            // starting at the vehicle's block level. Seats outside that box are missed.
            for (int dy = 0; dy <= 4; dy++)
                for (int dx = -2; dx <= 2; dx++)
                    for (int dz = -2; dz <= 2; dz++) {
                        BlockPos bp = base.offset(dx, dy, dz);
                        // Only the driver seat the sender sits in.
                        if (lvl.getBlockEntity(bp) instanceof CarSeatBlockEntity seat
                                && player.getUUID().equals(seat.getSeatedPlayerUUID()) && seat.isDriverSeat()) {
                            // Only handbraking changes here, and brake state stays as it was. The
                            // return stops the scan after the first seat that qualifies.
                            seat.handbraking = payload.handbraking();
                            return;
                        }
                    }
        });
    }
}
