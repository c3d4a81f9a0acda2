// Stand-in for Minecraft 1.21.1: the level's structure-start lookup handed to piece placement (not consulted here).
package net.minecraft.world.level;

public class StructureManager {
}
