// Stand-in for Minecraft 1.21.1: a fluid type (registered under BuiltInRegistries.FLUID).
package net.minecraft.world.level.material;

public class Fluid {
    private final FluidState defaultFluidState = new FluidState(this);

    public final FluidState defaultFluidState() {
        return defaultFluidState;
    }
}
