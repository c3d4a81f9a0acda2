// Stand-in for Minecraft 1.21.1: the player's own inventory menu, open whenever no other menu is.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu() {
        super(0);
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
