/*
 * Handles a client request to lay out the standard example car around a layout designer block. On
 * the server thread the handler checks the sender, its reach and the designer block entity. It
 * then walks StandardCarLayout.entries(), placing one palette block per entry at its offset from
 * the designer, and sets the designer's corners to the standard layout's assembly bounds. It
 * reports placed and skipped counts in chat and finally sends OpenLayoutDesignerPayload, so the
 * player's designer screen reopens with the new corners.
 */
package com.caltaro.sablecars.network;

import com.caltaro.sablecars.api.CarBlockType;
import com.caltaro.sablecars.api.layout.CarLayoutEntry;
import com.caltaro.sablecars.block.CarPaletteBlock;
import com.caltaro.sablecars.block.entity.CarLayoutDesignerBlockEntity;
import com.caltaro.sablecars.internal.StandardCarLayout;
import com.caltaro.sablecars.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * C2S packet: lay the standard car's palette blocks into the world at the
 * designer's position, then set the designer's assembly bounds to those of
 * the standard layout.
 */
public record PlaceExampleCarPayload(BlockPos blockPos) implements CustomPacketPayload {

    public static final Type<PlaceExampleCarPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("sablecars", "place_example_car"));

    public static final StreamCodec<FriendlyByteBuf, PlaceExampleCarPayload> STREAM_CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC, PlaceExampleCarPayload::blockPos,
                    PlaceExampleCarPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(PlaceExampleCarPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer sp)) return;
            if (!(sp.level() instanceof ServerLevel level)) return;
            // Only a player within reach of the designer, as for an open container, may use it.
            if (!sp.canInteractWithBlock(payload.blockPos(), 4.0)) return;
            // Nothing happens unless the position holds a designer block entity, whose corners are
            // set further down.
            if (!(level.getBlockEntity(payload.blockPos()) instanceof CarLayoutDesignerBlockEntity be)) return;

            BlockPos origin = payload.blockPos();
            int placed = 0;
            int skipped = 0;
            for (CarLayoutEntry e : StandardCarLayout.entries()) {
                // Each layout entry is an offset from the designer block, so the car is built
                // relative to it.
                BlockPos pos = origin.offset(e.x(), e.y(), e.z());
                BlockState existing = level.getBlockState(pos);
                // Air and any palette block, for example one left by an earlier run, are replaced.
                // Running this twice therefore rewrites the same car instead of skipping it.
                if (!existing.isAir() && !(existing.getBlock() instanceof CarPaletteBlock)) {
                    // never overwrite unrelated blocks
                    skipped++;
                    continue;
                }
                var carType = CarBlockType.fromKey(e.type());
                level.setBlockAndUpdate(pos, ModBlocks.PALETTE_BLOCKS.get(carType).get().defaultBlockState());
                placed++;
            }

            // The assembly bounds come from the standard layout.
            StandardCarLayout layout = new StandardCarLayout();
            // The bounds are set even when every entry was skipped.
            be.setCorner1(layout.assemblyMin());
            be.setCorner2(layout.assemblyMax());

            // For placed=10 and skipped=2 the message ends "10 palette blocks, 2 skipped
            // (occupied).". With skipped=0 the skipped clause is dropped.
            sp.sendSystemMessage(Component.literal(
                    "[SableCars] Example car placed — " + placed + " palette blocks"
                            + (skipped > 0 ? ", " + skipped + " skipped (occupied)" : "") + "."));

            // Reopen the designer screen with the new corners.
            PacketDistributor.sendToPlayer(sp,
                    new OpenLayoutDesignerPayload(origin, be.getLayoutName(), be.getCorner1(),
                            be.getCorner2(), be.getPreviewModelId(),
                            be.getTextureVariants(), be.getPhysicsJson()));
        });
    }
}
