// Stand-in for Minecraft 1.21.1: a level's build height range (the overworld's -64..319).
package net.minecraft.world.level;

public interface LevelHeightAccessor {
}
