package com.caltaro.sablecars.registry;

import com.caltaro.sablecars.api.CarPhysicsConfig;
import com.caltaro.sablecars.api.CarSoundSet;
import com.caltaro.sablecars.api.CarType;
import com.caltaro.sablecars.internal.StandardCarLayout;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/**
 * Registry of {@link CarType}s keyed by {@link ResourceLocation}.
 *
 * <p>Holds the built-in "standard" car. Other types are added with
 * {@link #register(ResourceLocation, CarType)} or, for JSON-loaded types,
 * {@link #registerOrReplace(ResourceLocation, CarType)}.
 */
public final class ModCarTypes {

    /** Canonical id for the built-in standard car type. */
    public static final ResourceLocation STANDARD_ID = ResourceLocation.fromNamespaceAndPath("sablecars",
            "standard");

    /**
     * LinkedHashMap keeps insertion order, which entries() exposes. Replacing a value under an
     * existing key keeps that key's original position.
     */
    private static final Map<ResourceLocation, CarType> REGISTRY = new LinkedHashMap<>();

    /** Resource locations registered by JSON resource-load events. */
    private static final Set<ResourceLocation> JSON_LOADED =
            new HashSet<>();

    /**
     * The built-in standard car type, registered under {@link #STANDARD_ID}.
     */
    public static CarType STANDARD;

    /**
     * STANDARD stays null until this runs, so get() returns null for unknown ids before then. A
     * second call throws, because register rejects the duplicate STANDARD_ID.
     */
    public static void initDefaults() {
        STANDARD = CarType.builder()
                .physics(CarPhysicsConfig.defaults())
                .sounds(CarSoundSet.builder()
                        .engineLoop(ModSounds.CAR_ENGINE)
                        .engineStart(ModSounds.CAR_START)
                        .engineStop(ModSounds.CAR_OFF)
                        .throttle(ModSounds.CAR_THROTTLE)
                        .brake(ModSounds.CAR_BRAKE)
                        .doorOpen(ModSounds.CAR_DOOR_OPEN)
                        .doorClose(ModSounds.CAR_DOOR_CLOSE)
                        .trunkOpen(ModSounds.CAR_TRUNK_OPEN)
                        .trunkClose(ModSounds.CAR_TRUNK_CLOSE)
                        .build())
                .layout(new StandardCarLayout())
                .addTextures("car",
                        "car_yellow", "car_white", "car_old_white", "car_blue", "car_red", "car_green",
                        "car_black", "car_rusty", "car_pink")
                .build();
        register(STANDARD_ID, STANDARD);
    }

    /**
     * Register a car type under {@code id}.
     *
     * @throws IllegalArgumentException if {@code id} is already registered
     */
    public static void register(ResourceLocation id, CarType type) {
        // This also rejects ids already added by registerOrReplace, so code registration of an id
        // after a JSON load of the same id throws.
        if (REGISTRY.containsKey(id)) {
            throw new IllegalArgumentException("Duplicate car type id: " + id);
        }
        REGISTRY.put(id, type);
    }

    /** @return the registered {@link CarType}, or the standard type as a
     *          fall-back if {@code id} is absent. */
    public static CarType get(ResourceLocation id) {
        // Any absent id, including one removed by clearJsonLoaded, resolves to STANDARD instead of
        // null.
        return REGISTRY.getOrDefault(id, STANDARD);
    }

    /** Read-only view of every registry entry, in registration order. */
    public static Collection<Map.Entry<ResourceLocation, CarType>> entries() {
        // A live read-only view: later registrations, replacements and clears show through it.
        return Collections.unmodifiableSet(REGISTRY.entrySet());
    }

    /** @return {@code true} when {@code id} is currently registered. */
    public static boolean has(ResourceLocation id) {
        return REGISTRY.containsKey(id);
    }

    /** Register from a JSON resource load. Replaces earlier JSON registrations of the
     *  same id; a no-op for the built-in standard id or an id registered in code. */
    public static void registerOrReplace(ResourceLocation id, CarType type) {
        // JSON can never replace the built-in standard type.
        if (id.equals(STANDARD_ID)) return;
        // Present but not in JSON_LOADED means the id was added through register.
        if (REGISTRY.containsKey(id) && !JSON_LOADED.contains(id)) {
            return; // A programmatic type wins over JSON for the same id.
        }
        // Reached for a new id or one previously loaded from JSON. A repeat load overwrites the
        // value in place.
        REGISTRY.put(id, type);
        JSON_LOADED.add(id);
    }

    /** Remove everything previously registered via JSON. Programmatic registrations survive. */
    public static void clearJsonLoaded() {
        // Only JSON ids are removed. Code-registered ids are never in JSON_LOADED, so they stay.
        for (ResourceLocation id : JSON_LOADED) REGISTRY.remove(id);
        JSON_LOADED.clear();
    }

    private ModCarTypes() {}
}
