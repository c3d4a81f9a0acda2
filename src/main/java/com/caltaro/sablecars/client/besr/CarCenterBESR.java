package com.caltaro.sablecars.client.besr;

import com.caltaro.sablecars.block.entity.CarCenterBlockEntity;
import com.caltaro.sablecars.client.CarClientState;
import com.caltaro.sablecars.registry.ModCarTypes;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoBlockRenderer;

/**
 * Renders the car body using GeckoLib against the {@link CarCenterBlockEntity}.
 *
 * <h2>Wheel rolling</h2>
 * The inner class {@link CarGeoModel} overrides {@code setCustomAnimations}
 * to compute each wheel bone's {@code rotX} from a {@code WHEEL_STATE}
 * map keyed by the block entity. When the local player is riding and
 * {@link CarClientState#driverCarPos} matches this car, holding
 * forward/backward rolls the wheels; a parked car's wheels stay still.
 */
public class CarCenterBESR extends GeoBlockRenderer<CarCenterBlockEntity> {

    public CarCenterBESR(BlockEntityRendererProvider.Context ctx) {
        super(new CarGeoModel());
    }

    // =========================================================================
    // CarGeoModel — model / texture / animation resource locations + per-frame
    //               wheel rotation animation.
    // =========================================================================
    public static class CarGeoModel extends GeoModel<CarCenterBlockEntity> {

        private static final float ROLL_SPEED = 8.0F;

        /**
         * Time origin for the stored update times, which are held exactly in a
         * double.
         */
        private static final long CLOCK_BASE_MS = System.currentTimeMillis();

        /**
         * Per-car wheel-roll state keyed by the block entity, held weakly so a
         * car that is gone takes its entry with it.
         * Each entry is {@code {currentAngle, lastUpdateTimeMs}}, the time
         * counted from {@link #CLOCK_BASE_MS}.
         */
        private static final Map<CarCenterBlockEntity, double[]> WHEEL_STATE = new WeakHashMap<>();

        @Override
        public void setCustomAnimations(CarCenterBlockEntity animatable, long instanceId,
                                        AnimationState<CarCenterBlockEntity> animationState) {
            // One state pair per car, created zeroed on first use. Entries stay in the map across
            // frames while the car exists.
            double[] s = WHEEL_STATE.computeIfAbsent(animatable, k -> new double[2]);
            long nowMs = System.currentTimeMillis() - CLOCK_BASE_MS;
            // A stored time of zero means no earlier frame, so the first frame rolls nothing. The
            // stored double is cast back to whole milliseconds.
            float dt = s[1] == 0 ? 0 : (nowMs - (long) s[1]) / 1000.0F;
            // Capped at 0.1 s so a long gap between renders, such as a pause or the car being off
            // screen, does not spin the wheels in one jump.
            dt = Math.min(dt, 0.1F);
            s[1] = nowMs;

            float throttle = 0;
            var mc = Minecraft.getInstance();
            if (mc.player != null
                    && mc.player.getVehicle() != null
                    && CarClientState.driverCarPos == animatable.getBlockPos().asLong()) {
                // Only the car the local player is driving reacts to keys. Holding both keys
                // cancels out to zero.
                if (mc.options.keyUp.isDown()) throttle -= 1.0F;
                if (mc.options.keyDown.isDown()) throttle += 1.0F;
            }
            // Forward gives a throttle of -1, so the angle grows. At 8 per second over a 20 ms
            // frame it gains 0.16.
            s[0] -= throttle * ROLL_SPEED * dt;
            float roll = (float) s[0];

            // Rotate the wheel bones directly on the baked model.
            BakedGeoModel model = this.getBakedModel(this.getModelResource(animatable));
            // The angle has already advanced, so a model that is not baked yet just shows no
            // rotation this frame.
            if (model == null) return;
            // All four wheels share one angle, and a missing bone is skipped.
            model.getBone("wheel_front_left").ifPresent(b -> b.setRotX(roll));
            model.getBone("wheel_front_right").ifPresent(b -> b.setRotX(roll));
            model.getBone("wheel_rear_left").ifPresent(b -> b.setRotX(roll));
            model.getBone("wheel_rear_right").ifPresent(b -> b.setRotX(roll));
        }

        @Override
        public ResourceLocation getModelResource(CarCenterBlockEntity animatable) {
            ResourceLocation id = ModCarTypes.get(animatable.getCarTypeId()).modelId();
            return ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "geo/cars/" + id.getPath() + ".geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(CarCenterBlockEntity animatable) {
            String variant = animatable.textureVariant;
            // A namespaced variant such as "foo:red" maps to foo:textures/entity/red.png. A bare
            // name uses the sablecars namespace.
            if (variant.contains(":")) {
                ResourceLocation loc = ResourceLocation.parse(variant);
                return ResourceLocation.fromNamespaceAndPath(loc.getNamespace(), "textures/entity/" + loc.getPath() + ".png");
            }
            return ResourceLocation.fromNamespaceAndPath("sablecars", "textures/entity/" + variant + ".png");
        }

        @Override
        public ResourceLocation getAnimationResource(CarCenterBlockEntity animatable) {
            ResourceLocation id = ModCarTypes.get(animatable.getCarTypeId()).animationId();
            return ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "animations/cars/" + id.getPath() + ".animation.json");
        }
    }
}
