// Stand-in for Minecraft 1.21.1: a chest menu over a container; opening and closing it call the container's startOpen/stopOpen.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;

    private ChestMenu(Inventory playerInventory, Container container, int rows) {
        if (container.getContainerSize() < rows * 9) {
            throw new IllegalArgumentException("Container size " + container.getContainerSize()
                    + " is smaller than expected " + rows * 9);
        }
        this.container = container;
        container.startOpen(playerInventory.player);
    }

    /**
     * The containerId is ignored here; Minecraft's menu keeps it as its id.
     */
    public static ChestMenu threeRows(int containerId, Inventory playerInventory, Container container) {
        return new ChestMenu(playerInventory, container, 3);
    }

    public Container getContainer() {
        return container;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        container.stopOpen(player);
    }
}
