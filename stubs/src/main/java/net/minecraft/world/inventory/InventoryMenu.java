// Stand-in for Minecraft 1.21.1: the player's own inventory menu, open whenever no other menu is.
package net.minecraft.world.inventory;

public class InventoryMenu extends AbstractContainerMenu {
}
