/*
 * Declares an invisible car floor or roof slab that, unlike the other panels, keeps SlabBlock's
 * collision so players can stand on it, and forwards item use to the shared fuel interaction.
 */
package com.caltaro.sablecars.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

/**
 * An invisible car floor or roof slab. It keeps the slab's collision so it can be stood on.
 */
public class CarFrameSlabBlock extends SlabBlock {

    public CarFrameSlabBlock() {
        // No noCollission call here, so the slab's solid shapes from SlabBlock stay in place.
        super(BlockBehaviour.Properties.of()
                .mapColor(MapColor.NONE)
                .noOcclusion()
                .strength(0f, Float.MAX_VALUE));
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        // Fuel items fill the nearest tank; anything else is decided by whatever
        // tryFuelInteraction returns.
        return CarFrameBlock.tryFuelInteraction(stack, level, pos, player);
    }
}
