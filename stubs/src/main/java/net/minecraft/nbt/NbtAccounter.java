// Stand-in for Minecraft 1.21.1: the NBT size quota passed to readers (not enforced here).
package net.minecraft.nbt;

public class NbtAccounter {
    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter();
    }
}
