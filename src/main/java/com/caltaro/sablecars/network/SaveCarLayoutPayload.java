/*
 * Handles the designer screen's save request on the server. It copies the sent name, corners,
 * preview model id, texture variants and physics JSON into the designer block entity, calls
 * saveLayout and shows the returned text to the player. When that text marks a successful save,
 * the handler reloads all car definitions from the server's resources and broadcasts them with
 * SyncCarDefinitionsPayload. If spawnTest was set and the saved layout's id is a known car type,
 * it spawns a test car east of the designer. The reach and block-entity checks come first, so a
 * failed check changes nothing.
 */
package com.caltaro.sablecars.network;

import com.caltaro.sablecars.api.CarDefinitionManager;
import com.caltaro.sablecars.block.entity.CarLayoutDesignerBlockEntity;
import com.caltaro.sablecars.item.CarSpawnerItem;
import com.caltaro.sablecars.registry.ModCarTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * C2S packet: The client has sent updated layout data + optional model ID /
 * texture JSON / physics JSON from the {@link CarLayoutDesignerScreen}.
 * The server forwards this to the {@link CarLayoutDesignerBlockEntity}.
 */
public record SaveCarLayoutPayload(
        BlockPos blockPos,
        String   layoutName,
        BlockPos corner1,
        BlockPos corner2,
        String   previewModelId,
        String   textureVariants,
        String   physicsJson,
        boolean  spawnTest
) implements CustomPacketPayload {

    public static final Type<SaveCarLayoutPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("sablecars", "save_car_layout"));

    /**
     * Same field order as OpenLayoutDesignerPayload's codec plus a trailing boolean; writer and
     * reader must keep this order.
     */
    public static final StreamCodec<FriendlyByteBuf, SaveCarLayoutPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        buf.writeBlockPos(p.blockPos());
                        buf.writeUtf(p.layoutName());
                        buf.writeBlockPos(p.corner1());
                        buf.writeBlockPos(p.corner2());
                        buf.writeUtf(p.previewModelId());
                        buf.writeUtf(p.textureVariants());
                        buf.writeUtf(p.physicsJson());
                        buf.writeBoolean(p.spawnTest());
                    },
                    buf -> new SaveCarLayoutPayload(
                            buf.readBlockPos(),
                            buf.readUtf(),
                            buf.readBlockPos(),
                            buf.readBlockPos(),
                            buf.readUtf(),
                            buf.readUtf(),
                            buf.readUtf(),
                            buf.readBoolean())
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SaveCarLayoutPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // Runs only when the sender's level is a ServerLevel, which the later reload and spawn
            // calls need.
            if (!(ctx.player().level() instanceof ServerLevel level)) return;
            // Only a player within reach of the designer, as for an open container, may use it.
            if (!ctx.player().canInteractWithBlock(payload.blockPos(), 4.0)) return;
            var be = level.getBlockEntity(payload.blockPos());
            if (!(be instanceof CarLayoutDesignerBlockEntity designer)) return;

            // All six setters run before saveLayout, so the save happens once the block entity
            // holds the values just sent.
            designer.setLayoutName(payload.layoutName());
            designer.setCorner1(payload.corner1());
            designer.setCorner2(payload.corner2());
            designer.setPreviewModelId(payload.previewModelId());
            designer.setTextureVariants(payload.textureVariants());
            designer.setPhysicsJson(payload.physicsJson());
            // The returned text serves twice: the player sees it, and it decides success below,
            // where only text starting with Car " counts.
            String result = designer.saveLayout();
            ctx.player().sendSystemMessage(Component.literal("[SableCars] " + result));

            // On a successful save: reload definitions, push them to all
            // clients and, if requested, spawn a test car east of the designer.
            if (result.startsWith("Car \"")) {
                // Definitions are reloaded before fromRegistry takes its snapshot, so the
                // broadcast reflects the freshly loaded set.
                CarDefinitionManager.loadAll(level.getServer().getResourceManager());
                PacketDistributor.sendToAllPlayers(
                        SyncCarDefinitionsPayload.fromRegistry());
                if (payload.spawnTest()) {
                    ResourceLocation carId = CarDefinitionManager.configCarId(payload.layoutName());
                    // When the id built from the layout name is not a known car type, no test car
                    // is spawned and no extra message is sent.
                    if (ModCarTypes.has(carId)) {
                        // Layout width plus four blocks east of the designer.
                        int width = Math.abs(payload.corner2().getX() - payload.corner1().getX());
                        BlockPos spawnAt =
                                payload.blockPos().offset(width + 4, 0, 0);
                        CarSpawnerItem.spawnCar(level, spawnAt, carId);
                        ctx.player().sendSystemMessage(Component.literal(
                                "[SableCars] Test car spawned east of the designer."));
                    }
                }
            }
        });
    }
}
