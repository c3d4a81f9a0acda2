/*
 * Carries a designer's position, layout name, two corners, preview model id, texture-variant
 * string and physics JSON from server to client, and opens the layout designer screen with them.
 * PlaceExampleCarPayload sends it after laying out the example car, filling it from the designer
 * block entity's getters. On arrival the handler first stores the bounds and preview id in
 * CarClientState, then builds the screen from the same fields. The codec writes and reads the
 * seven fields in one fixed order.
 */
package com.caltaro.sablecars.network;

import com.caltaro.sablecars.client.CarClientState;
import com.caltaro.sablecars.client.screen.CarLayoutDesignerScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * S2C packet that opens the {@link CarLayoutDesignerScreen} on the client.
 */
public record OpenLayoutDesignerPayload(
        BlockPos blockPos,
        String   layoutName,
        BlockPos corner1,
        BlockPos corner2,
        String   previewModelId,
        String   textureVariants,
        String   physicsJson
) implements CustomPacketPayload {

    public static final Type<OpenLayoutDesignerPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("sablecars", "open_layout_designer"));

    /**
     * Writer and reader must list the fields in the same order, since the buffer carries no field
     * tags. Each string uses writeUtf/readUtf with their default maximum length, so an over-long
     * string fails to encode or decode.
     */
    public static final StreamCodec<FriendlyByteBuf, OpenLayoutDesignerPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        buf.writeBlockPos(p.blockPos());
                        buf.writeUtf(p.layoutName());
                        buf.writeBlockPos(p.corner1());
                        buf.writeBlockPos(p.corner2());
                        buf.writeUtf(p.previewModelId());
                        buf.writeUtf(p.textureVariants());
                        buf.writeUtf(p.physicsJson());
                    },
                    buf -> new OpenLayoutDesignerPayload(
                            buf.readBlockPos(),
                            buf.readUtf(),
                            buf.readBlockPos(),
                            buf.readBlockPos(),
                            buf.readUtf(),
                            buf.readUtf(),
                            buf.readUtf())
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Client-side handler — opens the designer screen. */
    @OnlyIn(Dist.CLIENT)
    public static void handle(OpenLayoutDesignerPayload payload, IPayloadContext ctx) {
        // enqueueWork runs the body on the client main thread, where screens may be changed.
        // CarClientState is filled before the screen is built, so it already holds the new bounds
        // and preview id when the screen opens.
        ctx.enqueueWork(() -> {
            CarClientState.setDesignerBounds(payload.blockPos(), payload.corner1(), payload.corner2());
            CarClientState.designerPreviewModelId = payload.previewModelId();
            Minecraft mc = Minecraft.getInstance();
            mc.setScreen(new CarLayoutDesignerScreen(
                    payload.blockPos(),
                    payload.layoutName(),
                    payload.corner1(),
                    payload.corner2(),
                    payload.previewModelId(),
                    payload.textureVariants(),
                    payload.physicsJson()
            ));
        });
    }
}
