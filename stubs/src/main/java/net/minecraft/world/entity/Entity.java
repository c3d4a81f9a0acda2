// Stand-in for Minecraft 1.21.1: base entity: position, rotation, motion, riding, synced data, save/load; no collision or gravity.
package net.minecraft.world.entity;

import net.minecraft.commands.CommandSource;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class Entity implements SyncedDataHolder, CommandSource {
    private final EntityType<?> type;
    private Level level;
    protected final SynchedEntityData entityData;
    protected UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    public float fallDistance;
    private boolean removed;
    @Nullable
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    // ── Ticking ──────────────────────────────────────────────────────────────

    public void tick() {
    }

    /** A passenger's tick: ticked after its vehicle, then placed on it. */
    public void rideTick() {
        setDeltaMovement(Vec3.ZERO);
        tick();
        if (vehicle != null) {
            vehicle.positionRider(this);
        }
    }

    // ── Position, rotation, motion ───────────────────────────────────────────

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    /** Moves by the given offset (no block collision here). */
    public void move(MoverType type, Vec3 movement) {
        setPos(x + movement.x, y + movement.y, z + movement.z);
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // ── Flags ────────────────────────────────────────────────────────────────

    // Nothing here draws entities or applies gravity, so these two flags are not kept.
    public void setInvisible(boolean invisible) {
    }

    public void setNoGravity(boolean noGravity) {
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    /** Removes the entity: it leaves its vehicle and its passengers get off. */
    public void discard() {
        if (removed) {
            return;
        }
        removed = true;
        stopRiding();
        for (Entity passenger : new ArrayList<>(passengers)) {
            passenger.stopRiding();
        }
    }

    // ── Interaction and messages ─────────────────────────────────────────────

    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    public void sendSystemMessage(Component message) {
    }

    // ── Riding ───────────────────────────────────────────────────────────────

    public boolean startRiding(Entity vehicle) {
        return startRiding(vehicle, false);
    }

    public boolean startRiding(Entity vehicle, boolean force) {
        // Unlike Minecraft, only riding oneself is refused: a loop through a longer chain of
        // vehicles is not caught, and there is no canRide test.
        if (vehicle == this.vehicle || vehicle == this || vehicle.isRemoved()) {
            return false;
        }
        if (!force && !vehicle.canAddPassenger(this)) {
            return false;
        }
        if (isPassenger()) {
            stopRiding();
        }
        this.vehicle = vehicle;
        vehicle.addPassenger(this);
        vehicle.positionRider(this);
        return true;
    }

    public void stopRiding() {
        removeVehicle();
    }

    public void removeVehicle() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            old.removePassenger(this);
        }
    }

    protected void addPassenger(Entity passenger) {
        // Unlike Minecraft, which throws IllegalStateException unless the passenger's vehicle is
        // already this entity, nothing is checked here.
        passengers.add(passenger);
    }

    protected void removePassenger(Entity passenger) {
        // Unlike Minecraft, which throws IllegalStateException while the passenger still names
        // this entity as its vehicle, nothing is checked here.
        passengers.remove(passenger);
    }

    protected boolean canAddPassenger(Entity passenger) {
        return passengers.isEmpty();
    }

    @Nullable
    public Entity getVehicle() {
        return vehicle;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    public boolean hasPassenger(Entity entity) {
        return passengers.contains(entity);
    }

    @Nullable
    public Entity getFirstPassenger() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    @Nullable
    public LivingEntity getControllingPassenger() {
        return null;
    }

    /** Places a passenger at this entity's attachment point for it, turned with this entity's yaw. */
    public void positionRider(Entity passenger) {
        if (!hasPassenger(passenger)) {
            return;
        }
        Vec3 attach = getPassengerAttachmentPoint(passenger, type.getDimensions(), 1.0F);
        Vec3 offset = passenger.getVehicleAttachmentPoint(this);
        double ax = attach.x - offset.x;
        double ay = attach.y - offset.y;
        double az = attach.z - offset.z;
        double rad = -yRot * Math.PI / 180.0;
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        passenger.setPos(x + ax * cos + az * sin, y + ay, z + az * cos - ax * sin);
    }

    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float partialTick) {
        return new Vec3(0.0, dimensions.height(), 0.0);
    }

    /** Where on this entity (from its feet) it sits on a vehicle. */
    public Vec3 getVehicleAttachmentPoint(Entity vehicle) {
        return Vec3.ZERO;
    }

    // ── Save and load ────────────────────────────────────────────────────────

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Unlike Minecraft, which writes a Pos list, a Rotation list, Motion, UUID and more, this
        // stub writes only separate PosX, PosY, PosZ, Yaw and Pitch keys.
        tag.putDouble("PosX", x);
        tag.putDouble("PosY", y);
        tag.putDouble("PosZ", z);
        tag.putFloat("Yaw", yRot);
        tag.putFloat("Pitch", xRot);
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        // The UUID is not read back here, unlike Minecraft, so a loaded entity keeps the random
        // one given at construction.
        setPos(tag.getDouble("PosX"), tag.getDouble("PosY"), tag.getDouble("PosZ"));
        yRot = tag.getFloat("Yaw");
        xRot = tag.getFloat("Pitch");
        readAdditionalSaveData(tag);
    }
}
