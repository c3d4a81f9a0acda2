package com.caltaro.sablecars.client;

import com.caltaro.sablecars.api.CarSoundSet;
import com.caltaro.sablecars.registry.ModCarTypes;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Manages per-tick sound decisions on the client.
 *
 * <ul>
 *   <li>Starting the engine loop (delegated to {@link CarClientState#checkAndStartEngineLoops}).
 *   <li>Playing a one-shot throttle "vroom" on every fresh W/S key press.
 * </ul>
 * Stopping the engine loop is handled inside {@link CarEngineLoopSound#tick} (reads
 * {@code CarClientState.isEngineRunning}).
 */
@OnlyIn(Dist.CLIENT)
public final class CarSoundManager {

    private CarSoundManager() {}

    /** Tracks W/S key state across ticks for rising-edge detection. */
    private static boolean wasThrottle = false;

    public static void tick(Minecraft mc) {
        // Engine-loop start for running cars without an active sound.
        CarClientState.checkAndStartEngineLoops(mc);

        LocalPlayer player = mc.player;
        boolean inVehicle = player != null && player.getVehicle() != null;
        boolean driver = inVehicle && CarClientState.isDriver;
        boolean engineOn = driver && CarClientState.isEngineRunning(CarClientState.driverCarPos);

        if (!engineOn) {
            // Reset while the engine is off. A key already held when the engine turns on still
            // plays one vroom on the first tick.
            wasThrottle = false;
            return;
        }

        CarSoundSet sounds = ModCarTypes.get(CarClientState.getCarTypeId(CarClientState.driverCarPos)).sounds();

        // Only W/S matter — steering has no dedicated sound.
        boolean throttle = mc.options.keyUp.isDown() || mc.options.keyDown.isDown();

        // Play throttle "vroom" on the rising edge (fresh key press, not held).
        if (throttle && !wasThrottle) {
            // forUI plays without a world position, so the vroom is always at full volume.
            mc.getSoundManager().play(SimpleSoundInstance.forUI(sounds.throttle(), 1.0f, 1.0f));
        }
        // This is updated on every engine-on tick, so holding the key plays nothing further.
        wasThrottle = throttle;
    }

    /** Play the brake sound of the car the local player is driving. */
    public static void playBrakeSound(Minecraft mc) {
        // The car is resolved through driverCarPos, and an unknown key falls back to the standard
        // type's sounds.
        CarSoundSet sounds = ModCarTypes.get(CarClientState.getCarTypeId(CarClientState.driverCarPos)).sounds();
        mc.getSoundManager().play(
            SimpleSoundInstance.forUI(sounds.brake(), 1.0f, 1.0f));
    }
}
