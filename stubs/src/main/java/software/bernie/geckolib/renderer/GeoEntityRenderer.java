// Stand-in for GeckoLib 4 (entity renderer): runs the controllers and the model's custom animations; draws nothing.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    protected final GeoModel<T> model;

    public GeoEntityRenderer(EntityRendererProvider.Context renderManager, GeoModel<T> model) {
        super(renderManager);
        this.model = model;
    }

    public long getInstanceId(T animatable) {
        return animatable.hashCode();
    }

    /**
     * Unlike GeckoLib, whose entity renderer draws the baked model into the buffer, this stub
     * writes no vertices and ignores yaw, partial tick and light; it only runs each controller and
     * then the model's custom animations.
     */
    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight) {
        ResourceLocation texture = model.getTextureResource(entity);
        if (bufferSource != null) bufferSource.getBuffer(RenderType.entityCutoutNoCull(texture));
        model.getBakedModel(model.getModelResource(entity));

        long instanceId = getInstanceId(entity);
        AnimatableManager<T> manager = entity.getAnimatableInstanceCache().getManagerForId(instanceId);
        AnimationState<T> state = new AnimationState<>();
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            controller.process(state);
        }
        model.setCustomAnimations(entity, instanceId, state);
    }
}
