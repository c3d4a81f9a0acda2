// Stand-in for Minecraft 1.21.1: a living entity: movement input (zza/xxa), dismounting on top of the vehicle.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    /** Strafe input: +1 left, -1 right. */
    public float xxa;
    /** Forward input: +1 forward, -1 back. */
    public float zza;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    /** Gets off the vehicle and stands on top of it, as the game's default dismount location. */
    @Override
    public void stopRiding() {
        Entity vehicle = getVehicle();
        super.stopRiding();
        if (vehicle != null) {
            setPos(vehicle.getX(), vehicle.getY() + vehicle.getType().getDimensions().height(), vehicle.getZ());
        }
    }
}
