// Stand-in for Minecraft 1.21.1: a player's inventory: 36 slots, the selected hotbar slot and the offhand.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.List;

public class Inventory {
    public final Player player;
    public final List<ItemStack> items = new ArrayList<>();
    public final List<ItemStack> offhand = new ArrayList<>();
    public int selected;

    public Inventory(Player player) {
        this.player = player;
        for (int i = 0; i < 36; i++) {
            items.add(ItemStack.EMPTY);
        }
        offhand.add(ItemStack.EMPTY);
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }
}
