// Stand-in for Minecraft 1.21.1: an entity type's hitbox height.
package net.minecraft.world.entity;

public record EntityDimensions(float height) {
}
