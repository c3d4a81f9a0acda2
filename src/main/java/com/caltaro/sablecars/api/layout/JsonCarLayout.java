package com.caltaro.sablecars.api.layout;

import com.caltaro.sablecars.SableCars;
import com.caltaro.sablecars.api.CarBlockType;
import com.caltaro.sablecars.api.CarLayout;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * A {@link CarLayout} implementation driven by a JSON block list.
 *
 * <p>Usage:
 * <pre>{@code
 * // Load from disk
 * JsonCarLayout layout = JsonCarLayout.fromConfig("sports_car");
 *
 * // Load from bundled mod resource
 * JsonCarLayout layout = JsonCarLayout.fromResource(
 *         "/assets/mymod/layouts/sports_car.json", MyClass.class);
 *
 * // Load from a CarLayoutFile you built in code
 * JsonCarLayout layout = JsonCarLayout.fromFile(myLayoutFile);
 *
 * // Place at spawn position
 * layout.place(level, origin);
 * }</pre>
 */
public final class JsonCarLayout implements CarLayout {

    private final List<CarLayoutEntry> entries;
    private final BlockPos centerOffset;
    private final BlockPos assemblyMin;
    private final BlockPos assemblyMax;

    private JsonCarLayout(CarLayoutFile file) {
        // A file with no "blocks" key deserializes with a null list; treating it as empty makes
        // place() do nothing.
        this.entries      = file.blocks() != null ? file.blocks() : Collections.emptyList();
        this.centerOffset = arr(file.center_offset());
        this.assemblyMin  = arr(file.assembly_min());
        this.assemblyMax  = arr(file.assembly_max());
    }

    /** Build from an already-deserialized {@link CarLayoutFile}. */
    public static JsonCarLayout fromFile(CarLayoutFile file) {
        return new JsonCarLayout(file);
    }

    /**
     * Load from {@code config/sablecars/layouts/<name>.json}.
     * Returns an empty layout if the file is missing.
     */
    public static JsonCarLayout fromConfig(String name) {
        CarLayoutFile file = CarLayoutManager.load(name);
        if (file == null) {
            SableCars.LOGGER.error("[JsonCarLayout] Layout '{}' not found — using empty fallback.", name);
            // The fallback has no blocks and every offset at zero, so placing it changes nothing
            // in the world.
            file = new CarLayoutFile(new int[]{0,0,0}, new int[]{0,0,0}, new int[]{0,0,0},
                    Collections.emptyList());
        }
        return new JsonCarLayout(file);
    }

    /**
     * Load from a classpath resource (bundled inside a mod JAR).
     * Returns an empty layout if the resource is missing.
     *
     * @param resourcePath  e.g. {@code "/assets/mymod/layouts/my_car.json"}
     * @param loader        any class in the same JAR
     */
    public static JsonCarLayout fromResource(String resourcePath, Class<?> loader) {
        CarLayoutFile file = CarLayoutManager.loadResource(resourcePath, loader);
        if (file == null) {
            SableCars.LOGGER.error("[JsonCarLayout] Resource '{}' not found — using empty fallback.", resourcePath);
            file = new CarLayoutFile(new int[]{0,0,0}, new int[]{0,0,0}, new int[]{0,0,0},
                    Collections.emptyList());
        }
        return new JsonCarLayout(file);
    }

    @Override
    public void place(ServerLevel level, BlockPos origin) {
        for (CarLayoutEntry e : entries) {
            // Offsets are added to origin without rotation, so positive x always runs east.
            BlockPos pos = origin.offset(e.x(), e.y(), e.z());
            // Keys are resolved at placement time, one per entry; nothing checks them when the
            // layout is loaded.
            CarBlockType type = CarBlockType.fromKey(e.type());
            // Blocks are set one at a time in list order, each with neighbour and client updates.
            level.setBlockAndUpdate(pos, type.realState());
        }
    }

    @Override public BlockPos centerOffset() { return centerOffset; }
    @Override public BlockPos assemblyMin()  { return assemblyMin; }
    @Override public BlockPos assemblyMax()  { return assemblyMax; }

    /**
     * Missing or short arrays become BlockPos.ZERO, and elements past the third are ignored, so
     * [2, 1] gives (0, 0, 0).
     */
    private static BlockPos arr(int[] values) {
        if (values == null || values.length < 3) return BlockPos.ZERO;
        return new BlockPos(values[0], values[1], values[2]);
    }
}
