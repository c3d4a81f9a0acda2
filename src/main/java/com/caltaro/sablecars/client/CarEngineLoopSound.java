package com.caltaro.sablecars.client;

import com.caltaro.sablecars.registry.ModCarTypes;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Looping engine sound instance that tracks a car.
 *
 * <p>Handles four concerns on every client tick:
 * <ol>
 *   <li><b>Engine state</b> — if the car's {@code engineRunning} flag drops to
 *       {@code false} the sound stops itself.
 *   <li><b>Position tracking</b> — follows the car's world-space centre so the
 *       sound stays correctly positioned while the car moves. Keeps its initial
 *       position until a world position is known.
 *   <li><b>Pitch scaling</b> — reads the cached speed from
 *       {@link CarClientState#getCarSpeed(long)} and lerps pitch from
 *       0.8 at engine-on-idle up to 1.45 at the car type's max speed.
 *       {@code pitch += (target-pitch)*0.15} means the sound glides
 *       instead of snapping.
 *   <li><b>Distance</b> — volume falls off linearly to zero at 48 blocks,
 *       where the sound stops.
 * </ol>
 */
@OnlyIn(Dist.CLIENT)
public class CarEngineLoopSound extends AbstractSoundInstance implements TickableSoundInstance {

    /** BlockPos.asLong() key into {@link CarClientState} maps. */
    private final long carPosLong;
    /**
     * Once set, this is never cleared. A restart goes through a new instance created in
     * CarClientState.
     */
    private boolean stopped = false;

    private static final float MAX_RANGE = 48f;

    /** Pitch range — minimum at engine-on idle, maximum at the car type's max speed. */
    private static final float PITCH_IDLE  = 0.80f;
    /**
     * 0.80 + 0.65 = 1.45 at full speed.
     */
    private static final float PITCH_SPAN  = 0.65f;  // → 1.45 at max speed
    /**
     * Each tick closes 15% of the gap. From 0.80 toward 1.45, the first tick gives 0.8975.
     */
    private static final float PITCH_LERP  = 0.15f;  // smooths speed changes

    CarEngineLoopSound(SoundEvent event, long carPosLong, double x, double y, double z) {
        super(event, SoundSource.BLOCKS, RandomSource.create());
        this.carPosLong = carPosLong;
        this.x = x;
        this.y = y;
        this.z = z;
        this.volume  = 1.0f;
        this.pitch   = PITCH_IDLE;
        this.looping = true;
        this.relative = false;
        this.delay = 0;
        // Built-in attenuation is off; tick() sets the volume from distance instead.
        this.attenuation = SoundInstance.Attenuation.NONE;
    }

    @Override
    public void tick() {
        // Stops without moving or repitching. The sound manager then drops the instance.
        if (!CarClientState.isEngineRunning(carPosLong)) {
            stopped = true;
            return;
        }

        // ── Position tracking ─────────────────────────────────────────────────
        double[] pos = CarClientState.carWorldPositions.get(carPosLong);
        // With no world position yet, the sound stays at its starting coordinates.
        if (pos != null) {
            x = pos[0];
            y = pos[1];
            z = pos[2];
        }

        // ── Pitch scaling ─────────────────────────────────────────────────────
        // Cap the speed fraction at 1 so a speed above maxSpeed cannot push
        // the pitch past the ceiling.
        double maxSpeed = ModCarTypes.get(CarClientState.getCarTypeId(carPosLong)).physics().maxSpeed;
        // The divisor is at least 1, so a zero maxSpeed cannot divide by zero. Example: speed 10
        // with maxSpeed 20 gives 0.5, so the target pitch is 1.125.
        double speedFrac = Math.min(1.0, CarClientState.getCarSpeed(carPosLong) / Math.max(1.0, maxSpeed));
        float targetPitch = PITCH_IDLE + PITCH_SPAN * (float) speedFrac;
        pitch += (targetPitch - pitch) * PITCH_LERP;

        // ── Distance falloff ──────────────────────────────────────────────────
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            double dist = Math.sqrt(mc.player.distanceToSqr(x, y, z));
            // Example: at 24 blocks the volume is 0.5. At 48 or more it is 0 and the sound stops.
            volume = (float) Math.max(0, 1.0 - dist / MAX_RANGE);
            if (volume <= 0.0f) stopped = true;
        }
    }

    @Override
    public boolean isStopped() { return stopped; }
}
