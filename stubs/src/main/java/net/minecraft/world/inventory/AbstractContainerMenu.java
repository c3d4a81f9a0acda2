// Stand-in for Minecraft 1.21.1: an open container screen's server-side menu (no slots or clicks here).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

public abstract class AbstractContainerMenu {
    /** Called when the player closes this menu. */
    public void removed(Player player) {
    }
}
