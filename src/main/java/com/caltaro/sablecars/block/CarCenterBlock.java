/*
 * Declares the invisible centre block of a car, which owns one CarCenterBlockEntity and leaves the
 * car's state to it. Item use is forwarded to CarFrameBlock.tryFuelInteraction, the same call the
 * dashboard, door and slab panels make, so fuelling works the same from each of them. The block
 * has a ticker only on the server, so CarCenterBlockEntity.serverTick runs there and not on the
 * client.
 */
package com.caltaro.sablecars.block;

import com.mojang.serialization.MapCodec;
import com.caltaro.sablecars.block.entity.CarCenterBlockEntity;
import com.caltaro.sablecars.registry.ModBlockEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The invisible heart of a car. Its block entity holds the car's type, fuel, engine and physics;
 * {@link com.caltaro.sablecars.client.besr.CarCenterBESR} draws the car body around it.
 */
public class CarCenterBlock extends BaseEntityBlock {

    /**
     * simpleCodec rebuilds the block from its Properties alone, which is why the one-argument
     * constructor below exists; codec() hands this instance back.
     */
    public static final MapCodec<CarCenterBlock> CODEC = simpleCodec(CarCenterBlock::new);

    public CarCenterBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public CarCenterBlock() {
        // The same properties as the trunk: no map colour, no occlusion, breaks instantly,
        // survives explosions.
        this(BlockBehaviour.Properties.of()
            .mapColor(MapColor.NONE)
            .noOcclusion()
            .isViewBlocking((s, g, p) -> false)
            .isSuffocating((s, g, p) -> false)
            .strength(0f, Float.MAX_VALUE));
    }

    @Override
    public MapCodec<CarCenterBlock> codec() {
        return CODEC;
    }

    // INVISIBLE — CarCenterBESR draws the car instead.
    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    /**
     * Whatever tryFuelInteraction returns decides the outcome, so fuel items fill the nearest tank
     * and other items fall through to the default interaction.
     */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        return CarFrameBlock.tryFuelInteraction(stack, level, pos, player);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each centre block gets its own block entity at its position, created fresh when the
        // block is placed or loaded.
        return new CarCenterBlockEntity(pos, state);
    }

    /**
     * createTickerHelper yields a ticker only when the given type is CAR_CENTER, so no other block
     * entity type at this position is ticked with serverTick.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
            BlockEntityType<T> type) {
        // Only the server reads driver input.
        return level.isClientSide ? null
            : createTickerHelper(type, ModBlockEntityTypes.CAR_CENTER.get(), CarCenterBlockEntity::serverTick);
    }
}
