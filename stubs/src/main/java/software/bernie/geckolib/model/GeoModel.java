// Stand-in for GeckoLib 4 (model): resource ids per animatable; bakes geo model JSON bone trees from the classpath (assets/<ns>/<path>).
package software.bernie.geckolib.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;

public abstract class GeoModel<T extends GeoAnimatable> {
    /** Baked models by id, shared like GeckoLib's cache; null values mark ids with no model file. */
    private static final Map<ResourceLocation, BakedGeoModel> BAKED = new HashMap<>();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
    }

    public BakedGeoModel getBakedModel(ResourceLocation location) {
        synchronized (BAKED) {
            // GeckoLib throws when no baked model exists for the id, but this stub caches null for
            // a missing file and returns it to every later caller.
            if (!BAKED.containsKey(location)) BAKED.put(location, bake(location));
            return BAKED.get(location);
        }
    }

    /**
     * Unlike GeckoLib's baking, this reads only bone names and parent links, skipping cubes,
     * pivots and rotations in the file, so every bone starts with a rotation of zero.
     */
    private static BakedGeoModel bake(ResourceLocation location) {
        String path = "assets/" + location.getNamespace() + "/" + location.getPath();
        InputStream in = GeoModel.class.getClassLoader().getResourceAsStream(path);
        if (in == null) return null;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            JsonArray geometries = root.getAsJsonArray("minecraft:geometry");
            JsonArray bones = geometries == null || geometries.isEmpty() ? new JsonArray()
                    : geometries.get(0).getAsJsonObject().getAsJsonArray("bones");
            Map<String, String> parents = new LinkedHashMap<>();
            if (bones != null) {
                for (JsonElement e : bones) {
                    JsonObject b = e.getAsJsonObject();
                    parents.put(b.get("name").getAsString(), b.has("parent") ? b.get("parent").getAsString() : null);
                }
            }
            Map<String, GeoBone> built = new LinkedHashMap<>();
            List<GeoBone> top = new ArrayList<>();
            for (String name : parents.keySet()) build(name, parents, built, top);
            return new BakedGeoModel(top);
        } catch (Exception e) {
            throw new RuntimeException("Unable to read geo model " + location, e);
        }
    }

    private static GeoBone build(String name, Map<String, String> parents, Map<String, GeoBone> built, List<GeoBone> top) {
        GeoBone bone = built.get(name);
        if (bone != null) return bone;
        String parentName = parents.get(name);
        GeoBone parent = parentName != null && parents.containsKey(parentName) ? build(parentName, parents, built, top) : null;
        bone = new GeoBone(name);
        built.put(name, bone);
        if (parent != null) parent.getChildBones().add(bone);
        else top.add(bone);
        return bone;
    }
}
