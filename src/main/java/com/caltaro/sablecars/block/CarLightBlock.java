/*
 * An invisible car light whose brightness is switched by its RUNNING state. It gives off the
 * constructor's light level while RUNNING is true and 0 otherwise. Every shape it returns is
 * empty, so it is never drawn, collided with or targeted.
 */
package com.caltaro.sablecars.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * An invisible light-emitting block for car lighting. Emits the light level given
 * to the constructor while the {@code running} blockstate is true, and no light
 * otherwise. The block has no collision and no visual shape.
 */
public class CarLightBlock extends Block {

    /**
     * New states start at false (see the constructor), so a freshly placed light stays dark until
     * something sets RUNNING to true.
     */
    public static final BooleanProperty RUNNING = BooleanProperty.create("running");

    public CarLightBlock(int lightLevel) {
        // The lambda is evaluated per state. For example, with lightLevel 12, running=true emits
        // 12 and running=false emits 0.
        super(BlockBehaviour.Properties.of()
                .mapColor(MapColor.NONE)
                .noOcclusion()
                .noCollission()
                .strength(0f, Float.MAX_VALUE)
                .lightLevel(s -> s.getValue(RUNNING) ? lightLevel : 0));
        // This must come after super(), because createBlockStateDefinition has already added
        // RUNNING by then and setValue needs it.
        registerDefaultState(stateDefinition.any().setValue(RUNNING, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(RUNNING);
    }

    // ── Visual: fully invisible ───────────────────────────────────────────────

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext ctx) {
        // An empty outline shape also means the block cannot be aimed at with the cursor.
        return Shapes.empty();
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext ctx) {
        return Shapes.empty();
    }

    @Override
    public VoxelShape getVisualShape(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext ctx) {
        return Shapes.empty();
    }

    @Override
    public float getShadeBrightness(BlockState state, BlockGetter getter, BlockPos pos) {
        // A value of 1.0 keeps the block from darkening neighbours through ambient occlusion.
        return 1.0F;
    }
}
