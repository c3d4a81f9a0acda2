/*
 * A visible building block tied to one CarBlockType. Its shape is worked out once in the
 * constructor by shapeFor and returned as the outline. Collision is not disabled here, so
 * collision follows the same reduced shape, and seats, slabs and doors can be stood on or bumped
 * into at their drawn size.
 */
package com.caltaro.sablecars.block;

import com.caltaro.sablecars.api.CarBlockType;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A variant-specific palette block for building cars.
 *
 * <p>Each {@code CarPaletteBlock} carries its own {@link CarBlockType} and returns
 * an appropriate {@link VoxelShape} so that slab, seat, door, light and similar
 * palette blocks appear the correct size in the world.
 */
public class CarPaletteBlock extends Block {

    private final CarBlockType carBlockType;
    private final VoxelShape shape;

    public CarPaletteBlock(CarBlockType carBlockType) {
        super(BlockBehaviour.Properties.of()
                .mapColor(MapColor.WOOL)
                .strength(1.0f, 1.0f)
                .sound(SoundType.WOOD)
                .noOcclusion());
        this.carBlockType = carBlockType;
        // Cached per instance, since the type is fixed for this block.
        this.shape = shapeFor(carBlockType);
    }

    public CarBlockType carBlockType() {
        return carBlockType;
    }

    // ── Shapes ────────────────────────────────────────────────────────────────

    private static final VoxelShape SHAPE_SEAT = Shapes.or(
            Block.box(1, 0, 1, 15, 6, 13),
            Block.box(1, 6,  12, 15, 15, 16)
    );

    /**
     * Box coordinates are in sixteenths of a block. For example, FRAME_SLAB_BOTTOM spans y 0 to 8,
     * the lower half.
     */
    static VoxelShape shapeFor(CarBlockType t) {
        return switch (t) {
            case FRAME_SLAB_BOTTOM -> Block.box( 0,  0,  0, 16,  8, 16);
            case FRAME_SLAB_TOP    -> Block.box( 0,  8,  0, 16, 16, 16);
            // Both seats share a cushion (y 0–6, z 1–13) and a backrest against the south edge (z
            // 12–16, up to y 15).
            case SEAT, DRIVER_SEAT -> SHAPE_SEAT;
            // Each door is a 3-pixel panel flush with its east or west face.
            case DOOR_EAST         -> Block.box(13,  0,  0, 16, 16, 16);
            case DOOR_WEST         -> Block.box( 0,  0,  0,  3, 16, 16);
            // Headlight hugs the south face and taillight the north face, both spanning y 1 to 9.
            case HEADLIGHT         -> Block.box( 0,  1, 13, 16,  9, 16);
            case TAILLIGHT         -> Block.box( 0,  1,  0, 16,  9,  3);
            case DASHBOARD         -> Block.box( 0,  7, 12, 16, 15, 16);
            // A low ledge, 4 pixels tall, along the west or east edge.
            case CLIMB_LEFT        -> Block.box( 0,  0,  1,  3,  4, 15);
            case CLIMB_RIGHT       -> Block.box(13,  0,  1, 16,  4, 15);
            // Every type not listed above gets a full cube.
            default                -> Shapes.block();
        };
    }

    // ── Outline shape for this block type ─────────────────────────────────────

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shape;
    }

}
