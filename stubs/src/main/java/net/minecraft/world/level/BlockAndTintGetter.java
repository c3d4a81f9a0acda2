// Stand-in for Minecraft 1.21.1: block access as handed to block colour handlers.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
