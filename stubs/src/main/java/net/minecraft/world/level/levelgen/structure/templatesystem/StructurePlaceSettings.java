// Stand-in for Minecraft 1.21.1: how a template is placed (no rotation, mirror or clipping here).
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructurePlaceSettings {
}
