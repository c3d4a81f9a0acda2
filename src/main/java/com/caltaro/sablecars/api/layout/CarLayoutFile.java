package com.caltaro.sablecars.api.layout;

import java.util.List;

/**
 * Top-level POJO representing the full JSON layout file.
 * It can be passed to {@link JsonCarLayout#fromFile}.
 *
 * <p>Coordinate arrays are three-element {@code [x, y, z]} in local block coordinates.
 */
public record CarLayoutFile(
        int[] center_offset,
        int[] assembly_min,
        int[] assembly_max,
        List<CarLayoutEntry> blocks
) {}
