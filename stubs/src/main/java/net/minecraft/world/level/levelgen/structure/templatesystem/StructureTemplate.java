// Stand-in for Minecraft 1.21.1: a saved structure (size, palette, blocks with block entity data) and its placement.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class StructureTemplate {
    private final List<StructureBlockInfo> blocks = new ArrayList<>();
    private Vec3i size = new Vec3i(0, 0, 0);

    public record StructureBlockInfo(BlockPos pos, BlockState state, CompoundTag nbt) {
    }

    /** Reads the template format the game saves: "size", "palette" (or "palettes"), "blocks". */
    public void load(CompoundTag tag) {
        blocks.clear();
        ListTag sizeTag = tag.getList("size", Tag.TAG_INT);
        size = new Vec3i(sizeTag.getInt(0), sizeTag.getInt(1), sizeTag.getInt(2));
        ListTag paletteTag = tag.getList("palette", Tag.TAG_COMPOUND);
        if (tag.contains("palettes", Tag.TAG_LIST)) {
            // Only the first of several palettes is kept, unlike the game, which keeps them all
            // and picks one at each placement through the place settings.
            paletteTag = tag.getList("palettes", Tag.TAG_LIST).getList(0);
        }
        List<BlockState> palette = new ArrayList<>();
        for (int i = 0; i < paletteTag.size(); i++) palette.add(readState(paletteTag.getCompound(i)));
        ListTag blocksTag = tag.getList("blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < blocksTag.size(); i++) {
            CompoundTag block = blocksTag.getCompound(i);
            ListTag pos = block.getList("pos", Tag.TAG_INT);
            int index = block.getInt("state");
            if (index < 0 || index >= palette.size()) continue;
            blocks.add(new StructureBlockInfo(new BlockPos(pos.getInt(0), pos.getInt(1), pos.getInt(2)),
                    palette.get(index), block.contains("nbt") ? block.getCompound("nbt") : null));
        }
    }

    private static BlockState readState(CompoundTag tag) {
        Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.tryParse(tag.getString("Name")));
        BlockState state = block.defaultBlockState();
        CompoundTag properties = tag.getCompound("Properties");
        for (String name : properties.getAllKeys()) {
            Property<?> property = block.getStateDefinition().getProperty(name);
            if (property != null) state = withValue(state, property, properties.getString(name));
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String value) {
        return property.getValue(value).map(v -> state.setValue(property, v)).orElse(state);
    }

    /**
     * The settings are ignored, so rotation and mirroring never change this box, unlike the game.
     */
    public BoundingBox getBoundingBox(StructurePlaceSettings settings, BlockPos pos) {
        return BoundingBox.fromCorners(pos, pos.offset(size.getX() - 1, size.getY() - 1, size.getZ() - 1));
    }

    /** Sets the template's blocks and loads their block entity data. */
    public boolean placeInWorld(ServerLevelAccessor level, BlockPos offset, BlockPos pivot, StructurePlaceSettings settings,
                                RandomSource random, int flags) {
        // Pivot, settings and random are ignored, so nothing is rotated, mirrored or processed,
        // and no saved entities are spawned, unlike the game.
        if (blocks.isEmpty()) return false;
        for (StructureBlockInfo info : blocks) {
            BlockPos pos = offset.offset(info.pos().getX(), info.pos().getY(), info.pos().getZ());
            level.setBlock(pos, info.state(), flags);
            BlockEntity entity = level.getBlockEntity(pos);
            if (info.nbt() != null && entity != null) {
                CompoundTag data = info.nbt().copy();
                data.putInt("x", pos.getX());
                data.putInt("y", pos.getY());
                data.putInt("z", pos.getZ());
                entity.loadWithComponents(data, level.getLevel().registryAccess());
            }
        }
        return true;
    }
}
