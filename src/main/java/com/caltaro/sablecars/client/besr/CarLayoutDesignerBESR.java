/*
 * Draws a designer block as a see-through ghost car one block above it, using GeckoLib. Each
 * frame, render returns at once unless CarClientState.showDesignerPreview is set; otherwise it
 * lifts the pose and lets the GeckoLib renderer draw with a translucent render type and a fixed
 * white tint with low alpha. The inner model builds its geo, texture and animation paths from one
 * model id, read from CarClientState.designerPreviewModelId or, when that is "sablecars:car", from
 * the block entity itself.
 */
package com.caltaro.sablecars.client.besr;

import com.mojang.blaze3d.vertex.PoseStack;
import com.caltaro.sablecars.block.entity.CarLayoutDesignerBlockEntity;
import com.caltaro.sablecars.client.CarClientState;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoBlockRenderer;
import software.bernie.geckolib.util.Color;

@OnlyIn(Dist.CLIENT)
public class CarLayoutDesignerBESR extends GeoBlockRenderer<CarLayoutDesignerBlockEntity> {

    /**
     * Offset in blocks along Y, applied inside render so the ghost sits on top of the designer
     * block rather than inside it.
     */
    private static final float Y_OFFSET = 1.0f;
    /**
     * Half-transparent white tint so the car's texture still shows through
     * as a ghost. ~35% alpha.
     */
    private static final Color GHOST_COLOR = Color.ofRGBA(255, 255, 255, 90);

    public CarLayoutDesignerBESR(BlockEntityRendererProvider.Context ctx) {
        super(new DesignerGeoModel());
    }

    @Override
    public void render(CarLayoutDesignerBlockEntity be, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // A single static client flag, checked on every frame, so switching it hides or shows
        // every designer preview without touching the block entities.
        if (!CarClientState.showDesignerPreview) {
            return;
        }

        // The push/pop pair keeps the one-block lift local to this draw, so renderers that share
        // the pose stack afterwards are not shifted.
        poseStack.pushPose();
        poseStack.translate(0, Y_OFFSET, 0);
        super.render(be, partialTick, poseStack, bufferSource, packedLight, packedOverlay);
        poseStack.popPose();
    }

    @Override
    public RenderType getRenderType(CarLayoutDesignerBlockEntity animatable, ResourceLocation texture,
                                    @Nullable MultiBufferSource bufferSource, float partialTick) {
        // A translucent render type lets the alpha of GHOST_COLOR blend with whatever lies behind
        // the car.
        return RenderType.entityTranslucentCull(texture);
    }

    @Override
    public Color getRenderColor(CarLayoutDesignerBlockEntity animatable, float partialTick, int packedLight) {
        // The same tint is returned whatever the light level; packedLight is not used here.
        return GHOST_COLOR;
    }

    // =========================================================================
    // Inline GeoModel for designer preview
    // =========================================================================
    public static class DesignerGeoModel extends GeoModel<CarLayoutDesignerBlockEntity> {

        @Override
        public ResourceLocation getModelResource(CarLayoutDesignerBlockEntity be) {
            ResourceLocation id = parseModelId(be);
            return ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "geo/cars/" + id.getPath() + ".geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(CarLayoutDesignerBlockEntity be) {
            ResourceLocation id = parseModelId(be);
            // Only the namespace of the id is used, so "x:truck" gives
            // "x:textures/entity/car.png".
            return ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "textures/entity/car.png");
        }

        @Override
        public ResourceLocation getAnimationResource(CarLayoutDesignerBlockEntity be) {
            ResourceLocation id = parseModelId(be);
            return ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "animations/cars/" + id.getPath() + ".animation.json");
        }

        /**
         * Shared by all three resource methods so model, texture and animation come from one id.
         * Example: the client id is "sablecars:car" and the block entity gives "x:truck", so the
         * geo path becomes "x:geo/cars/truck.geo.json".
         */
        private static ResourceLocation parseModelId(CarLayoutDesignerBlockEntity be) {
            String raw = CarClientState.designerPreviewModelId;
            // On the default id, use the block entity's own preview model instead
            if (raw.equals("sablecars:car")) {
                raw = be.getPreviewModelId();
            }
            try {
                // A string that is not a valid resource location throws here; the catch falls back
                // to sablecars:car, so the default car is drawn instead of the render failing.
                return ResourceLocation.parse(raw);
            } catch (Exception e) {
                return ResourceLocation.fromNamespaceAndPath("sablecars", "car");
            }
        }
    }
}
