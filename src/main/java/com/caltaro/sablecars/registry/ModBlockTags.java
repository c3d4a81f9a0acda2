package com.caltaro.sablecars.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/**
 * Block-classification tags for ground surfaces. Members are listed in
 * {@code data/sablecars/tags/block/<tag>.json}.
 */
public final class ModBlockTags {

    /**
     * Road surfaces.
     */
    public static final TagKey<Block> ROAD = create("road");

    /**
     * Slippery surfaces such as ice.
     */
    public static final TagKey<Block> SLIPPERY = create("slippery");

    /**
     * Soft ground such as sand, dirt or snow.
     */
    public static final TagKey<Block> SOFT = create("soft");

    /**
     * Every tag is namespaced "sablecars", so create("road") gives the tag sablecars:road, whose
     * members come from the JSON file of that name.
     */
    private static TagKey<Block> create(String name) {
        return TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("sablecars", name));
    }

    /**
     * Constants holder only; never instantiated.
     */
    private ModBlockTags() {}
}
