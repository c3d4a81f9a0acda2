/*
 * Registers the car entity type, built from the CarEntity constructor in the misc category.
 */
package com.caltaro.sablecars.registry;

import com.caltaro.sablecars.entity.CarEntity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEntityTypes {

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "sablecars");

    public static final DeferredHolder<EntityType<?>, EntityType<CarEntity>> CAR =
            ENTITY_TYPES.register("car",
                    () -> EntityType.Builder.of(CarEntity::new, MobCategory.MISC)
                            .sized(2.0f, 1.0f)
                            .clientTrackingRange(8)
                            .updateInterval(3)
                            .build("car"));
}
