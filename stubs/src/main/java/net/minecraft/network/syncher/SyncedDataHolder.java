// Stand-in for Minecraft 1.21.1: an object (an entity) that owns synced data.
package net.minecraft.network.syncher;

public interface SyncedDataHolder {
}
