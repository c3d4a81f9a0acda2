package com.caltaro.sablecars.block.entity;

import com.caltaro.sablecars.block.CarSeatBlock;
import com.caltaro.sablecars.network.DriverStatePayload;
import com.caltaro.sablecars.network.EngineSyncPayload;
import com.caltaro.sablecars.registry.ModBlockEntityTypes;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Seat block entity. Spawns an ArmorStand dummy to mount the player onto
 * so they render as seated. Syncs driver state to the client.
 *
 * <p>Driver inputs are read from player.zza / player.xxa each tick
 * on the server and stored as throttle and steer.
 */
public class CarSeatBlockEntity extends BlockEntity {

    /**
     * Only the UUID is saved. The player reference is a cache re-resolved in tick, and the armour
     * stand is never saved.
     */
    private UUID   seatedPlayerUUID = null;
    private Player seatedPlayer     = null;
    private ArmorStand dummySeatEntity = null;

    // Resolved driver inputs
    public float   throttle = 0f;
    public float   steer    = 0f;
    public boolean braking  = false;

    public boolean handbraking = false;

    public CarSeatBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntityTypes.CAR_SEAT.get(), pos, state);
    }

    // ── Mount / eject ─────────────────────────────────────────────────────────

    public InteractionResult tryMount(Player player) {
        // The client does nothing here. The server handles mounting.
        if (level == null || level.isClientSide) return InteractionResult.SUCCESS;

        if (seatedPlayerUUID == null) {
            // Spawn an invisible ArmorStand for the player to ride.
            double x = worldPosition.getX() + 0.5;
            // The stand is centred on x and z and placed 1.2 below the block's base, so the rider
            // appears seated in the block.
            double y = worldPosition.getY() - 1.2;
            double z = worldPosition.getZ() + 0.5;

            dummySeatEntity = new ArmorStand(level, x, y, z);
            dummySeatEntity.setInvisible(true);
            dummySeatEntity.setNoGravity(true);
            level.addFreshEntity(dummySeatEntity);

            // Mounting is forced. If it still fails, the stand is discarded so none is left
            // behind.
            boolean mounted = player.startRiding(dummySeatEntity, true);
            if (!mounted) {
                dummySeatEntity.discard();
                dummySeatEntity = null;
                return InteractionResult.FAIL;
            }

            // Occupancy is recorded only after a successful mount.
            seatedPlayerUUID = player.getUUID();
            seatedPlayer     = player;

            // Tell the client it is now driving
            if (isDriverSeat() && player instanceof ServerPlayer sp) {
                // Carries the centre position as a long, or 0L if no centre is within reach.
                PacketDistributor.sendToPlayer(sp,
                    new DriverStatePayload(true, findCenterPosLong()));
                // Sync current engine running state
                CarCenterBlockEntity center = findCenter();
                if (center != null)
                    PacketDistributor.sendToPlayer(sp,
                        new EngineSyncPayload(center.getBlockPos().asLong(), center.isRunning));
            }

            player.displayClientMessage(Component.literal(
                isDriverSeat() ? "Driver seat" : "Passenger seat"), true);
            setChanged();
            return InteractionResult.SUCCESS;

        } else if (seatedPlayerUUID.equals(player.getUUID())) {
            eject();
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.FAIL;
    }

    /**
     * Works with nobody seated and clears all state, the handbrake included.
     */
    public void eject() {
        if (seatedPlayer != null) {
            // Only the driver's client is told it stopped driving, with 0L as the centre.
            if (isDriverSeat() && seatedPlayer instanceof ServerPlayer sp)
                PacketDistributor.sendToPlayer(sp, new DriverStatePayload(false, 0L));
            seatedPlayer.displayClientMessage(Component.literal("Exited car"), true);
            // A player who has already moved to another seat stays there.
            if (seatedPlayer.getVehicle() == dummySeatEntity) seatedPlayer.stopRiding();
        }
        if (dummySeatEntity != null) {
            dummySeatEntity.discard();
            dummySeatEntity = null;
        }
        seatedPlayerUUID = null;
        seatedPlayer     = null;
        throttle = 0f;
        steer    = 0f;
        braking  = false;
        handbraking = false;
        setChanged();
    }

    // ── Server tick ───────────────────────────────────────────────────────────

    public static void serverTick(Level level, BlockPos pos, BlockState state, CarSeatBlockEntity be) {
        be.tick();
    }

    private void tick() {
        if (seatedPlayerUUID == null) return;

        // Re-resolve after death or reconnect. Eject if the player is not in this level.
        if (seatedPlayer == null || !seatedPlayer.isAlive()) {
            seatedPlayer = level.getPlayerByUUID(seatedPlayerUUID);
            if (seatedPlayer == null) { eject(); return; }
        }

        // Check the player is still riding our dummy and that dummy is still
        // alive. If stopRiding() was called externally, this catches it and
        // cleans up.
        if (dummySeatEntity == null
                || seatedPlayer.getVehicle() != dummySeatEntity
                || dummySeatEntity.isRemoved()) {
            eject();
            return;
        }

        // Clear fallDistance each tick so no fall damage lands when seated.
        seatedPlayer.fallDistance = 0f;

        // Passenger seats never write inputs.
        if (isDriverSeat()) {
            CarCenterBlockEntity center = findCenter();
            if (center != null && center.isRunning) {
                // Pressing forward (zza 1) gives throttle -1.
                throttle = -seatedPlayer.zza;
                steer    = seatedPlayer.xxa;
            } else {
                throttle = 0f;
                steer    = 0f;
                braking  = false;
            }
        }
    }

    @Override
    public void setRemoved() {
        // Discard the stand whenever this block entity is removed, so no invisible stand remains.
        if (dummySeatEntity != null) dummySeatEntity.discard();
        super.setRemoved();
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    /** Returns the world-space BlockPos (as a long) of the CarCenterBlockEntity this seat belongs to. */
    private long findCenterPosLong() {
        if (level == null) return 0L;
        // Check positions within ±2 blocks in the plane
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                BlockPos check = worldPosition.offset(dx, 0, dz);
                if (level.getBlockEntity(check) instanceof CarCenterBlockEntity)
                    return check.asLong();
            }
        }
        return 0L;
    }

    /**
     * Uses the same search as findCenterPosLong, so both always agree on which centre is found.
     */
    private CarCenterBlockEntity findCenter() {
        if (level == null) return null;
        // Search ±2 blocks horizontally
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                BlockPos check = worldPosition.offset(dx, 0, dz);
                if (level.getBlockEntity(check) instanceof CarCenterBlockEntity be)
                    return be;
            }
        }
        return null;
    }

    public boolean isDriverSeat()   { return getBlockState().getValue(CarSeatBlock.IS_DRIVER); }
    public boolean isOccupied()     { return seatedPlayerUUID != null; }
    public UUID    getSeatedPlayerUUID() { return seatedPlayerUUID; }

    // ── NBT ───────────────────────────────────────────────────────────────────

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider r) {
        super.saveAdditional(tag, r);
        if (seatedPlayerUUID != null) tag.putUUID("SeatedPlayer", seatedPlayerUUID);
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider r) {
        super.loadAdditional(tag, r);
        if (tag.hasUUID("SeatedPlayer")) seatedPlayerUUID = tag.getUUID("SeatedPlayer");
    }
}
