// Stand-in for Minecraft 1.21.1: a component that can be styled and appended to; translatable text
// resolves from assets/<ns>/lang/en_us.json on the classpath, falling back to the key.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.Resource;

public class MutableComponent implements Component {
    private static Map<String, String> language;

    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /**
     * Ignores the formats and returns this unchanged; the game applies them.
     */
    public MutableComponent withStyle(ChatFormatting... formats) {
        return this;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(text != null ? text : translate());
        for (Component s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    /**
     * Formats with String.format, which also fills %d and the like, and skips formatting when
     * there are no arguments, so %% stays doubled; the game supports only %s, %1$s and %%.
     */
    private String translate() {
        String pattern = language().getOrDefault(key, key);
        Object[] plain = new Object[args.length];
        for (int i = 0; i < args.length; i++) plain[i] = args[i] instanceof Component c ? c.getString() : args[i];
        try {
            return plain.length == 0 ? pattern : String.format(pattern, plain);
        } catch (java.util.IllegalFormatException e) {
            return pattern;
        }
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            Map<String, String> map = new HashMap<>();
            Map<ResourceLocation, Resource> files = new MultiPackResourceManager(PackType.CLIENT_RESOURCES, List.of())
                    .listResources("lang", id -> id.getPath().equals("lang/en_us.json"));
            for (Resource resource : files.values()) {
                try (Reader r = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : json.entrySet()) map.put(e.getKey(), e.getValue().getAsString());
                } catch (Exception ignored) {
                    // A malformed language file is skipped, as the game logs and skips it.
                }
            }
            language = map;
        }
        return language;
    }

    @Override
    public String toString() {
        return getString();
    }
}
