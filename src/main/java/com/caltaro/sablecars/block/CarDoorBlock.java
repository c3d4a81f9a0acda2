/*
 * Declares an invisible door panel whose block state holds a horizontal facing and an open flag.
 * An empty-hand click on the server flips the open flag and stores the new state, which the car
 * centre then reads; item clicks first go through the shared fuel interaction. The outline is a
 * thin panel on the facing side, and the panel has no collision.
 */
package com.caltaro.sablecars.block;

import com.caltaro.sablecars.api.CarBlockType;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * An invisible door panel on the {@link #FACING} side of its block. Right-clicking toggles
 * {@link #IS_OPEN}, which the car centre reads for the door animation and sound.
 */
public class CarDoorBlock extends Block {

    /**
     * Chooses which side of the block the outline panel sits on; only the four horizontal
     * directions are allowed.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty IS_OPEN = BooleanProperty.create("is_open");

    public CarDoorBlock() {
        super(BlockBehaviour.Properties.of()
                .mapColor(MapColor.NONE)
                .noOcclusion()
                .noCollission()
                .strength(0f, Float.MAX_VALUE));
        // A freshly placed door faces north and starts closed until its state is changed.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(IS_OPEN, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here before the constructor's setValue calls can use
        // them.
        builder.add(FACING, IS_OPEN);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext ctx) {
        // Box units are sixteenths of a block: SOUTH gives a 3-pixel panel from z = 13 to 16, and
        // NORTH, handled by the default branch, gives one from z = 0 to 3.
        return switch (state.getValue(FACING)) {
            case EAST  -> CarPaletteBlock.shapeFor(CarBlockType.DOOR_EAST);
            case WEST  -> CarPaletteBlock.shapeFor(CarBlockType.DOOR_WEST);
            case SOUTH -> Block.box(0, 0, 13, 16, 16, 16);
            default    -> Block.box(0, 0, 0, 16, 16, 3);
        };
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext ctx) {
        return Shapes.empty();
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        // A fuel item fills the nearest tank; any other item falls through to useWithoutItem,
        // which toggles the door.
        return CarFrameBlock.tryFuelInteraction(stack, level, pos, player);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hit) {
        // Only the server changes the state; cycle flips the boolean, and flag 3 updates
        // neighbours and sends the change to clients.
        if (!level.isClientSide) {
            level.setBlock(pos, state.cycle(IS_OPEN), 3);
        }
        // sidedSuccess gives SUCCESS on the client, so the hand swings, and CONSUME on the server.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
