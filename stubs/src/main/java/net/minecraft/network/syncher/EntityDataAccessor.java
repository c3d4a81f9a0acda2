// Stand-in for Minecraft 1.21.1: the id and type of one synced entity data slot.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id) {
}
