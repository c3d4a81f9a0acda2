// Stand-in for Minecraft 1.21.1: a plain list-backed Container.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.List;

public class SimpleContainer implements Container {
    private final List<ItemStack> items;

    public SimpleContainer(int size) {
        this.items = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            items.add(ItemStack.EMPTY);
        }
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // Unlike Minecraft, the stack is not capped at a max stack size.
        items.set(slot, stack);
        setChanged();
    }

    /**
     * Empty here; Minecraft's SimpleContainer also notifies its added listeners.
     */
    public void setChanged() {
    }

    /** The slots themselves (a fixed-size list; replace entries with set). */
    public List<ItemStack> getItems() {
        return items;
    }
}
