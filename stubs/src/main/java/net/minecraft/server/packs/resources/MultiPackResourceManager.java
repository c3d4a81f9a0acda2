// Stand-in for Minecraft 1.21.1: resource manager over the classpath (the built-in/mod pack) and
// extra pack folders (each holding a data/ or assets/ folder), later folders overriding earlier ones.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

public class MultiPackResourceManager implements ResourceManager {
    private final String root;
    private final List<Path> packFolders;

    public MultiPackResourceManager(PackType type, List<Path> packFolders) {
        this.root = type.getDirectory();
        // Folders count as packs without a pack.mcmeta check; the game loads only folders that
        // have one.
        this.packFolders = new ArrayList<>(packFolders);
    }

    private static ClassLoader loader() {
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        return context != null ? context : MultiPackResourceManager.class.getClassLoader();
    }

    @Override
    public Optional<Resource> getResource(ResourceLocation location) {
        String relative = root + "/" + location.getNamespace() + "/" + location.getPath();
        for (int i = packFolders.size() - 1; i >= 0; i--) {
            Path file = packFolders.get(i).resolve(relative);
            if (Files.isRegularFile(file)) {
                return Optional.of(new Resource(packFolders.get(i).getFileName().toString(), () -> Files.newInputStream(file)));
            }
        }
        URL url = loader().getResource(relative);
        if (url == null) return Optional.empty();
        return Optional.of(new Resource("mod_resources", url::openStream));
    }

    @Override
    public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new TreeMap<>();
        try {
            Enumeration<URL> roots = loader().getResources(root);
            for (URL url : Collections.list(roots)) {
                // Only directory classpath roots are listed, so resources inside jars are missed
                // here though getResource finds them; the game lists jar packs too.
                if ("file".equals(url.getProtocol())) {
                    listFolder(Paths.get(url.toURI()), "mod_resources", path, filter, found);
                }
            }
            for (Path pack : packFolders) {
                listFolder(pack.resolve(root), pack.getFileName().toString(), path, filter, found);
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Could not list resources under " + root + "/*/" + path, e);
        }
        return found;
    }

    private static void listFolder(Path rootDir, String packId, String path, Predicate<ResourceLocation> filter,
                                   Map<ResourceLocation, Resource> found) throws IOException {
        if (!Files.isDirectory(rootDir)) return;
        try (Stream<Path> namespaces = Files.list(rootDir)) {
            for (Path nsDir : namespaces.filter(Files::isDirectory).toList()) {
                String namespace = nsDir.getFileName().toString();
                Path start = nsDir.resolve(path);
                if (!Files.isDirectory(start) || !ResourceLocation.isValidNamespace(namespace)) continue;
                try (Stream<Path> files = Files.walk(start)) {
                    for (Path file : files.filter(Files::isRegularFile).toList()) {
                        String rel = nsDir.relativize(file).toString().replace('\\', '/');
                        if (!ResourceLocation.isValidPath(rel)) continue;
                        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, rel);
                        if (filter.test(id)) found.put(id, new Resource(packId, () -> Files.newInputStream(file)));
                    }
                }
            }
        }
    }
}
