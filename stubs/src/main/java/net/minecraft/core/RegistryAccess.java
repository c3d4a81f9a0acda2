// Stand-in for Minecraft 1.21.1: the level's registry access, handed to block entity save/load/sync.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {
    };
}
