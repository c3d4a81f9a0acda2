// Stand-in for Minecraft 1.21.1: spawn category of an entity type.
package net.minecraft.world.entity;

public enum MobCategory {
    MISC
}
