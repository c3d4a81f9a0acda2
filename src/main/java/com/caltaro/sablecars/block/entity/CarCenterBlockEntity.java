/*
 * Runs a drivable car whose center block sits inside a Sable physics sub-level. The server tick
 * and each physics step read driver input from an occupied driver seat beside the center, and the
 * physics step turns that input, the car type's CarPhysicsConfig and the terrain under each wheel
 * into velocity changes on the rigid body. applySuspension stores the grounded-wheel count,
 * surface factors and contact points, which the later grip, steering, skid and step-climb code and
 * getThrust read. Engine, fuel, door and position changes reach clients through custom payloads
 * and the update tag, and client GeckoLib controllers pick animations from CarClientState.
 */
package com.caltaro.sablecars.block.entity;

import com.caltaro.sablecars.api.CarPhysicsConfig;
import com.caltaro.sablecars.api.CarType;
import com.caltaro.sablecars.block.CarDoorBlock;
import com.caltaro.sablecars.block.CarLightBlock;
import com.caltaro.sablecars.block.CarTrunkBlock;
import com.caltaro.sablecars.client.CarClientState;
import com.caltaro.sablecars.network.CarPositionPayload;
import com.caltaro.sablecars.network.DoorSyncPayload;
import com.caltaro.sablecars.network.EngineStatePayload;
import com.caltaro.sablecars.network.FuelSyncPayload;
import com.caltaro.sablecars.registry.ModBlockEntityTypes;
import com.caltaro.sablecars.registry.ModBlockTags;
import com.caltaro.sablecars.registry.ModCarTypes;

import dev.ryanhcode.sable.api.block.BlockEntitySubLevelActor;
import dev.ryanhcode.sable.api.block.propeller.BlockEntityPropeller;
import dev.ryanhcode.sable.api.block.propeller.BlockEntitySubLevelPropellerActor;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class CarCenterBlockEntity extends BlockEntity
        implements BlockEntitySubLevelActor, BlockEntityPropeller, BlockEntitySubLevelPropellerActor, GeoBlockEntity {

    // --- Car type ---
    // Defaults to standard; overridden by the carType save tag after load.
    private ResourceLocation carTypeId = ModCarTypes.STANDARD_ID;
    /**
     * Lazily resolved from carTypeId by carType(). Every path that assigns carTypeId (setCarType,
     * handleUpdateTag, loadAdditional) resets this to null, so the next lookup resolves the new
     * id.
     */
    @Nullable private transient CarType cachedCarType = null;

    /** Resolved CarType from carTypeId. Cache is cleared by setCarType(). */
    private CarType carType() {
        if (cachedCarType == null) cachedCarType = ModCarTypes.get(carTypeId);
        return cachedCarType;
    }

    /**
     * Set the car type and corresponding visual variant.
     */
    public void setCarType(ResourceLocation id, String textureVariant) {
        this.carTypeId = id;
        // Clearing the cache makes the next carType() call pick up the new physics, sounds and
        // fuel capacity. setChanged marks the entity dirty so saveAdditional writes the new id and
        // variant.
        this.cachedCarType = null;
        this.textureVariant = textureVariant;
        setChanged();
    }

    /** The registry ID of this car's type. */
    public ResourceLocation getCarTypeId() { return carTypeId; }

    // --- Level reference ---
    @Nullable private ServerLevel parentLevel = null;

    // --- Physics state ---
    private int wheelsGrounded = 0;
    /**
     * Signed speed along the car's local +Z, stored by each physics step and read by getThrust's
     * speed taper. volatile makes each write visible to any other thread reading it.
     */
    private volatile double currentForwardSpeed = 0.0;

    // Surface friction — updated once per tick from wheel block contacts
    private double surfaceGripFactor = 1.0;
    private double surfaceRollFactor = 1.0;
    /**
     * Block under the first compressed wheel in the last suspension pass, used as the texture for
     * skid dust. It stays null when no wheel was compressed.
     */
    @Nullable private BlockState lastSurfaceState = null;

    // Skid FX
    private final List<Vector3d> wheelContacts = new ArrayList<>();
    /**
     * Seconds since the last skid dust burst and the last skid sound. They keep counting on every
     * grounded step, so effects fire at once when a skid starts after a pause.
     */
    private double skidFxTimer = 0.0;
    private double skidSoundTimer = 0.0;

    // Exhaust smoke timer
    private double exhaustTimer = 0.0;

    // Physics-computed world-space position.
    private volatile double physicsX, physicsY, physicsZ;
    // Throttle for broadcasting position to client renderers
    private double positionBroadcastTimer = 0.0;

    // Fuel — ticks remaining (0 = empty). Driver HUD synced every 20 physics steps.
    private int fuelTicks = 0;
    /**
     * Counts physics steps up to 20, then showFuelHud runs and the count resets. It is not saved,
     * so it restarts at 0 after loading.
     */
    private int hudPhysTick = 0;

    // --- Server-side driver inputs ---
    private float currentThrottle = 0f;
    private float currentSteer    = 0f;
    private boolean currentBraking   = false;
    private boolean currentHandbrake = false;
    /**
     * Set by readDriverInput when an occupied driver seat is found. Without a driver, the grounded
     * branch bleeds off 25% of forward speed per step and airborne pitch control is off.
     */
    private boolean hasDriver = false;

    // Client-side copies of the driver inputs (written from the NBT sync tag)
    public float clientThrottle = 0f;
    /**
     * Only handleUpdateTag writes clientThrottle and clientSteer, from the ct and cs keys of
     * getUpdateTag.
     */
    public float clientSteer    = 0f;

    // Last values sent to clients — used to detect throttle/steer changes worth syncing.
    private float lastSyncThrottle = 2f; // sentinel forces first-tick send
    /**
     * A value of 2 is 2 away from a zero input, well past serverTick's 0.02 threshold. So the
     * first tick after creation or load always pushes an update.
     */
    private float lastSyncSteer    = 2f;

    // Door open states (synced to clients for animations)
    private boolean serverFrontLeftDoor  = false;
    private boolean serverFrontRightDoor = false;
    private boolean serverBackLeftDoor   = false;
    private boolean serverBackRightDoor  = false;
    /**
     * Last door and trunk states from readDoorStates. The physics step compares them with the
     * values from before the read to choose which open or close sound to play.
     */
    private boolean serverTrunkOpen      = false;

    // Texture variant set via setCarType or loaded from NBT
    public String textureVariant = "car";

    // Engine on/off
    public boolean isRunning = false;

    /**
     * GeckoLib per-instance animation state, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // --- Cached RawAnimation constants (created once, reused every frame) ---
    private static final RawAnimation DOOR_FL_OPEN  = RawAnimation.begin().thenPlayAndHold("animation.car.leftfrontdooropen");
    /**
     * Door and trunk clips use thenPlayAndHold, so the final frame stays posed after playing.
     * Because these are static, each clip has one identity, which the controllers compare with !=
     * to detect a change.
     */
    private static final RawAnimation DOOR_FL_CLOSE = RawAnimation.begin().thenPlayAndHold("animation.car.leftfrontdoorclose");
    private static final RawAnimation DOOR_FR_OPEN  = RawAnimation.begin().thenPlayAndHold("animation.car.rightfrontdooropen");
    private static final RawAnimation DOOR_FR_CLOSE = RawAnimation.begin().thenPlayAndHold("animation.car.rightfrontdoorclose");
    private static final RawAnimation DOOR_BL_OPEN  = RawAnimation.begin().thenPlayAndHold("animation.car.leftbackdooropen");
    private static final RawAnimation DOOR_BL_CLOSE = RawAnimation.begin().thenPlayAndHold("animation.car.leftbackdoorclose");
    private static final RawAnimation DOOR_BR_OPEN  = RawAnimation.begin().thenPlayAndHold("animation.car.rightbackdooropen");
    private static final RawAnimation DOOR_BR_CLOSE = RawAnimation.begin().thenPlayAndHold("animation.car.rightbackdoorclose");
    private static final RawAnimation TRUNK_OPEN    = RawAnimation.begin().thenPlayAndHold("animation.car.trunkopen");
    private static final RawAnimation TRUNK_CLOSE   = RawAnimation.begin().thenPlayAndHold("animation.car.trunkclose");
    /**
     * Unlike the door and trunk clips above, the drive, reverse, idle and turn clips loop.
     */
    private static final RawAnimation DRIVE         = RawAnimation.begin().thenLoop("animation.car.drive");
    private static final RawAnimation DRIVE_BACK    = RawAnimation.begin().thenLoop("animation.car.driveback");
    private static final RawAnimation IDLE          = RawAnimation.begin().thenLoop("animation.car.idle");
    private static final RawAnimation TURN_R        = RawAnimation.begin().thenLoop("animation.car.turnr");
    private static final RawAnimation TURN_L        = RawAnimation.begin().thenLoop("animation.car.turnl");

    // -------------------------------------------------------------------------

    public CarCenterBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntityTypes.CAR_CENTER.get(), pos, state);
    }

    // level is null during loadAdditional() (called before setLevel()), so we can't
    // check instanceof there. Assign parentLevel here once Minecraft has set it.
    @Override
    public void setLevel(Level level) {
        super.setLevel(level);
        // Only the first server level is kept, and client levels never set parentLevel. So the
        // sounds, payloads, suspension and step climb that check it skip their work on the client.
        if (parentLevel == null && level instanceof ServerLevel sl) {
            parentLevel = sl;
        }
    }

    // -------------------------------------------------------------------------
    // Server tick — reads driver inputs from adjacent CarSeatBlockEntity
    // -------------------------------------------------------------------------

    public static void serverTick(Level level, BlockPos pos, BlockState state, CarCenterBlockEntity be) {
        // Inputs are re-read every server tick, so the change test below compares fresh values
        // with the last ones sent.
        be.readDriverInput();
        // Door changes are left to the physics tick, which plays their sounds and syncs them.
        // Push a block update to clients when inputs change meaningfully
        boolean inputChanged = Math.abs(be.currentThrottle - be.lastSyncThrottle) > 0.02f
                || Math.abs(be.currentSteer    - be.lastSyncSteer)    > 0.02f;
        // Example: throttle moving from -1.0 to -0.99 (a change of 0.01) is not sent, while -1.0
        // to -0.9 (0.1) is, and the new values become the baseline. sendBlockUpdated makes the
        // server resend the block and this entity's update packet.
        if (inputChanged) {
            be.lastSyncThrottle = be.currentThrottle;
            be.lastSyncSteer    = be.currentSteer;
            level.sendBlockUpdated(pos, state, state, 2);
        }
    }

    private void readDriverInput() {
        if (level == null) return;
        // All inputs reset first, so with no occupied driver seat the car sees zero throttle and
        // steer, no brakes, and hasDriver false.
        currentThrottle = 0f;
        currentSteer    = 0f;
        currentBraking  = false;
        currentHandbrake = false;
        hasDriver = false;

        // The six face-adjacent positions are checked first. The first occupied driver seat wins
        // and returns before the diagonals are looked at.
        for (Direction dir : Direction.values()) {
            BlockPos neighbour = worldPosition.relative(dir);
            if (level.getBlockEntity(neighbour) instanceof CarSeatBlockEntity seat) {
                if (seat.isDriverSeat() && seat.isOccupied()) {
                    currentThrottle  = seat.throttle;
                    currentSteer     = seat.steer;
                    currentBraking   = seat.braking;
                    currentHandbrake = seat.handbraking;
                    hasDriver = true;
                    return;
                }
            }
        }

        // Also check the two front seat positions diagonal to the center
        checkOffset(-1, 0, 1);
        // Reached only when no face-adjacent driver was found. checkOffset does not stop early, so
        // if both diagonal seats held drivers, the +X seat, checked last, would supply the inputs.
        checkOffset(1, 0, 1);
    }

    /**
     * Copies inputs from a driver seat at the given offset from the center. Earlier values stay
     * untouched when the block there is not an occupied driver seat.
     */
    private void checkOffset(int dx, int dy, int dz) {
        BlockPos target = worldPosition.offset(dx, dy, dz);
        if (level != null && level.getBlockEntity(target) instanceof CarSeatBlockEntity seat) {
            if (seat.isDriverSeat() && seat.isOccupied()) {
                currentThrottle  = seat.throttle;
                currentSteer     = seat.steer;
                currentBraking   = seat.braking;
                currentHandbrake = seat.handbraking;
                hasDriver = true;
            }
        }
    }

    /**
     * Reads each door and trunk block's IS_OPEN blockstate at fixed offsets from the center.
     * Returns true if any door state changed (used to trigger a client sync).
     */
    private boolean readDoorStates(Level lvl, BlockPos center) {
        // Offsets are in the block grid of the level holding this entity. Front doors are one
        // block up at Z+1, back doors one up at Z 0, left at X+1 and right at X-1, and the trunk
        // is two blocks back at Z-2 on the center's level.
        boolean fl = isDoorOpen(lvl, center.offset( 1, 1,  1));
        boolean fr = isDoorOpen(lvl, center.offset(-1, 1,  1));
        boolean bl = isDoorOpen(lvl, center.offset( 1, 1,  0));
        boolean br = isDoorOpen(lvl, center.offset(-1, 1,  0));
        boolean tr = isTrunkOpen(lvl, center.offset( 0, 0, -2));

        // No field changes on this path, so the caller's before-and-after comparison sees
        // identical values and sends no sound or payload.
        if (fl == serverFrontLeftDoor && fr == serverFrontRightDoor &&
            bl == serverBackLeftDoor   && br == serverBackRightDoor  &&
            tr == serverTrunkOpen) return false;

        serverFrontLeftDoor  = fl; serverFrontRightDoor = fr;
        serverBackLeftDoor   = bl; serverBackRightDoor  = br;
        serverTrunkOpen      = tr;
        return true;
    }

    private static boolean isDoorOpen(Level lvl, BlockPos pos) {
        BlockState s = lvl.getBlockState(pos);
        // A block without IS_OPEN, including air where no door stands, counts as closed.
        return s.hasProperty(CarDoorBlock.IS_OPEN) && s.getValue(CarDoorBlock.IS_OPEN);
    }

    private static boolean isTrunkOpen(Level lvl, BlockPos pos) {
        BlockState s = lvl.getBlockState(pos);
        return s.hasProperty(CarTrunkBlock.IS_OPEN) && s.getValue(CarTrunkBlock.IS_OPEN);
    }

    // -------------------------------------------------------------------------
    // Physics tick
    // -------------------------------------------------------------------------

    @Override
    public void sable$physicsTick(ServerSubLevel subLevel, RigidBodyHandle handle, double timeStep) {
        // Update physics-computed world position
        Vec3 wp = subLevel.logicalPose().transformPosition(
                new Vec3(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5));
        // The block center is pushed through the sub-level pose to get the car's world position.
        // Sounds, particles, water checks and step climb use these coordinates.
        physicsX = wp.x; physicsY = wp.y; physicsZ = wp.z;

        // Broadcast car position to nearby clients for renderer/effects
        positionBroadcastTimer += timeStep;
        // The timer resets to 0 rather than dropping by 0.05, so any overshoot is lost. With 0.02
        // s steps, for example, a broadcast goes out every third step (0.06 s).
        if (positionBroadcastTimer >= 0.05) {
            positionBroadcastTimer = 0;
            ServerLevel realLevel = subLevel.getLevel();
            // This is the full velocity length, not the signed forward speed used elsewhere.
            float currentSpeed = (float) handle.getLinearVelocity(new Vector3d()).length();
            var posPayload = new CarPositionPayload(worldPosition.asLong(), physicsX, physicsY, physicsZ, currentSpeed);
            for (var sp : realLevel.players()) {
                // Comparing squared distance with 48 * 48 = 2304 limits the payload to players
                // within 48 blocks of the car.
                if (sp.distanceToSqr(physicsX, physicsY, physicsZ) <= 48 * 48) {
                    PacketDistributor.sendToPlayer(sp, posPayload);
                }
            }
        }

        // Read driver inputs fresh from seat blocks
        readDriverInput();

        // Consume 1 fuel tick per physics step while running with throttle applied and not braking
        if (isRunning && !currentBraking && Math.abs(currentThrottle) > 0.01f && fuelTicks > 0) {
            // One fuel tick is used per physics step, so drain follows the physics step rate.
            // Braking, or throttle at or below 0.01 in size, uses no fuel.
            fuelTicks--;
            setChanged();
        }

        // Sync fuel HUD to driver every 20 physics steps
        hudPhysTick++;
        // For example, at 0.05 s steps this sends once per second.
        if (hudPhysTick >= 20) {
            hudPhysTick = 0;
            showFuelHud();
        }

        // Track door/trunk open/close transitions for sounds and client sync
        boolean oldFL = serverFrontLeftDoor,  oldFR = serverFrontRightDoor;
        boolean oldBL = serverBackLeftDoor,   oldBR = serverBackRightDoor;
        boolean oldTR = serverTrunkOpen;
        // The old values are captured before readDoorStates overwrites the fields, so each
        // transition direction can be told apart below.
        boolean doorChanged = readDoorStates(level, worldPosition);

        // One sound per kind plays even when several doors change in the same step. The door
        // payload goes to every player in the level, with no distance limit.
        if (doorChanged && parentLevel != null) {
            boolean anyOpened = (!oldFL && serverFrontLeftDoor) || (!oldFR && serverFrontRightDoor)
                             || (!oldBL && serverBackLeftDoor)  || (!oldBR && serverBackRightDoor);
            boolean anyClosed = (oldFL && !serverFrontLeftDoor) || (oldFR && !serverFrontRightDoor)
                             || (oldBL && !serverBackLeftDoor)  || (oldBR && !serverBackRightDoor);
            if (anyOpened)                             parentLevel.playSound(null, physicsX, physicsY, physicsZ, carType().sounds().doorOpen(),   SoundSource.BLOCKS, 1f, 1f);
            if (anyClosed)                             parentLevel.playSound(null, physicsX, physicsY, physicsZ, carType().sounds().doorClose(),  SoundSource.BLOCKS, 1f, 1f);
            if (!oldTR && serverTrunkOpen)             parentLevel.playSound(null, physicsX, physicsY, physicsZ, carType().sounds().trunkOpen(),  SoundSource.BLOCKS, 1f, 1f);
            if (oldTR && !serverTrunkOpen)             parentLevel.playSound(null, physicsX, physicsY, physicsZ, carType().sounds().trunkClose(), SoundSource.BLOCKS, 1f, 1f);
            var doorPayload = new DoorSyncPayload(worldPosition.asLong(),
                    serverFrontLeftDoor, serverFrontRightDoor,
                    serverBackLeftDoor,  serverBackRightDoor, serverTrunkOpen);
            for (var sp : parentLevel.players())
                PacketDistributor.sendToPlayer(sp, doorPayload);
        }

        // Base propeller actor physics tick
        BlockEntitySubLevelPropellerActor.super.sable$physicsTick(subLevel, handle, timeStep);

        // Suspension: one spring-damper per configured wheel offset
        applySuspension(subLevel, handle, timeStep);

        // Local +Z is the car's forward axis, matching getBlockDirection's SOUTH. forwardSpeed is
        // positive when moving that way and negative in reverse.
        Vector3d forward = subLevel.logicalPose().orientation().transform(new Vector3d(0, 0, 1), new Vector3d());
        Vector3d velocity = handle.getLinearVelocity(new Vector3d());
        double forwardSpeed = velocity.dot(forward);
        // Stored for getThrust's speed taper.
        currentForwardSpeed = forwardSpeed;
        double speed = velocity.length();

        // Aerodynamic drag
        if (speed > 0.01) {
            // Quadratic drag: dragCoeff 0.01 at speed 20 with a 0.05 s step removes 0.01 × 400 ×
            // 0.05 = 0.2 of speed. The cap at speed keeps a large step from reversing the
            // direction of travel.
            double dragDecel = carType().physics().dragCoeff * speed * speed * timeStep;
            dragDecel = Math.min(dragDecel, speed);
            handle.addLinearAndAngularVelocity(
                    new Vector3d(velocity).normalize().mul(-dragDecel), new Vector3d());
        }

        // Water: buoyancy and drag when the car body is in water.
        ServerLevel fxLevel = subLevel.getLevel();
        // Water is sampled at the block holding the center and at the block below it.
        BlockPos centerBp = BlockPos.containing(physicsX, physicsY, physicsZ);
        boolean centerInWater = fxLevel.getFluidState(centerBp).is(FluidTags.WATER);
        boolean bodyInWater = centerInWater || fxLevel.getFluidState(centerBp.below()).is(FluidTags.WATER);
        if (bodyInWater) {
            // Buoyancy is an upward velocity change per second, larger when the center block
            // itself is water. Drag removes 1.8 × timeStep of the whole velocity, capped at 90%; a
            // 1/60 s step gives 0.03.
            double buoyancy = centerInWater ? 16.0 : 9.0;
            double dragFrac = Math.min(1.8 * timeStep, 0.9);
            handle.addLinearAndAngularVelocity(
                    new Vector3d(velocity).mul(-dragFrac).add(0, buoyancy * timeStep, 0), new Vector3d());

            // Submerging the center stalls the engine.
            if (centerInWater && isRunning) toggleEngine();
        }

        // Exhaust smoke behind the car every 0.15 s, more puffs at high throttle.
        exhaustTimer += timeStep;
        // The timer also counts while the engine is off, so smoke appears on the first step after
        // starting if 0.15 s have passed.
        if (isRunning && fuelTicks > 0 && exhaustTimer >= 0.15) {
            exhaustTimer = 0;
            // Distance to the rear = largest wheel Z offset magnitude plus a margin
            double rearLen = 0;
            // Example: wheel Z offsets of ±1.5 put the smoke 2.1 blocks behind the center and 0.8
            // below it. Two particles puff above half throttle, otherwise one.
            for (double[] off : carType().physics().wheelOffsets) rearLen = Math.max(rearLen, Math.abs(off[2]));
            rearLen += 0.6;
            fxLevel.sendParticles(
                    ParticleTypes.SMOKE,
                    physicsX - forward.x * rearLen, physicsY - 0.8, physicsZ - forward.z * rearLen,
                    Math.abs(currentThrottle) > 0.5f ? 2 : 1, 0.05, 0.02, 0.05, 0.01);
        }

        // Gyroscope — torque toward upright plus roll/pitch damping, weaker while airborne.
        // Airborne throttle pitches the car about its right axis.
        Vector3d carUp = subLevel.logicalPose().orientation().transform(new Vector3d(0, 1, 0), new Vector3d());
        // carUp × worldUp is zero when upright and grows with the sine of the tilt. Positive
        // rotation about it turns up back toward vertical, scaled by gyroStrength.
        Vector3d correctionAxis = new Vector3d(carUp).cross(new Vector3d(0, 1, 0));
        Vector3d angVel = handle.getAngularVelocity(new Vector3d());
        // Only world X and Z spin is damped, which leaves steering yaw alone.
        Vector3d rollPitchDamp = new Vector3d(angVel.x, 0, angVel.z);
        Vector3d gyroTorque = new Vector3d(correctionAxis).mul(carType().physics().gyroStrength)
                .sub(new Vector3d(rollPitchDamp).mul(carType().physics().gyroDamp));
        // Airborne, both the upright correction and the damping drop to 35%.
        double gyroScale = wheelsGrounded > 0 ? 1.0 : 0.35;
        handle.addLinearAndAngularVelocity(new Vector3d(), gyroTorque.mul(timeStep * gyroScale));
        // Airborne with a driver and throttle above 0.1 in size, throttle spins the car about its
        // local right axis by 1.8 × throttle × timeStep per step.
        if (wheelsGrounded == 0 && hasDriver && Math.abs(currentThrottle) > 0.1f) {
            Vector3d right = subLevel.logicalPose().orientation().transform(new Vector3d(1, 0, 0), new Vector3d());
            handle.addLinearAndAngularVelocity(new Vector3d(), new Vector3d(right).mul(currentThrottle * 1.8 * timeStep));
        }

        // The ground forces below use wheelsGrounded from this step's applySuspension.
        if (wheelsGrounded > 0) {
            CarPhysicsConfig phys = carType().physics();
            // Lateral is velocity minus its forward component, flattened to horizontal. So
            // vertical motion from suspension or falling is not treated as sideslip.
            Vector3d lateral = new Vector3d(velocity)
                    .sub(forward.x * forwardSpeed, forward.y * forwardSpeed, forward.z * forwardSpeed);
            lateral.y = 0;
            double latSpeed = lateral.length();

            // Lateral grip: limit how hard the tires can redirect velocity sideways.
            // Grip budget scales with both contact fraction (grounded / wheel count) and
            // surface quality: slippery surfaces reduce it, road increases it.
            double gripCap = phys.gripAccel * surfaceGripFactor
                    * ((double)wheelsGrounded / phys.wheelOffsets.length) * timeStep;
            // Example: gripAccel 30, surface factor 1.0, 2 of 4 wheels grounded and a 0.05 s step
            // give a cap of 0.75 per step. The handbrake cuts it to 30%, here 0.225.
            if (currentHandbrake) gripCap *= 0.3;
            if (latSpeed > 0.001) {
                // The wanted correction is latSpeed × lateralGrip, never more than the cap,
                // applied opposite the slide. While lateralGrip is at most 1 it shrinks sideslip
                // without reversing it.
                double correction = Math.min(latSpeed * phys.lateralGrip, gripCap);
                handle.addLinearAndAngularVelocity(
                        new Vector3d(lateral).div(latSpeed).mul(-correction), new Vector3d());
            }

            // Braking: remove a fixed fraction of the forward speed each step.
            if (currentBraking) {
                // The 30% is taken per step and ignores timeStep, so braking over time depends on
                // how often steps run.
                handle.addLinearAndAngularVelocity(
                        new Vector3d(forward).mul(-forwardSpeed * 0.3), new Vector3d());
            }

            // Rolling resistance, scaled by the surface.
            if (Math.abs(forwardSpeed) > 0.05) {
                // Acts only above 0.05 forward speed, and the cap at the current speed keeps it
                // from reversing the car. Soft ground (factor 2.5) slows the car far more than
                // road (0.7).
                double rollDecel = Math.min(phys.rollingResistance * surfaceRollFactor * timeStep, Math.abs(forwardSpeed));
                handle.addLinearAndAngularVelocity(
                        new Vector3d(forward).mul(-Math.signum(forwardSpeed) * rollDecel), new Vector3d());
            }

            // Without a driver, bleed off forward speed quickly.
            if (!hasDriver) handle.addLinearAndAngularVelocity(new Vector3d(forward).mul(-forwardSpeed * 0.25), new Vector3d());

            // Steer via yaw angular velocity.
            // Max yaw velocity is bounded by grip so the car doesn't spin faster than
            // the tires can maintain lateral traction.
            double targetYaw = currentSteer * forwardSpeed * phys.steerRate;
            // The handbrake raises the yaw cap by 30% while the lateral grip cap above drops.
            double steerAuthority = currentHandbrake ? 1.3 : 1.0;
            // Example: gripAccel 20, surface factor 1.0, no handbrake and forward speed 10 give
            // maxYaw 20 / 10 = 2 rad/s. Below speed 2 the divisor stays 2, which bounds maxYaw at
            // low speed.
            double maxYaw = phys.gripAccel * surfaceGripFactor * steerAuthority / Math.max(2.0, Math.abs(forwardSpeed));
            // targetYaw carries forwardSpeed's sign, so steering turns the other way in reverse
            // and does nothing at rest. It is then clamped to ±maxYaw.
            targetYaw = Math.max(-maxYaw, Math.min(maxYaw, targetYaw));
            // Yaw rate moves steerResponse of the way to the target each step; a steerResponse of
            // 1 would snap to it.
            double currentYaw = handle.getAngularVelocity(new Vector3d()).y;
            handle.addLinearAndAngularVelocity(new Vector3d(),
                    new Vector3d(0, (targetYaw - currentYaw) * phys.steerResponse, 0));

            // Skid FX — sound + block dust particles
            skidFxTimer   += timeStep;
            skidSoundTimer += timeStep;
            // Slipping means at least 1.5 of sideways speed and a wanted grip correction above the
            // cap. Burnout means throttle above 0.8 in size with fuel, no brake, and forward speed
            // below 4.
            boolean slipping = latSpeed > 1.5 && (latSpeed * phys.lateralGrip) > gripCap;
            boolean burnout  = isRunning && fuelTicks > 0 && !currentBraking
                    && Math.abs(currentThrottle) > 0.8f && Math.abs(forwardSpeed) < 4.0;
            if (slipping || burnout) {
                // Dust bursts at most every 0.12 s: 3 particles at each compressed wheel's contact
                // point, textured with the first contacted surface block.
                if (skidFxTimer >= 0.12 && lastSurfaceState != null && !wheelContacts.isEmpty()) {
                    skidFxTimer = 0;
                    var dust = new BlockParticleOption(ParticleTypes.BLOCK, lastSurfaceState);
                    for (Vector3d c : wheelContacts)
                        fxLevel.sendParticles(dust, c.x, c.y + 0.1, c.z, 3, 0.15, 0.05, 0.15, 0.08);
                }
                // The car type's brake sound plays at most every 0.45 s, with pitch randomised
                // within 0.95–1.05.
                if (skidSoundTimer >= 0.45) {
                    skidSoundTimer = 0;
                    fxLevel.playSound(null, physicsX, physicsY, physicsZ, carType().sounds().brake(),
                            SoundSource.BLOCKS, 0.6f,
                            0.95f + fxLevel.random.nextFloat() * 0.1f);
                }
            }
        }

        // Give a vertical boost to climb low steps ahead of the car.
        applyStepClimb(handle, forward, forwardSpeed, timeStep);
    }

    // -------------------------------------------------------------------------
    // Step climb — probe just ahead of the nose in the direction of travel.
    // -------------------------------------------------------------------------
    private void applyStepClimb(RigidBodyHandle handle, Vector3d forward, double forwardSpeed, double timeStep) {
        // Needs the server level and at least one grounded wheel, and acts only at a forward speed
        // of 1.5 or more in either direction.
        if (parentLevel == null || wheelsGrounded == 0) return;     // airborne: no boost
        if (Math.abs(forwardSpeed) < 1.5) return;

        CarPhysicsConfig phys = carType().physics();
        // The probe direction follows travel, ahead going forward and behind in reverse, flattened
        // to horizontal. The length check skips a car whose forward axis points almost straight up
        // or down.
        Vector3d dir = new Vector3d(forward).mul(Math.signum(forwardSpeed));
        dir.y = 0;
        if (dir.lengthSquared() < 1.0e-6) return;
        dir.normalize();

        double halfLen = 0.0;
        double lowestWheel = 0.0;
        // lowestWheel starts at 0, so wheel offsets above the center never raise it.
        for (double[] off : phys.wheelOffsets) {
            halfLen = Math.max(halfLen, Math.abs(off[2]));
            lowestWheel = Math.min(lowestWheel, off[1]);
        }
        halfLen += 0.9;                                            // probe just in front of the nose

        // Approximate ground height under the car, from the lowest wheel's Y offset minus the rest
        // length. The offsets are used unrotated.
        double groundLevel = physicsY + lowestWheel - phys.wheelRestLen;
        double probeX = physicsX + dir.x * halfLen;
        double probeZ = physicsZ + dir.z * halfLen;
        // The block 0.15 above ground level at the probe point is the candidate step. An empty
        // collision shape there means nothing to climb.
        var feet = BlockPos.containing(probeX, groundLevel + 0.15, probeZ);
        var feetState = parentLevel.getBlockState(feet);
        var feetShape = feetState.getCollisionShape(parentLevel, feet);
        if (feetShape.isEmpty()) return;

        var above = feet.above();
        if (!parentLevel.getBlockState(above).getCollisionShape(parentLevel, above).isEmpty())
            return;                                               // no clearance above the step

        // The step top is the block's Y plus its shape's highest point, so a bottom slab counts
        // 0.5 and a full block 1.0.
        double stepTop = feet.getY() + feetShape.max(Direction.Axis.Y);
        double stepHeight = stepTop - groundLevel;
        if (stepHeight < 0.15 || stepHeight > 1.2) return;        // too low or too high to climb

        // 19.62 is 2 × 9.81, so this is v = √(2g(h + 0.15)), the launch speed that clears the step
        // top by 0.15. For a 1.0 step, √(19.62 × 1.15) ≈ 4.75.
        double vyNeeded = Math.sqrt(19.62 * (stepHeight + 0.15));
        double vy = handle.getLinearVelocity(new Vector3d()).y;
        if (vy >= vyNeeded) return;

        // The boost only tops up to vyNeeded and is limited to 60 per second, which is 3 per step
        // at 0.05 s. So a tall step can take several steps to climb.
        double boost = Math.min(vyNeeded - vy, 60.0 * timeStep);
        handle.addLinearAndAngularVelocity(new Vector3d(0, boost, 0), new Vector3d());
    }

    // -------------------------------------------------------------------------
    // Suspension — one spring-damper per configured wheel offset.
    //
    // For each wheel we find the terrain surface Y by scanning up to 4 blocks
    // below the wheel's world position for the first collision shape.
    // -------------------------------------------------------------------------
    private void applySuspension(ServerSubLevel subLevel, RigidBodyHandle handle, double timeStep) {
        if (parentLevel == null) return;

        // Same pose transform as in the physics step, recomputed here.
        Vec3 centerMc = subLevel.logicalPose()
                .transformPosition(new Vec3(worldPosition.getX() + 0.5,
                        worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5));
        Vector3d centerWorld = new Vector3d(centerMc.x, centerMc.y, centerMc.z);

        Vector3d linearVel  = handle.getLinearVelocity(new Vector3d());
        Vector3d angularVel = handle.getAngularVelocity(new Vector3d());

        Vector3d totalImpulse = new Vector3d();
        Vector3d totalTorque  = new Vector3d();
        int   grounded = 0;
        double gripSum = 0, rollSum = 0;
        int    contacts = 0;
        // Contacts and the surface block are rebuilt from scratch each pass. The grip, steering
        // and skid code read them after this returns.
        wheelContacts.clear();
        lastSurfaceState = null;

        for (double[] off : carType().physics().wheelOffsets) {
            Vector3d localOff = new Vector3d(off[0], off[1], off[2]);
            // Each wheel offset is rotated into world space by the body orientation, so a tilted
            // car probes under its tilted wheel positions.
            Vector3d worldOff = subLevel.logicalPose().orientation()
                    .transform(localOff, new Vector3d());
            Vector3d wheelWorld = new Vector3d(centerWorld).add(worldOff);

            // If the scan finds no collision shape, this fallback makes compression equal
            // wheelRestLen - wheelMaxComp - 1 whatever the height, which the spring sees; the
            // grounded test skips such a wheel.
            double terrainY = wheelWorld.y - carType().physics().wheelMaxComp - 1.0;
            BlockState surfaceState = null;
            // The scan checks the block containing the wheel plus four below it. The first non-air
            // block with a non-empty collision shape gives terrain height from its shape's top.
            BlockPos checkPos = BlockPos.containing(
                    wheelWorld.x, wheelWorld.y + 0.01, wheelWorld.z);
            for (int dy = 0; dy <= 4; dy++) {
                BlockPos bp = checkPos.below(dy);
                BlockState bpState = parentLevel.getBlockState(bp);
                if (!bpState.isAir()) {
                    VoxelShape shape = bpState.getCollisionShape(parentLevel, bp);
                    if (!shape.isEmpty()) {
                        terrainY = bp.getY() + shape.max(Direction.Axis.Y);
                        surfaceState = bpState;
                        break;
                    }
                }
            }

            double restHeight = terrainY + carType().physics().wheelRestLen;
            // Compression is how far the wheel sits below its rest height. A terrain top of 64.0,
            // rest length 0.8 and wheel at 64.5 give 0.3.
            double compression = restHeight - wheelWorld.y;

            // A wheel over a surface counts as grounded while within 2 blocks of its rest height.
            if (surfaceState != null && compression > -2.0) grounded++;

            // A wheel above rest height pushes nothing. The cap means the spring term never
            // exceeds wheelSpring × wheelMaxComp.
            if (compression <= 0) continue;
            compression = Math.min(compression, carType().physics().wheelMaxComp);

            contacts++;
            // Surface factors are averaged over compressed wheels only; surfaceGrip and
            // surfaceRoll return 1.0 for a null state.
            gripSum += surfaceGrip(surfaceState);
            rollSum += surfaceRoll(surfaceState);

            // Contact points for skid particles.
            wheelContacts.add(new Vector3d(wheelWorld.x, terrainY, wheelWorld.z));
            if (lastSurfaceState == null) lastSurfaceState = surfaceState;

            // The wheel's point velocity is v + ω × r, so each corner is damped by its own
            // vertical speed when the body rolls or pitches.
            Vector3d wheelVel = new Vector3d(angularVel).cross(worldOff).add(linearVel);
            double vertVel = wheelVel.y;

            // Spring minus damper: a wheel moving down quickly raises the force, and one moving up
            // lowers it, possibly below zero.
            double force = carType().physics().wheelSpring * compression
                    - carType().physics().wheelDamp * vertVel;
            // Force × timeStep is a velocity impulse, and r × impulse turns an off-center wheel's
            // push into torque about the center.
            Vector3d impulse = new Vector3d(0, force * timeStep, 0);
            Vector3d torque  = new Vector3d(worldOff).cross(impulse);
            totalImpulse.add(impulse);
            totalTorque.add(torque);
        }

        wheelsGrounded   = grounded;
        // With no compressed wheel, both factors fall back to 1.0.
        surfaceGripFactor = contacts > 0 ? gripSum / contacts : 1.0;
        surfaceRollFactor = contacts > 0 ? rollSum / contacts : 1.0;
        // Impulses and torques from all wheels are summed, then applied in one call.
        if (totalImpulse.lengthSquared() > 0)
            handle.addLinearAndAngularVelocity(totalImpulse, totalTorque);
    }

    private static double surfaceGrip(@Nullable BlockState s) {
        if (s == null) return 1.0;
        // Checks run in order, so slippery wins over soft and road. A block friction above 0.9
        // counts as slippery even without the tag; vanilla's default block friction is 0.6.
        if (s.is(ModBlockTags.SLIPPERY) || s.getBlock().getFriction() > 0.9f) return 0.25;
        if (s.is(ModBlockTags.SOFT)) return 0.8;
        if (s.is(ModBlockTags.ROAD)) return 1.15;
        return 1.0;
    }

    private static double surfaceRoll(@Nullable BlockState s) {
        // Same check order as surfaceGrip. Soft ground multiplies rolling resistance by 2.5 and
        // road by 0.7.
        if (s == null) return 1.0;
        if (s.is(ModBlockTags.SLIPPERY) || s.getBlock().getFriction() > 0.9f) return 0.5;
        if (s.is(ModBlockTags.SOFT)) return 2.5;
        if (s.is(ModBlockTags.ROAD)) return 0.7;
        return 1.0;
    }

    // -------------------------------------------------------------------------
    // Propeller — thrust drives the car
    // -------------------------------------------------------------------------

    @Override public Direction getBlockDirection() { return Direction.SOUTH; }

    // Airflow is always the configured maximum.
    @Override public double getAirflow() { return carType().physics().maxAirflow; }

    // Thrust tapers quadratically toward maxSpeed and is reduced at launch.
    @Override
    public double getThrust() {
        // Any of these conditions cuts thrust to zero. wheelsGrounded and currentForwardSpeed hold
        // whatever the most recent physics step stored.
        if (!isRunning || currentBraking || currentHandbrake || fuelTicks <= 0 || wheelsGrounded == 0) return 0.0;
        CarPhysicsConfig phys = carType().physics();
        int wheelCount = phys.wheelOffsets.length;
        double groundedFrac = wheelCount > 0 ? (double) wheelsGrounded / wheelCount : 0.0; // 0–1
        double absSpeed  = Math.abs(currentForwardSpeed);
        // Example: maxThrust 1000, 4 of 4 wheels grounded, maxSpeed 20 and speed 4 give speedFrac
        // 0.2, falloff 0.96 and launchCap 0.775, so thrust ≈ 744. Full forward throttle (-1)
        // returns -744 and full reverse (+1) returns 372; at maxSpeed the falloff reaches 0.
        double speedFrac = Math.min(1.0, absSpeed / phys.maxSpeed);
        double falloff   = 1.0 - speedFrac * speedFrac;        // quadratic taper to cap
        // Launch traction ceiling: 55% of max thrust from a standstill, rising to
        // full thrust at a forward speed of 8.
        double launchCap = 0.55 + 0.45 * Math.min(1.0, absSpeed / 8.0);
        double thrust    = phys.maxThrust * groundedFrac * falloff * launchCap;
        // Forward is throttle -1 (the seat's convention), so positive throttle is reverse.
        if (currentThrottle > 0.01f) return  currentThrottle * thrust * 0.5; // reverse at half thrust
        if (currentThrottle < -0.01f) return currentThrottle * thrust;
        return 0.0;
    }

    /**
     * Unlike getThrust, this ignores braking, the handbrake and grounding.
     */
    @Override public boolean isActive() { return isRunning && fuelTicks > 0 && Math.abs(currentThrottle) > 0.01f; }

    // --- Propeller actor ---
    @Override public Level getLevel() { return level; }
    @Override public BlockPos getBlockPos() { return worldPosition; }
    @Override public BlockEntityPropeller getPropeller() { return this; }

    // -------------------------------------------------------------------------
    // Engine toggle
    // -------------------------------------------------------------------------

    public void toggleEngine() {
        // Flips rather than sets, so callers wanting a specific state check isRunning first, as
        // the water stall does.
        isRunning = !isRunning;
        setChanged();
        // Lights update before the sound and payload. Where parentLevel is null, only the flag and
        // the lights change.
        updateLightBlocks();
        // Play the start/stop sound and send the engine state to players within 48 blocks.
        if (parentLevel != null) {
            parentLevel.playSound(null, physicsX, physicsY, physicsZ,
                    isRunning ? carType().sounds().engineStart() : carType().sounds().engineStop(),
                    SoundSource.BLOCKS, 1f, 1f);
            var payload = new EngineStatePayload(worldPosition.asLong(), isRunning, physicsX, physicsY, physicsZ);
            for (var sp : parentLevel.players()) {
                if (sp.distanceToSqr(physicsX, physicsY, physicsZ) <= 48 * 48)
                    PacketDistributor.sendToPlayer(sp, payload);
            }
        }
    }

    // Update RUNNING blockstate on all CarLightBlocks around the center
    private void updateLightBlocks() {
        if (level == null) return;
        // Scans a 7 × 5 × 7 box (X and Z from -3 to 3, Y from -1 to 3), 245 positions. Flag 3
        // notifies neighbours and sends the change to clients.
        for (int dx = -3; dx <= 3; dx++)
        for (int dy = -1; dy <= 3; dy++)
        for (int dz = -3; dz <= 3; dz++) {
            BlockPos p = worldPosition.offset(dx, dy, dz);
            BlockState s = level.getBlockState(p);
            if (s.getBlock() instanceof CarLightBlock && s.hasProperty(CarLightBlock.RUNNING))
                level.setBlock(p, s.setValue(CarLightBlock.RUNNING, isRunning), 3);
        }
    }

    // Fuel API
    public void addFuel(int ticks) {
        // Adds the ticks, then clamps at the car type's fuelCapacity: 900 + 300 with capacity 1000
        // stores 1000.
        fuelTicks = Math.min(fuelTicks + ticks, carType().physics().fuelCapacity);
        setChanged();
    }
    public int getFuelTicks()    { return fuelTicks; }
    public int getFuelCapacity() { return carType().physics().fuelCapacity; }

    // Send fuel HUD update to the driver
    private void showFuelHud() {
        if (level == null) return;
        ServerPlayer driver = null;
        // Stops at the first occupied face-adjacent driver seat. The diagonals are checked only if
        // no seated ServerPlayer was found there, and the first diagonal match is kept.
        for (Direction dir : Direction.values()) {
            BlockPos nb = worldPosition.relative(dir);
            if (level.getBlockEntity(nb) instanceof CarSeatBlockEntity seat
                    && seat.isDriverSeat() && seat.isOccupied()) {
                if (level.getPlayerByUUID(seat.getSeatedPlayerUUID()) instanceof ServerPlayer sp)
                    driver = sp;
                break;
            }
        }
        // Also check the two front seat positions diagonal to the center
        for (int[] off : new int[][]{{-1,0,1},{1,0,1}}) {
            if (driver != null) break;
            BlockPos nb = worldPosition.offset(off[0], off[1], off[2]);
            if (level.getBlockEntity(nb) instanceof CarSeatBlockEntity seat
                    && seat.isDriverSeat() && seat.isOccupied()) {
                if (level.getPlayerByUUID(seat.getSeatedPlayerUUID()) instanceof ServerPlayer sp)
                    driver = sp;
            }
        }
        // With no driver, nothing is sent; the payload carries current fuel and capacity.
        if (driver == null) return;
        PacketDistributor.sendToPlayer(driver, new FuelSyncPayload(fuelTicks, carType().physics().fuelCapacity));
    }

    // -------------------------------------------------------------------------
    // GeckoLib animation
    // -------------------------------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Door and trunk animations follow the synced client door state.
        RawAnimation[] lastDoorFL = {null};
        // Each controller keeps its last clip in a one-element array, since a lambda can capture
        // only effectively final locals. setAnimation runs only when the clip changes, so a held
        // door pose is not restarted every frame.
        controllers.add(new AnimationController<>(this, "door_front_left", state -> {
            // Indexes 0 to 4 are read for front-left, front-right, back-left, back-right and
            // trunk.
            RawAnimation desired = CarClientState.getDoor(worldPosition.asLong(), 0) ? DOOR_FL_OPEN : DOOR_FL_CLOSE;
            if (desired != lastDoorFL[0]) { state.getController().setAnimation(desired); lastDoorFL[0] = desired; }
            return PlayState.CONTINUE;
        }));
        RawAnimation[] lastDoorFR = {null};
        controllers.add(new AnimationController<>(this, "door_front_right", state -> {
            RawAnimation desired = CarClientState.getDoor(worldPosition.asLong(), 1) ? DOOR_FR_OPEN : DOOR_FR_CLOSE;
            if (desired != lastDoorFR[0]) { state.getController().setAnimation(desired); lastDoorFR[0] = desired; }
            return PlayState.CONTINUE;
        }));
        RawAnimation[] lastDoorBL = {null};
        controllers.add(new AnimationController<>(this, "door_back_left", state -> {
            RawAnimation desired = CarClientState.getDoor(worldPosition.asLong(), 2) ? DOOR_BL_OPEN : DOOR_BL_CLOSE;
            if (desired != lastDoorBL[0]) { state.getController().setAnimation(desired); lastDoorBL[0] = desired; }
            return PlayState.CONTINUE;
        }));
        RawAnimation[] lastDoorBR = {null};
        controllers.add(new AnimationController<>(this, "door_back_right", state -> {
            RawAnimation desired = CarClientState.getDoor(worldPosition.asLong(), 3) ? DOOR_BR_OPEN : DOOR_BR_CLOSE;
            if (desired != lastDoorBR[0]) { state.getController().setAnimation(desired); lastDoorBR[0] = desired; }
            return PlayState.CONTINUE;
        }));
        RawAnimation[] lastTrunk = {null};
        controllers.add(new AnimationController<>(this, "trunk", state -> {
            RawAnimation desired = CarClientState.getDoor(worldPosition.asLong(), 4) ? TRUNK_OPEN : TRUNK_CLOSE;
            if (desired != lastTrunk[0]) { state.getController().setAnimation(desired); lastTrunk[0] = desired; }
            return PlayState.CONTINUE;
        }));
        // Steering animation (turnl/turnr/idle); stopped while the engine is off.
        RawAnimation[] lastSteer = {null};
        controllers.add(new AnimationController<>(this, "steering", state -> {
            // STOP while the engine is off, and clearing lastSteer makes the clip get set again
            // once the engine restarts.
            if (!CarClientState.isEngineRunning(worldPosition.asLong())) { lastSteer[0] = null; return PlayState.STOP; }
            // Read the local driver's keys directly so steering responds immediately.
            Minecraft mc = Minecraft.getInstance();
            float steer = 0f;
            // Only the local player riding this car as driver, per CarClientState.driverCarPos,
            // moves the pose; other clients show IDLE. Holding both keys cancels to 0.
            if (mc.player != null && mc.player.getVehicle() != null && CarClientState.driverCarPos == worldPosition.asLong()) {
                if (mc.options.keyRight.isDown()) steer += 1f;
                if (mc.options.keyLeft.isDown())  steer -= 1f;
            }
            RawAnimation desired = (steer > 0) ? TURN_R : (steer < 0) ? TURN_L : IDLE;
            if (desired != lastSteer[0]) { state.getController().setAnimation(desired); lastSteer[0] = desired; }
            return PlayState.CONTINUE;
        }));
        // Movement animations: drive/driveback loops + idle fallback; stopped while the engine is off.
        RawAnimation[] lastMove = {null};
        controllers.add(new AnimationController<>(this, "movement", state -> {
            if (!CarClientState.isEngineRunning(worldPosition.asLong())) { lastMove[0] = null; return PlayState.STOP; }
            // Read the local driver's W/S keys directly so the animation responds immediately.
            Minecraft mc = Minecraft.getInstance();
            float throttle = 0f;
            if (mc.player != null && mc.player.getVehicle() != null
                    && CarClientState.driverCarPos == worldPosition.asLong()) {
                if (mc.options.keyUp.isDown())   throttle -= 1f;   // drive forward
                if (mc.options.keyDown.isDown())  throttle += 1f;   // reverse
            }
            // Throttle follows the seat convention where forward is negative, so the forward key
            // maps to DRIVE.
            RawAnimation desired = throttle < 0 ? DRIVE : (throttle > 0 ? DRIVE_BACK : IDLE);
            // Only set on state change.
            if (desired != lastMove[0]) { state.getController().setAnimation(desired); lastMove[0] = desired; }
            return PlayState.CONTINUE;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    // -------------------------------------------------------------------------
    // Sync + NBT
    // -------------------------------------------------------------------------

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // create(this) builds the packet from getUpdateTag, so clients receive the keys written
        // below.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    // Sync payload for clients — only small inputs and state needed
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // A fresh tag rather than the saved data, so fuel is not part of the client sync.
        CompoundTag tag = new CompoundTag();
        tag.putFloat("ct", currentThrottle);
        tag.putFloat("cs", currentSteer);
        tag.putString("tv", textureVariant);
        tag.putBoolean("running", isRunning);
        // Car world position; clients use it for renderer/HUD
        tag.putDouble("pwx", physicsX); tag.putDouble("pwy", physicsY); tag.putDouble("pwz", physicsZ);
        tag.putString("carType", carTypeId.toString());
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider lookupProvider) {
        // Read without contains checks; a missing key reads as 0.
        clientThrottle = tag.getFloat("ct");
        clientSteer    = tag.getFloat("cs");
        if (tag.contains("tv")) textureVariant = tag.getString("tv");
        if (tag.contains("carType")) {
            // The id is also pushed to CarClientState, keyed by block position.
            carTypeId = ResourceLocation.parse(tag.getString("carType"));
            cachedCarType = null;
            CarClientState.setCarType(worldPosition.asLong(), carTypeId);
        }
        // Update global client-side position cache
        if (tag.contains("pwx"))
            CarClientState.setCarWorldPos(worldPosition.asLong(),
                    tag.getDouble("pwx"), tag.getDouble("pwy"), tag.getDouble("pwz"));
        // Engine state goes only to CarClientState; this client entity's isRunning is not updated
        // here.
        if (tag.contains("running"))
            CarClientState.syncEngineRunning(worldPosition.asLong(), tag.getBoolean("running"));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Physics position and driver inputs are not saved; the next ticks rebuild them.
        tag.putInt("fuel", fuelTicks);
        tag.putString("tv", textureVariant);
        tag.putBoolean("running", isRunning);
        tag.putString("carType", carTypeId.toString());
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing fuel key reads as 0, an empty tank. Missing tv, running or carType keys leave
        // current values unchanged.
        fuelTicks = tag.getInt("fuel");
        if (tag.contains("tv")) textureVariant = tag.getString("tv");
        if (tag.contains("running")) isRunning = tag.getBoolean("running");
        if (tag.contains("carType")) {
            carTypeId = ResourceLocation.parse(tag.getString("carType"));
            cachedCarType = null;
        }
    }

}
