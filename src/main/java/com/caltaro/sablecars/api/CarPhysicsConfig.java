/*
 * Holds one car type's tuning values as public final fields, filled only through the nested
 * Builder. The Builder starts every field at the standard car's value. Each setter overwrites one
 * field and returns the builder, and build() copies the current values into a new config. Callers
 * with partial overrides, such as the JSON loader's buildPhysics, call only the setters they have
 * values for, so the rest keep the standard values. defaults() is simply a builder with no setters
 * called.
 */
package com.caltaro.sablecars.api;

/**
 * Immutable physics tuning parameters for a car type.
 * All fields have defaults matching the standard car.
 * Override via the builder to customize a car type.
 */
public final class CarPhysicsConfig {

    public final double maxThrust;
    public final double maxAirflow;
    public final double maxSpeed;
    public final double dragCoeff;
    public final double rollingResistance;
    public final double lateralGrip;
    public final double gripAccel;
    public final double steerRate;
    public final double steerResponse;
    public final int    fuelCapacity;

    // Suspension
    public final double wheelSpring;
    public final double wheelDamp;
    public final double wheelRestLen;
    public final double wheelMaxComp;

    // Gyroscopic stabilisation
    public final double gyroStrength;
    public final double gyroDamp;

    // Wheel offsets in car-local space
    public final double[][] wheelOffsets;

    /**
     * One {x, y, z} row per wheel: x is ±1, y is -1 and z is ±2. The four rows therefore mark the
     * corners of a 2 by 4 rectangle one unit below the car's origin. Every config built without
     * wheelOffsets(...) refers to this same array.
     */
    private static final double[][] DEFAULT_WHEEL_OFFSETS = {
            {-1.0, -1.0, -2.0}, {1.0, -1.0, -2.0},
            {-1.0, -1.0,  2.0}, {1.0, -1.0,  2.0},
    };

    /**
     * Copies each builder value as it stands when build() runs, so later setter calls on the same
     * builder leave this config unchanged. The wheelOffsets array is taken by reference.
     */
    private CarPhysicsConfig(Builder b) {
        this.maxThrust         = b.maxThrust;
        this.maxAirflow        = b.maxAirflow;
        this.maxSpeed          = b.maxSpeed;
        this.dragCoeff         = b.dragCoeff;
        this.rollingResistance = b.rollingResistance;
        this.lateralGrip       = b.lateralGrip;
        this.gripAccel         = b.gripAccel;
        this.steerRate         = b.steerRate;
        this.steerResponse     = b.steerResponse;
        this.fuelCapacity      = b.fuelCapacity;
        this.wheelSpring       = b.wheelSpring;
        this.wheelDamp         = b.wheelDamp;
        this.wheelRestLen      = b.wheelRestLen;
        this.wheelMaxComp      = b.wheelMaxComp;
        this.gyroStrength      = b.gyroStrength;
        this.gyroDamp          = b.gyroDamp;
        this.wheelOffsets      = b.wheelOffsets;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Standard car defaults. */
    public static CarPhysicsConfig defaults() {
        return new Builder().build();
    }

    /**
     * Setters do no range checks, so any double, including zero or a negative value, reaches the
     * built config. For example, builder().maxSpeed(30.0).build() gives maxSpeed 30.0 while
     * maxThrust stays 300.0.
     */
    public static final class Builder {
        private double maxThrust         = 300.0;
        private double maxAirflow        = 150.0;
        private double maxSpeed          = 27.0;
        private double dragCoeff         = 0.008;
        private double rollingResistance = 0.6;
        private double lateralGrip       = 0.95;
        private double gripAccel         = 18.0;
        private double steerRate         = 0.075;
        private double steerResponse     = 0.10;
        private int    fuelCapacity      = 24000;

        private double wheelSpring  = 15.0;
        private double wheelDamp    = 5.0;
        private double wheelRestLen = 0.5;
        private double wheelMaxComp = 1.5;

        private double gyroStrength = 25.0;
        private double gyroDamp     = 15.0;

        private double[][] wheelOffsets = DEFAULT_WHEEL_OFFSETS;

        public Builder maxThrust(double v)         { this.maxThrust = v;         return this; }
        public Builder maxAirflow(double v)        { this.maxAirflow = v;        return this; }
        public Builder maxSpeed(double v)          { this.maxSpeed = v;          return this; }
        public Builder dragCoeff(double v)         { this.dragCoeff = v;         return this; }
        public Builder rollingResistance(double v) { this.rollingResistance = v; return this; }
        public Builder lateralGrip(double v)       { this.lateralGrip = v;       return this; }
        public Builder gripAccel(double v)         { this.gripAccel = v;         return this; }
        public Builder steerRate(double v)         { this.steerRate = v;         return this; }
        public Builder steerResponse(double v)     { this.steerResponse = v;     return this; }
        public Builder fuelCapacity(int v)         { this.fuelCapacity = v;      return this; }
        public Builder wheelSpring(double v)       { this.wheelSpring = v;       return this; }
        public Builder wheelDamp(double v)         { this.wheelDamp = v;         return this; }
        public Builder wheelRestLen(double v)      { this.wheelRestLen = v;      return this; }
        public Builder wheelMaxComp(double v)      { this.wheelMaxComp = v;      return this; }
        public Builder gyroStrength(double v)      { this.gyroStrength = v;      return this; }
        public Builder gyroDamp(double v)          { this.gyroDamp = v;          return this; }
        /**
         * Replaces the whole offsets array rather than merging rows. The JSON loader calls this
         * only for a non-empty array, so an empty override keeps the four default wheels.
         */
        public Builder wheelOffsets(double[][] v)  { this.wheelOffsets = v;      return this; }

        public CarPhysicsConfig build() { return new CarPhysicsConfig(this); }
    }
}
