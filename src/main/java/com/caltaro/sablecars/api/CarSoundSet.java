/*
 * Bundles nine sound suppliers for one car type. The Builder collects them, build() refuses to
 * finish until every one is set, and each getter calls its supplier on every request. The JSON
 * loader does not build its own set. It passes the standard car's CarSoundSet to every JSON car,
 * so all such cars share that one instance.
 */
package com.caltaro.sablecars.api;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;

/**
 * All sounds a car type uses. Each getter resolves lazily from the Supplier
 * passed to the builder, so the sounds only need to exist when first played.
 */
public final class CarSoundSet {

    /**
     * All nine are non-null once constructed, since the only constructor takes a Builder and only
     * build() calls it, after checking each field.
     */
    private final Supplier<SoundEvent> engineLoop;
    private final Supplier<SoundEvent> engineStart;
    private final Supplier<SoundEvent> engineStop;
    private final Supplier<SoundEvent> throttle;
    private final Supplier<SoundEvent> brake;
    private final Supplier<SoundEvent> doorOpen;
    private final Supplier<SoundEvent> doorClose;
    private final Supplier<SoundEvent> trunkOpen;
    private final Supplier<SoundEvent> trunkClose;

    /**
     * Stores the supplier references themselves, so no sound is resolved while the set is being
     * built.
     */
    private CarSoundSet(Builder b) {
        this.engineLoop  = b.engineLoop;
        this.engineStart = b.engineStart;
        this.engineStop  = b.engineStop;
        this.throttle    = b.throttle;
        this.brake       = b.brake;
        this.doorOpen    = b.doorOpen;
        this.doorClose   = b.doorClose;
        this.trunkOpen   = b.trunkOpen;
        this.trunkClose  = b.trunkClose;
    }

    /**
     * Nothing is cached: each call runs the supplier again and returns whatever it yields at that
     * moment.
     */
    public SoundEvent engineLoop()  { return engineLoop.get(); }
    public SoundEvent engineStart() { return engineStart.get(); }
    public SoundEvent engineStop()  { return engineStop.get(); }
    public SoundEvent throttle()    { return throttle.get(); }
    public SoundEvent brake()       { return brake.get(); }
    public SoundEvent doorOpen()    { return doorOpen.get(); }
    public SoundEvent doorClose()   { return doorClose.get(); }
    public SoundEvent trunkOpen()   { return trunkOpen.get(); }
    public SoundEvent trunkClose()  { return trunkClose.get(); }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Every field starts null and the setters accept any value, null included; the missing-sound
     * check happens only in build().
     */
    public static final class Builder {
        private Supplier<SoundEvent> engineLoop;
        private Supplier<SoundEvent> engineStart;
        private Supplier<SoundEvent> engineStop;
        private Supplier<SoundEvent> throttle;
        private Supplier<SoundEvent> brake;
        private Supplier<SoundEvent> doorOpen;
        private Supplier<SoundEvent> doorClose;
        private Supplier<SoundEvent> trunkOpen;
        private Supplier<SoundEvent> trunkClose;

        public Builder engineLoop(Supplier<SoundEvent> s)  { this.engineLoop = s;  return this; }
        public Builder engineStart(Supplier<SoundEvent> s) { this.engineStart = s; return this; }
        public Builder engineStop(Supplier<SoundEvent> s)  { this.engineStop = s;  return this; }
        public Builder throttle(Supplier<SoundEvent> s)    { this.throttle = s;    return this; }
        public Builder brake(Supplier<SoundEvent> s)       { this.brake = s;       return this; }
        public Builder doorOpen(Supplier<SoundEvent> s)    { this.doorOpen = s;    return this; }
        public Builder doorClose(Supplier<SoundEvent> s)   { this.doorClose = s;   return this; }
        public Builder trunkOpen(Supplier<SoundEvent> s)   { this.trunkOpen = s;   return this; }
        public Builder trunkClose(Supplier<SoundEvent> s)  { this.trunkClose = s;  return this; }

        /**
         * The checks run in field order, and the first null field throws NullPointerException with
         * its message. For example, with both brake and doorOpen unset the error reads "brake
         * sound must be set", and doorOpen is reported only after brake is supplied.
         */
        public CarSoundSet build() {
            Objects.requireNonNull(engineLoop,  "engineLoop sound must be set");
            Objects.requireNonNull(engineStart, "engineStart sound must be set");
            Objects.requireNonNull(engineStop,  "engineStop sound must be set");
            Objects.requireNonNull(throttle,    "throttle sound must be set");
            Objects.requireNonNull(brake,       "brake sound must be set");
            Objects.requireNonNull(doorOpen,    "doorOpen sound must be set");
            Objects.requireNonNull(doorClose,   "doorClose sound must be set");
            Objects.requireNonNull(trunkOpen,   "trunkOpen sound must be set");
            Objects.requireNonNull(trunkClose,  "trunkClose sound must be set");
            return new CarSoundSet(this);
        }
    }
}
