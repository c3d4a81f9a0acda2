// Stand-in for Minecraft 1.21.1: resolves tag members from data/<ns>/tags/<registry>/<name>.json
// on the classpath (a "values" list of ids).
// The vanilla data pack is not on the classpath, so the one vanilla tag the stand-ins need is built in.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.Resource;

public final class TagLoader {
    private static final Map<String, Set<ResourceLocation>> VANILLA = Map.of(
            "fluid/minecraft:water", Set.of(ResourceLocation.withDefaultNamespace("water")));
    private static final Map<String, Set<ResourceLocation>> CACHE = new HashMap<>();

    /** Whether the registry entry {@code id} is a member of {@code tag}. */
    public static boolean contains(TagKey<?> tag, ResourceLocation id) {
        return id != null && members(tag.registry().location().getPath(), tag.location()).contains(id);
    }

    private static synchronized Set<ResourceLocation> members(String dir, ResourceLocation tag) {
        String cacheKey = dir + "/" + tag;
        Set<ResourceLocation> cached = CACHE.get(cacheKey);
        if (cached != null) return cached;
        Set<ResourceLocation> result = new HashSet<>(VANILLA.getOrDefault(cacheKey, Set.of()));
        ResourceLocation file = ResourceLocation.fromNamespaceAndPath(tag.getNamespace(), "tags/" + dir + "/" + tag.getPath() + ".json");
        Optional<Resource> resource = new MultiPackResourceManager(PackType.SERVER_DATA, List.of()).getResource(file);
        if (resource.isPresent()) {
            try (Reader r = new InputStreamReader(resource.get().open(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                for (JsonElement e : json.getAsJsonArray("values")) {
                    result.add(ResourceLocation.parse(e.getAsString()));
                }
            } catch (Exception ex) {
                throw new IllegalStateException("Couldn't load tag " + tag + " from " + file, ex);
            }
        }
        CACHE.put(cacheKey, result);
        return result;
    }
}
