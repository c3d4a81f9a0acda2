// Stand-in for Minecraft 1.21.1: a supplier that may throw IOException (opens a resource stream).
package net.minecraft.server.packs.resources;

import java.io.IOException;

@FunctionalInterface
public interface IoSupplier<T> {
    T get() throws IOException;
}
