/*
 * Defines an invisible storage block that opens the inventory of its CarTrunkBlockEntity when a
 * player uses it with an empty hand. Its state has one IS_OPEN flag, false by default. Its render
 * shape, visual shape and shade brightness are set so the block itself draws nothing and darkens
 * nothing around it.
 */
package com.caltaro.sablecars.block;

import com.mojang.serialization.MapCodec;
import com.caltaro.sablecars.block.entity.CarTrunkBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class CarTrunkBlock extends BaseEntityBlock {

    /**
     * Codec built from the Properties constructor, so decoded blocks take their properties from
     * the codec rather than the no-argument defaults.
     */
    public static final MapCodec<CarTrunkBlock> CODEC = simpleCodec(CarTrunkBlock::new);
    /** Whether the trunk is currently open. */
    public static final BooleanProperty IS_OPEN = BooleanProperty.create("is_open");

    public CarTrunkBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default can only be set because createBlockStateDefinition adds IS_OPEN to the state
        // definition.
        this.registerDefaultState(this.stateDefinition.any().setValue(IS_OPEN, false));
    }

    public CarTrunkBlock() {
        // Zero hardness lets the block break instantly, while Float.MAX_VALUE resistance keeps
        // explosions from destroying it. No occlusion, view blocking or suffocation stops it
        // hiding faces or hurting a player inside it.
        this(BlockBehaviour.Properties.of()
            .mapColor(MapColor.NONE)
            .noOcclusion()
            .isViewBlocking((s, g, p) -> false)
            .isSuffocating((s, g, p) -> false)
            .strength(0f, Float.MAX_VALUE));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(IS_OPEN);
    }

    @Override
    public MapCodec<CarTrunkBlock> codec() {
        return CODEC;
    }

    // INVISIBLE — the block itself renders nothing.
    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape getVisualShape(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext ctx) {
        return Shapes.empty();
    }

    @Override
    public float getShadeBrightness(BlockState state, BlockGetter getter, BlockPos pos) {
        // Returning 1.0 means neighbouring blocks get no ambient-occlusion darkening from this
        // block.
        return 1.0f;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only the server opens the menu, and only when this position holds a trunk block entity;
        // otherwise the click does nothing.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof CarTrunkBlockEntity trunk) {
            player.openMenu(trunk);
        }
        // Returns SUCCESS on the client, so the hand swings, and CONSUME on the server.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CarTrunkBlockEntity(pos, state);
    }
}
