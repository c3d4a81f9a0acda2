// Stand-in for Minecraft 1.21.1: how a block is drawn (by model, by its block entity renderer, or not at all).
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE,
    MODEL
}
