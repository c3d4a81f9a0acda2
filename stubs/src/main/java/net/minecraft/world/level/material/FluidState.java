// Stand-in for Minecraft 1.21.1: the fluid in a block position (empty for most blocks).
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;

public final class FluidState {
    private final Fluid fluid;

    FluidState(Fluid fluid) {
        this.fluid = fluid;
    }

    public boolean is(TagKey<Fluid> tag) {
        return TagLoader.contains(tag, BuiltInRegistries.FLUID.getKey(fluid));
    }
}
