package com.caltaro.sablecars.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.caltaro.sablecars.SableCars;
import com.caltaro.sablecars.api.layout.JsonCarLayout;
import com.caltaro.sablecars.registry.ModCarTypes;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.fml.loading.FMLPaths;

import org.jetbrains.annotations.Nullable;

/**
 * Registers custom car types from JSON definitions.
 *
 * <p>Two sources are merged:
 * <ul>
 *   <li><b>Datapack resources</b> — {@code data/<ns>/cars/<name>.json}, registered
 *       under {@code <ns>:<name>}.
 *   <li><b>Local config folder</b> — {@code <config>/sablecars/cars/<name>.json},
 *       the source the in-game editor saves to, registered under
 *       {@code sablecars:<name>}.
 * </ul>
 *
 * <p>{@link #serializedDefinitions()} returns the loaded definitions as JSON, and
 * {@link #applySynced}/{@link #clearSynced} register or drop a set received from
 * a server.
 */
public final class CarDefinitionManager {

    /**
     * Pretty printing keeps files saved to the config folder readable by hand. The same instance
     * also writes the JSON sent by serializedDefinitions.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** Datapack folder: data/<ns>/cars/<name>.json */
    private static final String FOLDER = "cars";

    /** Local config folder: <config>/sablecars/cars/ */
    private static final Path CONFIG_CARS_DIR =
            FMLPaths.CONFIGDIR.get().resolve("sablecars").resolve("cars");

    /**
     * Every definition that {@link #register} accepted, keyed by its registry
     * id. Populated by {@link #loadAll}; consumed by {@link #serializedDefinitions}.
     */
    private static final Map<ResourceLocation, CarDefinitionFile> LOADED_DEFS = new LinkedHashMap<>();

    /**
     * Set on a connected client when the server has synced its definitions.
     * While non-null it is registered again at the end of every {@link #loadAll}.
     */
    @Nullable
    private static Map<ResourceLocation, CarDefinitionFile> syncedDefs = null;

    private CarDefinitionManager() {}

    // ─────────────────────────────────────────────────────────────────────────
    // Save / load (config folder — editor source of truth)
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Saves a car definition to the local config folder.
     *
     * @param name  car name; characters other than letters, digits, _ and - become _
     * @param file  the definition to save
     * @return {@code true} on success
     */
    public static boolean save(String name, CarDefinitionFile file) {
        try {
            Files.createDirectories(CONFIG_CARS_DIR);
            // Names that sanitise alike share one file, so a later save overwrites an earlier one.
            // For example, "a b" and "a!b" both become a_b.json.
            Path out = CONFIG_CARS_DIR.resolve(sanitize(name) + ".json");
            try (Writer w = Files.newBufferedWriter(out, StandardCharsets.UTF_8)) {
                GSON.toJson(file, w);
            }
            SableCars.LOGGER.info("[CarDefinitionManager] Saved car '{}' to {}", name, out);
            return true;
        } catch (IOException e) {
            SableCars.LOGGER.error("[CarDefinitionManager] Failed to save car '{}'", name, e);
            return false;
        }
    }

    /**
     * Loads a car definition from the local config folder.
     *
     * @param name  name without .json extension
     * @return the definition, or {@code null} if not found/parseable
     */
    @Nullable
    public static CarDefinitionFile load(String name) {
        Path in = CONFIG_CARS_DIR.resolve(sanitize(name) + ".json");
        // A missing file returns null without logging; only read and parse failures are logged.
        if (!Files.exists(in)) return null;
        try (Reader r = Files.newBufferedReader(in, StandardCharsets.UTF_8)) {
            // Gson returns null for an empty file, so that case also yields null.
            return GSON.fromJson(r, CarDefinitionFile.class);
        } catch (IOException | JsonSyntaxException e) {
            SableCars.LOGGER.error("[CarDefinitionManager] Failed to load car '{}'", name, e);
            return null;
        }
    }

    public static String physicsToJson(@Nullable CarDefinitionFile.PhysicsOverrides physics) {
        // Absence is encoded as an empty string, which physicsFromJson turns back into null.
        return physics == null ? "" : GSON.toJson(physics);
    }

    @Nullable
    public static CarDefinitionFile.PhysicsOverrides physicsFromJson(@Nullable String json) {
        // Null, blank and malformed input all give null, so callers cannot tell bad JSON from no
        // overrides.
        if (json == null || json.isBlank()) return null;
        try {
            return GSON.fromJson(json, CarDefinitionFile.PhysicsOverrides.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** The registry id a config-folder car is registered under. */
    public static ResourceLocation configCarId(String name) {
        // This uses the same sanitising as save and load, so the id matches the file saved under
        // that name.
        return ResourceLocation.fromNamespaceAndPath("sablecars", sanitize(name));
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Datapack + config-folder scanning
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Scans the local config folder and every pack's {@code data/<ns>/cars/<name>.json},
     * building a {@link CarType} for each valid definition.
     *
     * <p>Also re-applies the most recent server-synced set, so a resource reload
     * on a connected client keeps the server's cars registered.
     */
    public static void loadAll(ResourceManager resourceManager) {
        // Both are cleared first, so cars removed from the folder or from packs do not survive a
        // reload.
        ModCarTypes.clearJsonLoaded();
        LOADED_DEFS.clear();

        // Config folder first, then datapacks; a later registration with the same id replaces the earlier one.
        loadFromConfig();
        // Datapacks load after the config folder, so a datapack car in the sablecars namespace
        // replaces a config car of the same name.
        loadFromResources(resourceManager);

        // The synced set goes last so that server definitions win over local ones with the same
        // id.
        if (syncedDefs != null) {
            syncedDefs.forEach(CarDefinitionManager::register);
        }
    }

    /**
     * Serialises every currently loaded definition as {@code id → json}.
     */
    public static Map<ResourceLocation, String> serializedDefinitions() {
        Map<ResourceLocation, String> out = new LinkedHashMap<>();
        // Iteration follows insertion order. An id registered again keeps its first position but
        // carries the newest definition.
        LOADED_DEFS.forEach((id, def) -> out.put(id, GSON.toJson(def)));
        return out;
    }

    /** Convenience: parse a synced JSON string back into a definition. */
    @Nullable
    public static CarDefinitionFile fromJson(String json) {
        try {
            return GSON.fromJson(json, CarDefinitionFile.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Client-side: registers the server's definitions and keeps them so that
     * {@link #loadAll} re-applies them until {@link #clearSynced} is called.
     */
    public static void applySynced(Map<ResourceLocation, CarDefinitionFile> defs) {
        // The map is copied, so later changes to the caller's map do not alter what loadAll
        // re-applies.
        syncedDefs = new LinkedHashMap<>(defs);
        defs.forEach(CarDefinitionManager::register);
        SableCars.LOGGER.info("[CarDefinitionManager] Applied {} server-synced car definition(s).", defs.size());
    }

    /** Drop the synced set and fall back to locally loaded definitions. */
    public static void clearSynced() {
        // Types already registered from the synced set stay until the next loadAll clears and
        // rebuilds without them.
        syncedDefs = null;
    }

    private static void loadFromConfig() {
        if (!Files.isDirectory(CONFIG_CARS_DIR)) return;
        try (Stream<Path> files = Files.list(CONFIG_CARS_DIR)) {
            // The listing is not recursive; subfolders are ignored.
            for (Path path : files.filter(p -> p.toString().endsWith(".json")).toList()) {
                String fileName = path.getFileName().toString();
                // For example, "sedan.json" gives the name "sedan".
                String name = fileName.substring(0, fileName.length() - ".json".length());
                try (Reader r = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                    CarDefinitionFile def = GSON.fromJson(r, CarDefinitionFile.class);
                    register(configCarId(name), def);
                } catch (IOException | JsonSyntaxException e) {
                    // Failures are caught per file, so one bad file does not stop the rest from
                    // loading.
                    SableCars.LOGGER.error("[CarDefinitionManager] Failed to load {}", path, e);
                }
            }
        } catch (IOException e) {
            SableCars.LOGGER.error("[CarDefinitionManager] Failed to list {}", CONFIG_CARS_DIR, e);
        }
    }

    private static void loadFromResources(ResourceManager resourceManager) {
        Map<ResourceLocation, Resource> found = resourceManager.listResources(
                FOLDER,
                loc -> loc.getPath().endsWith(".json")
        );
        for (Map.Entry<ResourceLocation, Resource> entry : found.entrySet()) {
            ResourceLocation fileLoc = entry.getKey();
            // data/<ns>/cars/<name>.json → id
            String path = fileLoc.getPath();
            // FOLDER.length() + 1 strips "cars/". For example, "cars/sedan.json" in namespace
            // mymod gives the id mymod:sedan.
            String name = path.substring(FOLDER.length() + 1, path.length() - ".json".length());
            ResourceLocation carId = ResourceLocation.fromNamespaceAndPath(fileLoc.getNamespace(), name);

            try (Reader r = new InputStreamReader(entry.getValue().open(), StandardCharsets.UTF_8)) {
                CarDefinitionFile def = GSON.fromJson(r, CarDefinitionFile.class);
                register(carId, def);
            } catch (IOException | JsonSyntaxException e) {
                SableCars.LOGGER.error("[CarDefinitionManager] Failed to load resource {}", fileLoc, e);
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Registration
    // ─────────────────────────────────────────────────────────────────────────

    private static void register(ResourceLocation carId, @Nullable CarDefinitionFile def) {
        // A null def comes from empty JSON. Only model and layout are required; everything else
        // falls back to defaults.
        if (def == null || def.model == null || def.layout == null) {
            SableCars.LOGGER.error(
                    "[CarDefinitionManager] Car '{}' is missing required fields (model/layout) — skipped",
                    carId);
            return;
        }
        // The standard car's sound set is used for every JSON car.
        if (ModCarTypes.STANDARD == null) {
            SableCars.LOGGER.error(
                    "[CarDefinitionManager] Car '{}' skipped — sablecars not yet initialized", carId);
            return;
        }

        // An invalid model id skips only this car.
        ResourceLocation modelId;
        try {
            modelId = ResourceLocation.parse(def.model);
        } catch (Exception e) {
            SableCars.LOGGER.error("[CarDefinitionManager] Car '{}' has an invalid model id '{}' — skipped",
                    carId, def.model);
            return;
        }

        CarType.Builder builder = CarType.builder()
                .physics(buildPhysics(def.physics))
                .sounds(ModCarTypes.STANDARD.sounds())
                .layout(JsonCarLayout.fromFile(def.layout))
                .model(modelId)
                // The animation id is the same as the model id.
                .animation(modelId);

        // With no textures, the model path is the single variant. For example, model "mymod:sedan"
        // gives the texture "sedan".
        if (def.textures != null && !def.textures.isEmpty()) {
            builder.addTextures(def.textures.toArray(new String[0]));
        } else {
            builder.addTextures(modelId.getPath());
        }

        ModCarTypes.registerOrReplace(carId, builder.build());
        // The definition is recorded only after its type is registered, so serializedDefinitions
        // holds only cars that built here.
        LOADED_DEFS.put(carId, def);
        SableCars.LOGGER.info("[CarDefinitionManager] Registered car type '{}' (model '{}')", carId, modelId);
    }

    private static CarPhysicsConfig buildPhysics(@Nullable CarDefinitionFile.PhysicsOverrides o) {
        CarPhysicsConfig.Builder b = CarPhysicsConfig.builder();
        // Null overrides give the standard car's physics unchanged.
        if (o == null) return b.build();
        if (o.max_thrust          != null) b.maxThrust(o.max_thrust);
        if (o.max_airflow         != null) b.maxAirflow(o.max_airflow);
        if (o.max_speed           != null) b.maxSpeed(o.max_speed);
        if (o.drag_coeff          != null) b.dragCoeff(o.drag_coeff);
        if (o.rolling_resistance  != null) b.rollingResistance(o.rolling_resistance);
        if (o.lateral_grip        != null) b.lateralGrip(o.lateral_grip);
        if (o.grip_accel          != null) b.gripAccel(o.grip_accel);
        if (o.steer_rate          != null) b.steerRate(o.steer_rate);
        if (o.steer_response      != null) b.steerResponse(o.steer_response);
        if (o.fuel_capacity       != null) b.fuelCapacity(o.fuel_capacity);
        if (o.wheel_spring        != null) b.wheelSpring(o.wheel_spring);
        if (o.wheel_damp          != null) b.wheelDamp(o.wheel_damp);
        if (o.wheel_rest_len      != null) b.wheelRestLen(o.wheel_rest_len);
        if (o.wheel_max_comp      != null) b.wheelMaxComp(o.wheel_max_comp);
        if (o.gyro_strength       != null) b.gyroStrength(o.gyro_strength);
        if (o.gyro_damp           != null) b.gyroDamp(o.gyro_damp);
        // An empty array is ignored and the four default wheel offsets are kept.
        if (o.wheel_offsets       != null && o.wheel_offsets.length > 0) b.wheelOffsets(o.wheel_offsets);
        return b.build();
    }

    /** Replaces anything not alphanumeric/_/- with _. */
    private static String sanitize(String name) {
        // Lower case, as resource paths must be. For example, "My Car!" becomes "my_car_".
        return name.replaceAll("[^a-zA-Z0-9_\\-]", "_").toLowerCase(Locale.ROOT);
    }
}
