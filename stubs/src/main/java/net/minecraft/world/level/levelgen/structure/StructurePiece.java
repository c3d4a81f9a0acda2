// Stand-in for Minecraft 1.21.1: one placed part of a structure; saves to a tag ("id", "GD", "BB" + its own data).
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public abstract class StructurePiece {
    protected final StructurePieceType type;
    protected int genDepth;
    protected BoundingBox boundingBox;

    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox boundingBox) {
        this.type = type;
        this.genDepth = genDepth;
        this.boundingBox = boundingBox;
    }

    protected StructurePiece(StructurePieceType type, CompoundTag tag) {
        this(type, tag.getInt("GD"), readBox(tag));
    }

    private static BoundingBox readBox(CompoundTag tag) {
        CompoundTag box = tag.getCompound("BB");
        return new BoundingBox(box.getInt("minX"), box.getInt("minY"), box.getInt("minZ"),
                box.getInt("maxX"), box.getInt("maxY"), box.getInt("maxZ"));
    }

    public final CompoundTag createTag(StructurePieceSerializationContext context) {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", String.valueOf(BuiltInRegistries.STRUCTURE_PIECE.getKey(type)));
        // Writes the box as a compound of named ints, unlike Minecraft, which stores BB as an int
        // array and also writes the orientation under O.
        CompoundTag box = new CompoundTag();
        box.putInt("minX", boundingBox.minX());
        box.putInt("minY", boundingBox.minY());
        box.putInt("minZ", boundingBox.minZ());
        box.putInt("maxX", boundingBox.maxX());
        box.putInt("maxY", boundingBox.maxY());
        box.putInt("maxZ", boundingBox.maxZ());
        tag.put("BB", box);
        tag.putInt("GD", genDepth);
        addAdditionalSaveData(context, tag);
        return tag;
    }

    protected abstract void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag);
}
