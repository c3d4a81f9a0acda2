// Stand-in for Minecraft 1.21.1: the data component types the mod uses on item stacks.
package net.minecraft.core.component;

import net.minecraft.world.item.component.CustomData;

public class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>() {
    };
}
