/*
 * Registers the abandoned garage structure type under the sablecars namespace.
 */
package com.caltaro.sablecars.registry;

import com.caltaro.sablecars.worldgen.structure.GarageStructure;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModStructures {

    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
            DeferredRegister.create(Registries.STRUCTURE_TYPE, "sablecars");

    public static final DeferredHolder<StructureType<?>, StructureType<GarageStructure>> ABANDONED_GARAGE =
            STRUCTURE_TYPES.register("abandoned_garage", () -> () -> GarageStructure.CODEC);
}
