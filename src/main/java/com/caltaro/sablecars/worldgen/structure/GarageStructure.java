/*
 * Generates the garage structure by placing a single GaragePiece above the world-generation
 * surface at the chunk's middle column. findGenerationPoint always returns a stub, so this method
 * adds no terrain or biome checks of its own.
 */
package com.caltaro.sablecars.worldgen.structure;

import com.mojang.serialization.MapCodec;
import com.caltaro.sablecars.registry.ModStructures;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/**
 * The abandoned garage: one {@link GaragePiece} on the surface at the middle of the chunk.
 */
public class GarageStructure extends Structure {

    public static final MapCodec<GarageStructure> CODEC = simpleCodec(GarageStructure::new);

    public GarageStructure(Structure.StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        // Uses the chunk's middle column; for example, chunk (2, 3) gives x = 40, z = 56.
        int x = context.chunkPos().getMiddleBlockX();
        int z = context.chunkPos().getMiddleBlockZ();
        // getFirstOccupiedHeight gives the top occupied block on the worldgen surface heightmap,
        // so y + 1 puts the piece's base one block above it.
        int y = context.chunkGenerator().getFirstOccupiedHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG,
                context.heightAccessor(), context.randomState());
        BlockPos pos = new BlockPos(x, y + 1, z);
        // The stub's builder adds the piece lazily, reusing the same pos that the stub reports.
        return Optional.of(new GenerationStub(pos, builder ->
                builder.addPiece(new GaragePiece(context.structureTemplateManager(), pos))));
    }

    @Override
    public StructureType<?> type() {
        // Links this structure to its registered type, which serialises it with CODEC.
        return ModStructures.ABANDONED_GARAGE.get();
    }
}
