package com.caltaro.sablecars.client;

import com.caltaro.sablecars.api.CarDefinitionManager;
import com.caltaro.sablecars.registry.ModCarTypes;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side only car state.
 *
 * <p>Per-car maps keyed by the car's packed BlockPos:
 * <ul>
 *   <li>{@link #doorStates} — 5-element boolean[] per car.
 *   <li>{@link #engineRunning} — boolean mirror of the car's engine state
 *       for sound logic.
 *   <li>{@link #engineSounds} — the active engine loop per car.
 *   <li>{@link #carWorldPositions} — world-space centre and speed.
 *   <li>{@link #carTypes} — the car type per car.
 * </ul>
 * Engine loops only start once the car is within 48 blocks of the local player.
 */
@OnlyIn(Dist.CLIENT)
public final class CarClientState {

    /** [front_left, front_right, back_left, back_right, trunk]. */
    private static final ConcurrentHashMap<Long, boolean[]> doorStates = new ConcurrentHashMap<>();

    /** Cached engine-running flag per car. */
    private static final ConcurrentHashMap<Long, Boolean> engineRunning = new ConcurrentHashMap<>();

    /** Active engine loop per car — checked to avoid double-start. */
    private static final ConcurrentHashMap<Long, AbstractSoundInstance> engineSounds = new ConcurrentHashMap<>();

    /** World-space car centre + speed: [worldX, worldY, worldZ, speed].
     *  Package-private so {@link CarEngineLoopSound} can read it for smooth pitch. */
    static final ConcurrentHashMap<Long, double[]> carWorldPositions = new ConcurrentHashMap<>();

    /** Known car type per car. */
    private static final ConcurrentHashMap<Long, ResourceLocation> carTypes = new ConcurrentHashMap<>();

    // ── Local player's vehicle ────────────────────────────────────────────

    /** True while the local player is in the driver seat of any car. */
    public static boolean isDriver = false;
    /** BlockPos Long of the car the local player is driving. */
    public static long driverCarPos = 0L;

    // ── Designer preview ──────────────────────────────────────────────────

    /** Whether the designer bounding-box preview is shown. */
    public static boolean showDesignerPreview = true;
    /** Preview model ID. */
    public static String  designerPreviewModelId = "sablecars:car";

    // Bounding-box corners for the designer preview overlay.
    public static BlockPos designerBlockPos    = null;
    public static BlockPos designerCorner1     = new BlockPos(-3, 0, -3);
    public static BlockPos designerCorner2     = new BlockPos( 3, 4,  4);

    /**
     * Live wheel offsets from the designer session; null when no session active.
     */
    @Nullable public static List<double[]> designerWheelOffsets = null;

    public static void setDesignerBounds(BlockPos origin, BlockPos c1, BlockPos c2) {
        designerBlockPos  = origin;
        designerCorner1   = c1;
        designerCorner2   = c2;
    }

    private CarClientState() {}

    /**
     * Each loop is stopped before the map is cleared; once the references are dropped, nothing
     * here could stop them.
     */
    public static void clearAll() {
        Minecraft mc = Minecraft.getInstance();
        for (AbstractSoundInstance s : engineSounds.values()) {
            mc.getSoundManager().stop(s);
        }
        engineSounds.clear();
        engineRunning.clear();
        doorStates.clear();
        carWorldPositions.clear();
        carTypes.clear();
        isDriver = false;
        driverCarPos = 0L;
        designerBlockPos = null;
        designerWheelOffsets = null;
        // -1 is the HUD's "no fuel data yet", so no old fuel bar shows in the next session.
        CarHud.update(-1, 1);
        // Synced car definitions are cleared along with the per-car state, so they start empty
        // again next time.
        CarDefinitionManager.clearSynced();
    }

    // ── Position tracking ─────────────────────────────────────────────────

    public static void setCarWorldPos(long posLong, double wx, double wy, double wz, float speed) {
        // Speed is stored as a double in slot 3 of the same array that holds the position.
        carWorldPositions.put(posLong, new double[]{wx, wy, wz, speed});
    }

    /** Position-only update — keeps the last known speed (0 if none). */
    public static void setCarWorldPos(long posLong, double wx, double wy, double wz) {
        double[] prev = carWorldPositions.get(posLong);
        // With no earlier entry, speed starts at 0 until a full update arrives.
        double speed = prev != null && prev.length >= 4 ? prev[3] : 0.0;
        carWorldPositions.put(posLong, new double[]{wx, wy, wz, speed});
    }

    /** Current client-side speed (m/s) for a car — 0 if none known yet. */
    public static double getCarSpeed(long posLong) {
        double[] p = carWorldPositions.get(posLong);
        return p != null && p.length >= 4 ? p[3] : 0.0;
    }

    public static void setCarType(long posLong, ResourceLocation typeId) {
        carTypes.put(posLong, typeId);
    }

    public static ResourceLocation getCarTypeId(long posLong) {
        // Cars with no synced type use the standard type's sounds and physics.
        return carTypes.getOrDefault(posLong, ModCarTypes.STANDARD_ID);
    }

    // ── Engine state ──────────────────────────────────────────────────────

    public static boolean isEngineRunning(long posLong) {
        // A car never reported counts as not running, because the null lookup is not TRUE.
        return Boolean.TRUE.equals(engineRunning.get(posLong));
    }

    public static void setEngineRunning(long posLong, boolean running) {
        // The flag is written before the loop starts. CarEngineLoopSound.tick stops itself once
        // this flag reads false.
        engineRunning.put(posLong, running);
        Minecraft mc = Minecraft.getInstance();
        if (running) {
            startEngineLoop(posLong, mc);
        } else {
            stopEngineLoop(posLong, mc);
        }
    }

    public static void syncEngineRunning(long posLong, boolean running) {
        engineRunning.put(posLong, running);
        Minecraft mc = Minecraft.getInstance();
        if (running) {
            startEngineLoop(posLong, mc);
        } else {
            stopEngineLoop(posLong, mc);
        }
    }

    private static void startEngineLoop(long posLong, Minecraft mc) {
        // The start is skipped with no world or player. checkAndStartEngineLoops retries every
        // tick, so the loop still starts once both exist.
        if (mc.level == null || mc.player == null) return;
        AbstractSoundInstance existing = engineSounds.get(posLong);
        // Only an active sound blocks a restart. A finished instance, for example one that stopped
        // at range, is replaced.
        if (existing != null && mc.getSoundManager().isActive(existing)) return;

        // Resolve sound position — world-space if known, else raw grid-cell.
        double sx, sy, sz;
        double[] w = carWorldPositions.get(posLong);
        if (w != null) {
            sx = w[0]; sy = w[1]; sz = w[2];
        } else {
            // Falls back to the centre of the packed block cell until a world position is known.
            BlockPos p = BlockPos.of(posLong);
            sx = p.getX() + 0.5; sy = p.getY() + 0.5; sz = p.getZ() + 0.5;
        }

        // Squared comparison: 48 * 48 = 2304. This must not exceed MAX_RANGE in
        // CarEngineLoopSound. Otherwise a car between the two ranges would have its loop started
        // and then stopped on every tick.
        if (mc.player != null && mc.player.distanceToSqr(sx, sy, sz) > 48 * 48) return;

        SoundEvent engineSound = ModCarTypes.get(getCarTypeId(posLong)).sounds().engineLoop();
        CarEngineLoopSound sound = new CarEngineLoopSound(engineSound, posLong, sx, sy, sz);
        // The map is updated before playing, so the next check sees this instance.
        engineSounds.put(posLong, sound);
        mc.getSoundManager().play(sound);
    }

    /** Tick-checks all "running" cars that lack an active sound. */
    public static void checkAndStartEngineLoops(Minecraft mc) {
        // Runs every tick. Cars already playing return early at the isActive check.
        for (var e : engineRunning.entrySet()) {
            if (Boolean.TRUE.equals(e.getValue())) {
                startEngineLoop(e.getKey(), mc);
            }
        }
    }

    private static void stopEngineLoop(long posLong, Minecraft mc) {
        AbstractSoundInstance sound = engineSounds.remove(posLong);
        if (sound != null) mc.getSoundManager().stop(sound);
    }

    // ── Driver state ──────────────────────────────────────────────────────

    public static void setDriver(boolean driver, long carPosLong, Minecraft mc) {
        isDriver = driver;
        // driverCarPos is reset to 0 when not driving. Check isDriver before using it.
        driverCarPos = driver ? carPosLong : 0L;
    }

    // ── Doors ─────────────────────────────────────────────────────────────

    public static boolean getDoor(long posLong, int door) {
        boolean[] s = doorStates.get(posLong);
        // A car with no door data reports every door closed. door indexes the five-slot array, 0
        // to 4.
        return s != null && s[door];
    }

    public static void updateDoors(long posLong, boolean fl, boolean fr, boolean bl, boolean br, boolean trunk) {
        // A fresh array is stored each time, so readers never see a half-updated set of doors.
        doorStates.put(posLong, new boolean[]{fl, fr, bl, br, trunk});
    }
}
