// Stand-in for GeckoLib 4 (block entity renderer): runs the controllers and the model's custom animations; draws nothing.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.util.Color;

public class GeoBlockRenderer<T extends BlockEntity & GeoAnimatable> implements BlockEntityRenderer<T> {
    protected final GeoModel<T> model;

    public GeoBlockRenderer(GeoModel<T> model) {
        this.model = model;
    }

    public long getInstanceId(T animatable) {
        return animatable.getBlockPos().asLong();
    }

    /**
     * Unlike GeckoLib, whose renderer draws the baked model's bones into the buffer, this stub
     * fetches the render type, buffer and baked model but writes no vertices, ignoring light and
     * overlay; it only runs each controller and then the model's custom animations.
     */
    @Override
    public void render(T animatable, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource,
                       int packedLight, int packedOverlay) {
        ResourceLocation texture = model.getTextureResource(animatable);
        RenderType renderType = getRenderType(animatable, texture, bufferSource, partialTick);
        if (bufferSource != null && renderType != null) bufferSource.getBuffer(renderType);
        model.getBakedModel(model.getModelResource(animatable));

        long instanceId = getInstanceId(animatable);
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        AnimationState<T> state = new AnimationState<>();
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            controller.process(state);
        }
        model.setCustomAnimations(animatable, instanceId, state);
    }

    public RenderType getRenderType(T animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource,
                                    float partialTick) {
        return RenderType.entityCutoutNoCull(texture);
    }

    public Color getRenderColor(T animatable, float partialTick, int packedLight) {
        return Color.WHITE;
    }
}
