/*
 * A rideable car entity whose speed and steering angle are synced to clients and saved to NBT. On
 * the server, each tick a riding player's forward and strafe input goes through tickDriving. That
 * method updates speed and steer, then turns the yaw. Without a driver, speed decays by friction
 * instead. When a sub-level ID is set and that sub-level exists, the car is snapped to the origin
 * of the sub-level's logical pose and then moved along its yaw at the current speed. On clients,
 * the synced speed chooses and paces a GeckoLib drive or idle animation.
 */
package com.caltaro.sablecars.entity;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.Pose3dc;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class CarEntity extends Entity implements GeoEntity {

    /**
     * Both fields are written on the server and read on clients by the animation controller. Each
     * must be defined in defineSynchedData before it is used.
     */
    private static final EntityDataAccessor<Float> SPEED =
            SynchedEntityData.defineId(CarEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> STEER_ANGLE =
            SynchedEntityData.defineId(CarEntity.class, EntityDataSerializers.FLOAT);

    /**
     * Per-tick tuning, with speed in blocks per tick. With ACCELERATION at 0.02, reaching the top
     * speed of 0.5 takes 25 ticks of throttle.
     */
    private static final float MAX_SPEED    = 0.5f;
    private static final float ACCELERATION = 0.02f;
    private static final float FRICTION     = 0.01f;
    /**
     * Angles are in degrees. Steering moves 3 degrees per tick toward ±35, so full lock takes 12
     * ticks. When released it recentres at 2 degrees per tick.
     */
    private static final float MAX_STEER_ANGLE = 35.0f;
    private static final float STEER_SPEED     = 3.0f;
    private static final float STEER_RETURN    = 2.0f;

    private static final RawAnimation ANIM_IDLE  = RawAnimation.begin().thenLoop("animation.car.idle");
    private static final RawAnimation ANIM_DRIVE = RawAnimation.begin().thenLoop("animation.car.drive");

    private final AnimatableInstanceCache animCache = GeckoLibUtil.createInstanceCache(this);

    // The logical sub-level ID for this car entity. Read from NBT on load.
    private UUID subLevelId = null;

    public CarEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(SPEED, 0.0f);
        builder.define(STEER_ANGLE, 0.0f);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // SubLevelId is optional, and a missing key leaves subLevelId unchanged. A missing Speed
        // or SteerAngle reads as 0.
        if (tag.hasUUID("SubLevelId")) subLevelId = tag.getUUID("SubLevelId");
        this.entityData.set(SPEED, tag.getFloat("Speed"));
        this.entityData.set(STEER_ANGLE, tag.getFloat("SteerAngle"));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (subLevelId != null) tag.putUUID("SubLevelId", subLevelId);
        tag.putFloat("Speed", this.entityData.get(SPEED));
        tag.putFloat("SteerAngle", this.entityData.get(STEER_ANGLE));
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        // Clients report success without acting, so only the server changes who is riding.
        if (level().isClientSide)
            return InteractionResult.SUCCESS;

        // An empty car mounts the clicker, and the current rider is dismounted. Anyone else
        // clicking an occupied car gets success with no change.
        if (this.getPassengers().isEmpty()) {
            player.startRiding(this);
        } else if (this.hasPassenger(player)) {
            player.stopRiding();
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean canAddPassenger(Entity passenger) {
        // Allows one passenger, who is also the driver.
        return this.getPassengers().isEmpty();
    }

    @Override
    @Nullable
    public LivingEntity getControllingPassenger() {
        // The riding player drives the car.
        return getFirstPassenger() instanceof Player player ? player : null;
    }

    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dims, float partialTick) {
        // The seat sits half a block up and 0.4 back from the entity position.
        return new Vec3(0.0, 0.5, -0.4);
    }

    @Override
    public void tick() {
        super.tick();

        // Driving and movement run only on the server, and clients see the results through synced
        // data and position updates.
        if (level().isClientSide) return;

        if (this.getControllingPassenger() instanceof Player driver) {
            tickDriving(driver);
        } else {
            float s = this.entityData.get(SPEED);
            // Coasting shrinks the magnitude by 0.01 toward zero without crossing it. For example,
            // 0.005 becomes 0, and -0.3 becomes -0.29.
            s = Math.signum(s) * Math.max(0.0f, Math.abs(s) - FRICTION);
            this.entityData.set(SPEED, s);
        }

        // Sync entity position to the logical sub-level and apply velocity
        if (subLevelId != null && level() instanceof ServerLevel serverLevel) {
            // If the container or the sub-level is not found this tick, the car does not move at
            // all; only its speed was updated above.
            SubLevelContainer container = SubLevelContainer.getContainer(serverLevel);
            if (container != null) {
                SubLevel subLevel = container.getSubLevel(subLevelId);
                if (subLevel != null) {
                    Pose3dc pose = subLevel.logicalPose();
                    // The sub-level's local origin, mapped into world space, becomes the car's
                    // position. This replaces wherever the last move left the car before the new
                    // step is applied.
                    Vec3 worldPos = pose.transformPosition(Vec3.ZERO);
                    setPos(worldPos.x, worldPos.y, worldPos.z);
                    float speed = this.entityData.get(SPEED);
                    float yaw = getYRot();
                    // Forward direction from yaw: yaw 0 moves along +Z and yaw 90 along -X. The
                    // vertical component is carried over from the previous velocity.
                    Vec3 vel = new Vec3(
                        -Math.sin(Math.toRadians(yaw)) * speed,
                        getDeltaMovement().y,
                        Math.cos(Math.toRadians(yaw)) * speed
                    );
                    setDeltaMovement(vel);
                    move(MoverType.SELF, vel);
                }
            }
        }
    }

    private void tickDriving(Player driver) {
        float speed = this.entityData.get(SPEED);
        float steer = this.entityData.get(STEER_ANGLE);
        // zza is forward/back input and xxa is strafe input. Magnitudes of 0.01 or less are
        // treated as no input below.
        float throttle = driver.zza;
        // xxa is +1 for the left key; a positive yaw change turns right, so left steers negative.
        float steerInput = -driver.xxa;

        if (throttle > 0.01f) {
            speed = Math.min(speed + ACCELERATION, MAX_SPEED);
        } else if (throttle < -0.01f) {
            // Reverse is capped at half the top speed, -0.25. When moving forward, holding back
            // brakes by 0.02 per tick and carries on through zero into reverse.
            speed = Math.max(speed - ACCELERATION, -MAX_SPEED * 0.5f);
        } else {
            speed = Math.signum(speed) * Math.max(0.0f, Math.abs(speed) - FRICTION);
        }

        if (Math.abs(steerInput) > 0.01f) {
            // With left held, steer 33 becomes 33 - 3 = 30. With right held, 33 + 3 = 36 is
            // clamped to 35.
            steer = Math.max(-MAX_STEER_ANGLE, Math.min(MAX_STEER_ANGLE, steer + steerInput * STEER_SPEED));
        } else {
            // Snaps to 0 once within 2 degrees, so recentring never overshoots: 5, then 3, then 1,
            // then 0.
            steer = Math.abs(steer) < STEER_RETURN ? 0.0f : steer - Math.signum(steer) * STEER_RETURN;
        }

        if (Math.abs(speed) > 0.001f) {
            // Turn rate scales with speed. At full speed the yaw changes by the whole steer angle
            // each tick, and at 0.25 by half of it. Because speed is negative in reverse, the turn
            // is mirrored.
            this.setYRot(this.getYRot() + steer * (speed / MAX_SPEED));
        }

        this.entityData.set(SPEED, speed);
        this.entityData.set(STEER_ANGLE, steer);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Uses the synced speed. Above 0.01 the drive loop plays at twice the fraction of top
        // speed, so 0.25 gives a rate of 1.0. The 5 is the transition length between animations in
        // ticks.
        controllers.add(new AnimationController<>(this, "drive_controller", 5, state -> {
            float speed = this.entityData.get(SPEED);
            if (Math.abs(speed) > 0.01f) {
                state.setControllerSpeed(Math.abs(speed) / MAX_SPEED * 2.0f);
                return state.setAndContinue(ANIM_DRIVE);
            }
            return state.setAndContinue(ANIM_IDLE);
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animCache;
    }

    /**
     * Sub-level syncing in tick happens only after this is set, and the value is saved under
     * SubLevelId.
     */
    public void setSubLevelId(UUID id) { this.subLevelId = id; }
    public UUID getSubLevelId()        { return subLevelId; }
    public float getCurrentSpeed()     { return this.entityData.get(SPEED); }
    public float getSteerAngle()       { return this.entityData.get(STEER_ANGLE); }
}
