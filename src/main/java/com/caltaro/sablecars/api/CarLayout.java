package com.caltaro.sablecars.api;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * Defines the 3-D block structure of a car. Implementations place the car's
 * blocks into the world and report the car's center offset and bounds.
 */
public interface CarLayout {

    /**
     * Places the car's blocks into the given level at the specified position.
     */
    void place(ServerLevel level, BlockPos origin);

    /**
     * Offset from the car's origin to its center, in block-local space.
     */
    BlockPos centerOffset();

    /**
     * Minimum corner of the car's blocks in block-local space.
     */
    BlockPos assemblyMin();

    /**
     * Maximum corner of the car's blocks in block-local space.
     */
    BlockPos assemblyMax();
}
