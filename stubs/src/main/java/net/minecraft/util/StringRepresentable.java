// Stand-in for Minecraft 1.21.1: a value with a serialized (lower-case) name, used by enum properties.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
