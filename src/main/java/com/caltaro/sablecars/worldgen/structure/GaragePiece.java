/*
 * Places the garage building from the sablecars:garage structure template as one structure piece.
 * The position constructor is used at generation, and the tag constructor restores a saved piece
 * using the same default, unrotated place settings.
 */
package com.caltaro.sablecars.worldgen.structure;

import com.caltaro.sablecars.registry.ModStructurePieceTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * The garage building, placed from the template {@code sablecars:garage}.
 */
public class GaragePiece extends TemplateStructurePiece {

    /**
     * The template id; its string form is also the template name stored with the piece.
     */
    public static final ResourceLocation TEMPLATE = ResourceLocation.fromNamespaceAndPath("sablecars", "garage");

    public GaragePiece(StructureTemplateManager manager, BlockPos pos) {
        // Generation depth 0 and default StructurePlaceSettings, with no rotation or mirror, place
        // the template as authored with its corner at pos.
        super(ModStructurePieceTypes.GARAGE.get(), 0, manager, TEMPLATE, TEMPLATE.toString(),
                new StructurePlaceSettings(), pos);
    }

    /** Rebuilds a saved piece; the template id and position come from the tag. */
    public GaragePiece(StructureTemplateManager manager, CompoundTag tag) {
        // The settings function gets a fresh default StructurePlaceSettings for any id, so a
        // reloaded piece is placed exactly as it was when first generated.
        super(ModStructurePieceTypes.GARAGE.get(), tag, manager, id -> new StructurePlaceSettings());
    }

    @Override
    protected void handleDataMarker(String name, BlockPos pos, ServerLevelAccessor level, RandomSource random,
            BoundingBox box) {
        // The garage template has no data markers.
    }
}
