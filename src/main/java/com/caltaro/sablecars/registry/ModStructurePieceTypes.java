/*
 * Registers the garage structure piece type, which rebuilds a GaragePiece from saved data.
 */
package com.caltaro.sablecars.registry;

import com.caltaro.sablecars.worldgen.structure.GaragePiece;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModStructurePieceTypes {

    public static final DeferredRegister<StructurePieceType> STRUCTURE_PIECE_TYPES =
            DeferredRegister.create(Registries.STRUCTURE_PIECE, "sablecars");

    public static final DeferredHolder<StructurePieceType, StructurePieceType> GARAGE =
            STRUCTURE_PIECE_TYPES.register("garage",
                    () -> (ctx, tag) -> new GaragePiece(ctx.structureTemplateManager(), tag));
}
