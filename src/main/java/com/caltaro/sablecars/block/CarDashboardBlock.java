/*
 * Declares the invisible, non-colliding dashboard panel of a car. Item use goes to
 * CarFrameBlock.tryFuelInteraction, while an empty-hand click on the server finds the nearest car
 * centre through CarFrameBlock.nearestCenter and toggles its engine.
 */
package com.caltaro.sablecars.block;

import com.caltaro.sablecars.api.CarBlockType;
import com.caltaro.sablecars.block.entity.CarCenterBlockEntity;

import net.minecraft.core.BlockPos;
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
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The invisible dashboard. Right-clicking it with an empty hand starts or stops the engine of its
 * car.
 */
public class CarDashboardBlock extends Block {

    public CarDashboardBlock() {
        // noCollission here and the empty collision shape below both keep entities from bumping
        // into the panel.
        super(BlockBehaviour.Properties.of()
                .mapColor(MapColor.NONE)
                .noOcclusion()
                .noCollission()
                .strength(0f, Float.MAX_VALUE));
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    /**
     * The outline still comes from the palette's DASHBOARD shape, so players have something to aim
     * at and click although nothing collides with it.
     */
    @Override
    public VoxelShape getShape(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext ctx) {
        return CarPaletteBlock.shapeFor(CarBlockType.DASHBOARD);
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext ctx) {
        return Shapes.empty();
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        return CarFrameBlock.tryFuelInteraction(stack, level, pos, player);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hit) {
        // The client answers SUCCESS without acting so the hand swings; the engine is only
        // switched on the server.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        CarCenterBlockEntity center = CarFrameBlock.nearestCenter(level, pos);
        // With no car centre found near this block the click is passed on and nothing changes.
        if (center == null) return InteractionResult.PASS;
        center.toggleEngine();
        return InteractionResult.SUCCESS;
    }
}
