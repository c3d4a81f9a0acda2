package com.caltaro.sablecars.api.layout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.caltaro.sablecars.SableCars;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

import org.jetbrains.annotations.Nullable;

/**
 * Utility for saving and loading car layouts to/from JSON files.
 *
 * <p>Layouts stored on disk live in {@code config/sablecars/layouts/<name>.json}.
 * Layouts bundled with a mod live as resources and are loaded via
 * {@link #loadResource}.
 */
public final class CarLayoutManager {

    /**
     * Pretty printing keeps saved layouts readable and editable by hand in the config folder.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once when the class loads, from the loader's config directory.
     */
    private static final Path LAYOUTS_DIR =
            FMLPaths.CONFIGDIR.get().resolve("sablecars").resolve("layouts");

    private CarLayoutManager() {}

    // ── Disk persistence ───────────────────────────────────────────────────────

    /**
     * Saves {@code file} as {@code config/sablecars/layouts/<name>.json}.
     *
     * @param name  filename without extension, e.g. {@code "sports_car"}
     * @return true if the file was written successfully
     */
    public static boolean save(String name, CarLayoutFile file) {
        try {
            Files.createDirectories(LAYOUTS_DIR);
            // The name is sanitized first, so "my car/v2" is written as my_car_v2.json. Distinct
            // names can collide: "a b" and "a_b" both map to a_b.json.
            Path out = LAYOUTS_DIR.resolve(sanitize(name) + ".json");
            // newBufferedWriter creates or truncates the file, so saving under an existing name
            // replaces that layout.
            try (Writer w = Files.newBufferedWriter(out, StandardCharsets.UTF_8)) {
                GSON.toJson(file, w);
            }
            SableCars.LOGGER.info("[CarLayoutManager] Saved layout '{}' to {}", name, out);
            return true;
        } catch (IOException e) {
            SableCars.LOGGER.error("[CarLayoutManager] Failed to save layout '{}'", name, e);
            return false;
        }
    }

    /**
     * Loads a layout from {@code config/sablecars/layouts/<name>.json}.
     *
     * @return the deserialized layout, or {@code null} if the file is missing, cannot be read or
     *         is not valid JSON
     */
    @Nullable
    public static CarLayoutFile load(String name) {
        // Uses the same sanitizing as save, so a layout loads under the exact name it was saved
        // with.
        Path in = LAYOUTS_DIR.resolve(sanitize(name) + ".json");
        if (!Files.exists(in)) {
            SableCars.LOGGER.warn("[CarLayoutManager] Layout '{}' not found at {}", name, in);
            return null;
        }
        try (Reader r = Files.newBufferedReader(in, StandardCharsets.UTF_8)) {
            // Gson returns null for an empty file, which callers see the same as a missing layout.
            return GSON.fromJson(r, CarLayoutFile.class);
        } catch (IOException | JsonSyntaxException e) {
            SableCars.LOGGER.error("[CarLayoutManager] Failed to load layout '{}'", name, e);
            return null;
        }
    }

    /**
     * Loads a layout bundled as a classpath resource.
     *
     * @param resourcePath  path relative to the classpath root, e.g.
     *                      {@code "/assets/mymod/layouts/my_car.json"}
     * @param loader        a class in the same JAR (used to obtain the classloader)
     * @return the deserialized layout, or {@code null} if the resource is missing, cannot be read
     *         or is not valid JSON
     */
    @Nullable
    public static CarLayoutFile loadResource(String resourcePath, Class<?> loader) {
        // A leading slash resolves from the classpath root; without it the path is relative to the
        // loader class's package.
        try (InputStream stream = loader.getResourceAsStream(resourcePath)) {
            // getResourceAsStream reports a missing resource with null, not an exception.
            if (stream == null) {
                SableCars.LOGGER.warn("[CarLayoutManager] Resource not found: {}", resourcePath);
                return null;
            }
            try (Reader r = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                return GSON.fromJson(r, CarLayoutFile.class);
            }
        } catch (IOException | JsonSyntaxException e) {
            SableCars.LOGGER.error("[CarLayoutManager] Failed to load resource '{}'", resourcePath, e);
            return null;
        }
    }

    /**
     * Every character outside letters, digits, underscore and hyphen becomes an underscore, which
     * also removes slashes and dots, so the result is always a single file name.
     */
    private static String sanitize(String name) {
        return name.replaceAll("[^a-zA-Z0-9_\\-]", "_");
    }
}
