// Stand-in for Minecraft 1.21.1: a level's build height range; only the type is passed here, nothing asks for the range.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
}
