// Stand-in for Minecraft 1.21.1: read access to the merged packs ("data" on the server, "assets" on the client).
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    /** The topmost pack's file at {@code <root>/<namespace>/<path>}, if any pack has it. */
    Optional<Resource> getResource(ResourceLocation location);

    /** Every file under {@code <root>/<namespace>/<path>/} in any pack whose id passes the filter; later packs win. */
    Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter);
}
