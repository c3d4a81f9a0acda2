/*
 * Declares an invisible, non-colliding seat block backed by a CarSeatBlockEntity. Clicking it
 * hands the player to the block entity's tryMount, whose result is returned unchanged. A
 * server-only ticker runs CarSeatBlockEntity.serverTick, and the IS_DRIVER state property marks
 * the seat whose rider steers the car.
 */
package com.caltaro.sablecars.block;

import com.mojang.serialization.MapCodec;
import com.caltaro.sablecars.api.CarBlockType;
import com.caltaro.sablecars.block.entity.CarSeatBlockEntity;
import com.caltaro.sablecars.registry.ModBlockEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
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

/**
 * An invisible seat. Right-clicking it with an empty hand mounts the player; the driver seat
 * ({@link #IS_DRIVER}) passes the rider's input to the car.
 */
public class CarSeatBlock extends BaseEntityBlock {

    /**
     * simpleCodec rebuilds the block from its Properties, which the one-argument constructor
     * accepts.
     */
    public static final MapCodec<CarSeatBlock> CODEC = simpleCodec(CarSeatBlock::new);
    /** Whether this seat drives the car. */
    public static final BooleanProperty IS_DRIVER = BooleanProperty.create("is_driver");

    public CarSeatBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Every seat starts as a passenger seat; IS_DRIVER must be set to true in the placed state
        // to make it the driver's seat.
        this.registerDefaultState(this.stateDefinition.any().setValue(IS_DRIVER, false));
    }

    public CarSeatBlock() {
        this(BlockBehaviour.Properties.of()
            .mapColor(MapColor.NONE)
            .noOcclusion()
            .noCollission()
            .strength(0f, Float.MAX_VALUE));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // IS_DRIVER must be added here, or the constructor's setValue on it would fail.
        builder.add(IS_DRIVER);
    }

    @Override
    public MapCodec<CarSeatBlock> codec() {
        return CODEC;
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext ctx) {
        // The outline comes from the palette's SEAT shape so the seat can be clicked, while the
        // empty collision shape below lets players pass through it.
        return CarPaletteBlock.shapeFor(CarBlockType.SEAT);
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext ctx) {
        return Shapes.empty();
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hit) {
        // A click only does something when a CarSeatBlockEntity is present; its tryMount result,
        // mounting or dismounting, is returned as is.
        if (level.getBlockEntity(pos) instanceof CarSeatBlockEntity seat) {
            return seat.tryMount(player);
        }
        return InteractionResult.PASS;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CarSeatBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
            BlockEntityType<T> type) {
        // Only the server ticks seats, where CarSeatBlockEntity.serverTick reads the rider's
        // input; createTickerHelper returns null for any type other than CAR_SEAT.
        return level.isClientSide ? null
            : createTickerHelper(type, ModBlockEntityTypes.CAR_SEAT.get(), CarSeatBlockEntity::serverTick);
    }
}
