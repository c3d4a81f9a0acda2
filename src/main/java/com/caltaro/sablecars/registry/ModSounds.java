/*
 * Registers the car sound events through one helper that uses the same name for the registry path
 * and the sound's location, so both read sablecars:<name>. ModCarTypes builds its standard sound
 * set from most of these holders.
 */
package com.caltaro.sablecars.registry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModSounds {

    /**
     * SOUNDS is declared above the sound fields, so it is already set when their initializers call
     * register. Java runs static initializers in text order.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(BuiltInRegistries.SOUND_EVENT, "sablecars");

    public static final DeferredHolder<SoundEvent, SoundEvent> CAR_START =
            register("car_start");

    public static final DeferredHolder<SoundEvent, SoundEvent> CAR_OFF =
            register("car_off");

    public static final DeferredHolder<SoundEvent, SoundEvent> CAR_ENGINE =
            register("car_engine");

    public static final DeferredHolder<SoundEvent, SoundEvent> CAR_THROTTLE =
            register("car_throttle");

    public static final DeferredHolder<SoundEvent, SoundEvent> CAR_BRAKE =
            register("car_brake");

    public static final DeferredHolder<SoundEvent, SoundEvent> CAR_FILL_TANK =
            register("car_fill_tank");

    public static final DeferredHolder<SoundEvent, SoundEvent> CAR_DOOR_OPEN =
            register("car_door_open");

    public static final DeferredHolder<SoundEvent, SoundEvent> CAR_DOOR_CLOSE =
            register("car_door_close");

    public static final DeferredHolder<SoundEvent, SoundEvent> CAR_TRUNK_OPEN =
            register("car_trunk_open");

    public static final DeferredHolder<SoundEvent, SoundEvent> CAR_TRUNK_CLOSE =
            register("car_trunk_close");

    private static DeferredHolder<SoundEvent, SoundEvent> register(String name) {
        ResourceLocation loc = ResourceLocation.fromNamespaceAndPath("sablecars", name);
        // The location is built outside the supplier and captured, so the supplier only creates
        // the event. A variable-range event is heard farther the louder it is played.
        return SOUNDS.register(name, () -> SoundEvent.createVariableRangeEvent(loc));
    }
}
