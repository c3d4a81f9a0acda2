// Stand-in for Minecraft 1.21.1: the value type of a synced entity data slot.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    default EntityDataAccessor<T> createAccessor(int id) {
        return new EntityDataAccessor<>(id);
    }
}
