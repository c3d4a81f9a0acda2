// Stand-in for Minecraft 1.21.1: the key of one data component an item stack can carry.
package net.minecraft.core.component;

public interface DataComponentType<T> {
}
