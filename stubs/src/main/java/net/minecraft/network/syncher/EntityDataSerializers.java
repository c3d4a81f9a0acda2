// Stand-in for Minecraft 1.21.1: the synced data value types the mod uses.
package net.minecraft.network.syncher;

public class EntityDataSerializers {
    public static final EntityDataSerializer<Float> FLOAT = new EntityDataSerializer<>() {
    };
}
