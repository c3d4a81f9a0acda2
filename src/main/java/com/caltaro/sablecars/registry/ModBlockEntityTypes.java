/*
 * Registers the block entity types under the sablecars namespace, each tied to one block from
 * ModBlocks and built from a constructor reference. The holders resolve only after this register's
 * registry event has run. Each supplier calls get() on a block holder, so the blocks must already
 * be registered when these suppliers run.
 */
package com.caltaro.sablecars.registry;

import com.caltaro.sablecars.block.entity.CarCenterBlockEntity;
import com.caltaro.sablecars.block.entity.CarLayoutDesignerBlockEntity;
import com.caltaro.sablecars.block.entity.CarSeatBlockEntity;
import com.caltaro.sablecars.block.entity.CarTrunkBlockEntity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntityTypes {

    /**
     * Nothing is built when an entry is added here. Each type is created from its supplier only
     * once this register is attached to the mod event bus and the registry event fires.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "sablecars");

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CarCenterBlockEntity>> CAR_CENTER =
            BLOCK_ENTITY_TYPES.register("car_center",
                    () -> BlockEntityType.Builder.of(
                            CarCenterBlockEntity::new, ModBlocks.CAR_CENTER.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CarSeatBlockEntity>> CAR_SEAT =
            BLOCK_ENTITY_TYPES.register("car_seat",
                    () -> BlockEntityType.Builder.of(
                            CarSeatBlockEntity::new, ModBlocks.CAR_SEAT.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CarTrunkBlockEntity>> CAR_TRUNK =
            BLOCK_ENTITY_TYPES.register("car_trunk",
                    () -> BlockEntityType.Builder.of(
                            CarTrunkBlockEntity::new, ModBlocks.CAR_TRUNK.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CarLayoutDesignerBlockEntity>> CAR_LAYOUT_DESIGNER =
            BLOCK_ENTITY_TYPES.register("car_layout_designer",
                    () -> BlockEntityType.Builder.of(
                            CarLayoutDesignerBlockEntity::new, ModBlocks.CAR_LAYOUT_DESIGNER.get()).build(null));
}
