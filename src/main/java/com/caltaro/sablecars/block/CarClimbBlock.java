package com.caltaro.sablecars.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * An invisible, zero-collision block that lets entities overlapping its position
 * climb as if on a vanilla ladder (see {@link net.minecraft.world.level.block.LadderBlock}).
 *
 * <p>The shape passed to the constructor is used as the block's outline shape.
 */
public class CarClimbBlock extends Block {

    private final VoxelShape shape;

    /**
     * @param shape  the outline shape of the block
     */
    public CarClimbBlock(VoxelShape shape) {
        // Strength 0 breaks instantly, while Float.MAX_VALUE blast resistance means explosions
        // never remove it. Because of noOcclusion, neighbouring faces still render.
        super(BlockBehaviour.Properties.of()
                .mapColor(MapColor.NONE)
                .noOcclusion()
                .noCollission()
                .strength(0f, Float.MAX_VALUE)
                .lightLevel(s -> 0));
        this.shape = shape;
    }

    // ── Ladder behaviour ──────────────────────────────────────────────────────

    @Override
    public boolean isLadder(BlockState state, LevelReader level, BlockPos pos, LivingEntity entity) {
        // Always climbable, no wall contact required.
        return true;
    }

    // ── Shapes ────────────────────────────────────────────────────────────────

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext ctx) {
        // The outline from the constructor gives the block a targetable area even though it has no
        // collision or visual shape.
        return shape;
    }

    /**
     * Empty collision together with isLadder returning true lets entities inside the block climb
     * without standing against anything.
     */
    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext ctx) {
        return Shapes.empty();   // entity can walk through freely
    }

    @Override
    public VoxelShape getVisualShape(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext ctx) {
        return Shapes.empty();
    }

    // ── Rendering: no ambient-occlusion darkening ─────────────────────────────

    @Override
    public float getShadeBrightness(BlockState state, BlockGetter getter, BlockPos pos) {
        return 1.0F;
    }
}
