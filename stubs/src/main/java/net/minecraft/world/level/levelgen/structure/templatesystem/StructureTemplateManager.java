// Stand-in for Minecraft 1.21.1: loads structure templates from data/<ns>/structure/<path>.nbt in the
// server's packs; an absent template is Optional.empty (getOrCreate gives an empty template).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class StructureTemplateManager {
    private final ResourceManager resourceManager;
    private final Map<ResourceLocation, Optional<StructureTemplate>> structureRepository = new HashMap<>();

    public StructureTemplateManager(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    public StructureTemplate getOrCreate(ResourceLocation id) {
        Optional<StructureTemplate> template = get(id);
        if (template.isPresent()) return template.get();
        StructureTemplate created = new StructureTemplate();
        structureRepository.put(id, Optional.of(created));
        return created;
    }

    public Optional<StructureTemplate> get(ResourceLocation id) {
        return structureRepository.computeIfAbsent(id, this::load);
    }

    /**
     * Only the server's packs are searched, unlike the game, which also looks in the world's
     * generated structures folder.
     */
    private Optional<StructureTemplate> load(ResourceLocation id) {
        ResourceLocation file = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "structure/" + id.getPath() + ".nbt");
        Optional<Resource> resource = resourceManager.getResource(file);
        if (resource.isEmpty()) return Optional.empty();
        try (InputStream in = resource.get().open()) {
            StructureTemplate template = new StructureTemplate();
            template.load(NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap()));
            return Optional.of(template);
        } catch (IOException e) {
            return Optional.empty();
        }
    }
}
