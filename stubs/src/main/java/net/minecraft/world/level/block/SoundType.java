// Stand-in for Minecraft 1.21.1: a block's sound group, only the groups the mod names (nothing in them is modelled).
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType WOOD = new SoundType();
    public static final SoundType METAL = new SoundType();

    private SoundType() {
    }
}
