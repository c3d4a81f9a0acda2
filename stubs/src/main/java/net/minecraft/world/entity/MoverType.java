// Stand-in for Minecraft 1.21.1: why an entity moves (passed to Entity#move).
package net.minecraft.world.entity;

public enum MoverType {
    SELF
}
