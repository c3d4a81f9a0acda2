/*
 * Handles a client request to load a saved car definition by name into a layout designer block.
 * After checking the sender, reach and block entity, the server loads the definition, places
 * palette blocks at offsets from the designer, and copies the model, textures, physics and
 * assembly corners into the block entity. It then reports the counts in chat and sends an
 * OpenLayoutDesignerPayload built from the updated block entity, so the client screen shows the
 * values just stored.
 */
package com.caltaro.sablecars.network;

import com.caltaro.sablecars.api.CarBlockType;
import com.caltaro.sablecars.api.CarDefinitionFile;
import com.caltaro.sablecars.api.CarDefinitionManager;
import com.caltaro.sablecars.api.layout.CarLayoutEntry;
import com.caltaro.sablecars.block.CarPaletteBlock;
import com.caltaro.sablecars.block.entity.CarLayoutDesignerBlockEntity;
import com.caltaro.sablecars.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record LoadCarLayoutPayload(BlockPos blockPos, String layoutName) implements CustomPacketPayload {

    public static final Type<LoadCarLayoutPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("sablecars", "load_car_layout"));

    /**
     * The position uses BlockPos.STREAM_CODEC and the name a length-prefixed UTF-8 string, in that
     * order.
     */
    public static final StreamCodec<FriendlyByteBuf, LoadCarLayoutPayload> STREAM_CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC,        LoadCarLayoutPayload::blockPos,
                    ByteBufCodecs.STRING_UTF8,    LoadCarLayoutPayload::layoutName,
                    LoadCarLayoutPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(LoadCarLayoutPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer sp)) return;
            if (!(sp.level() instanceof ServerLevel serverLevel)) return;
            // Only a player within reach of the designer, as for an open container, may use it.
            if (!sp.canInteractWithBlock(payload.blockPos(), 4.0)) return;
            // If the designer block entity is no longer at that position, the request is dropped
            // before anything is loaded.
            if (!(serverLevel.getBlockEntity(payload.blockPos()) instanceof CarLayoutDesignerBlockEntity be)) return;

            CarDefinitionFile def = CarDefinitionManager.load(payload.layoutName());
            // A missing definition, or one without a layout, only sends a chat message; no blocks
            // and no designer fields change.
            if (def == null || def.layout == null) {
                sp.sendSystemMessage(Component.literal(
                        "[SableCars] No saved car named \"" + payload.layoutName() + "\" found."));
                return;
            }

            BlockPos origin = payload.blockPos();
            int placed  = 0;
            int skipped = 0;

            // A null block list skips placement, but the designer fields below are still updated.
            if (def.layout.blocks() != null) {
                for (CarLayoutEntry e : def.layout.blocks()) {
                    // Entries are relative to the designer: entry (1, 0, -2) with the designer at
                    // (10, 64, 10) targets (11, 64, 8).
                    BlockPos pos = origin.offset(e.x(), e.y(), e.z());
                    BlockState existing = serverLevel.getBlockState(pos);

                    // Only air or an existing palette block is replaced, so loading again over an
                    // earlier load overwrites its palette blocks. Any other block is counted as
                    // skipped and left as it is.
                    if (!existing.isAir() && !(existing.getBlock() instanceof CarPaletteBlock)) {
                        skipped++;
                        continue;
                    }

                    CarBlockType type = CarBlockType.fromKey(e.type());
                    // The key from fromKey selects the palette block, and its default state is
                    // placed with neighbour updates.
                    serverLevel.setBlockAndUpdate(pos, ModBlocks.PALETTE_BLOCKS.get(type).get().defaultBlockState());
                    placed++;
                }
            }

            be.setLayoutName(payload.layoutName());
            // Without a model in the definition, the preview model falls back to "sablecars:car".
            be.setPreviewModelId(def.model != null ? def.model : "sablecars:car");
            // Texture names are joined with ", ", so ["red", "blue"] becomes "red, blue", and an
            // absent list becomes an empty string.
            be.setTextureVariants(def.textures != null ? String.join(", ", def.textures) : "");
            be.setPhysicsJson(CarDefinitionManager.physicsToJson(def.physics));

            // The corners are taken as stored, not offset by the designer position as block
            // entries are. An array shorter than three leaves the previous corner unchanged.
            if (def.layout.assembly_min() != null && def.layout.assembly_min().length >= 3) {
                int[] mn = def.layout.assembly_min();
                be.setCorner1(new BlockPos(mn[0], mn[1], mn[2]));
            }
            if (def.layout.assembly_max() != null && def.layout.assembly_max().length >= 3) {
                int[] mx = def.layout.assembly_max();
                be.setCorner2(new BlockPos(mx[0], mx[1], mx[2]));
            }

            // The skipped part appears only when skipped > 0, for example "12 palette blocks
            // placed, 3 skipped (occupied)."
            sp.sendSystemMessage(Component.literal(
                    "[SableCars] Loaded \"" + payload.layoutName() + "\" — "
                            + placed + " palette blocks placed"
                            + (skipped > 0 ? ", " + skipped + " skipped (occupied)" : "") + "."));

            // Values are read back from the block entity after the setters, so the screen reflects
            // what was stored, including corners left unchanged.
            PacketDistributor.sendToPlayer(sp,
                    new OpenLayoutDesignerPayload(
                            origin,
                            be.getLayoutName(),
                            be.getCorner1(),
                            be.getCorner2(),
                            be.getPreviewModelId(),
                            be.getTextureVariants(),
                            be.getPhysicsJson()));
        });
    }
}
