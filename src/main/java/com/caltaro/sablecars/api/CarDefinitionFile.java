package com.caltaro.sablecars.api;

import com.caltaro.sablecars.api.layout.CarLayoutFile;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Deserialized form of a single car-model definition file.
 */
public class CarDefinitionFile {

    /** Model identifier. */
    public String model;

    /** Optional list of texture paths to apply to the car model. */
    @Nullable
    public List<String> textures;

    /** Optional physics overrides. */
    @Nullable
    public PhysicsOverrides physics;

    /** The layout embedded under the "layout" key. */
    public CarLayoutFile layout;

    // -------------------------------------------------------------------------
    // Nested physics POJO
    // -------------------------------------------------------------------------

    /** Per-model physics overrides. */
    public static class PhysicsOverrides {
        /** Maximum thrust. */
        @Nullable public Double  max_thrust;
        /** Maximum airflow. */
        @Nullable public Double  max_airflow;
        /** Maximum speed. */
        @Nullable public Double  max_speed;
        /** Air drag coefficient. */
        @Nullable public Double  drag_coeff;
        /** Rolling resistance. */
        @Nullable public Double  rolling_resistance;
        /** Lateral grip. */
        @Nullable public Double  lateral_grip;
        /** Grip acceleration. */
        @Nullable public Double  grip_accel;
        /** Steering rate. */
        @Nullable public Double  steer_rate;
        /** Steering response. */
        @Nullable public Double  steer_response;
        /** Fuel tank capacity. */
        @Nullable public Integer fuel_capacity;

        // ---- Wheel-suspension overrides ----
        /** Spring stiffness. */
        @Nullable public Double  wheel_spring;
        /** Damper resistance. */
        @Nullable public Double  wheel_damp;
        /** Spring rest length. */
        @Nullable public Double  wheel_rest_len;
        /** Max suspension compression. */
        @Nullable public Double  wheel_max_comp;
        /** Gyro strength. */
        @Nullable public Double  gyro_strength;
        /** Gyro damping. */
        @Nullable public Double  gyro_damp;
        /**
         * Optional explicit wheel-mount offsets, each {@code [x, y, z]}.
         */
        @Nullable public double[][] wheel_offsets;
    }
}
