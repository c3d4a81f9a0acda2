package com.caltaro.sablecars.api.layout;

import com.caltaro.sablecars.api.CarLayout;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * A {@link CarLayout} implementation that places a car using a vanilla Minecraft
 * {@code .nbt} structure template.
 *
 * <p>Add-ons construct a {@code TemplateCarLayout} and pair it with any {@link com.caltaro.sablecars.api.CarType}.
 *
 * <p>Usage example (in your add-on's registration):
 * <pre>{@code
 * TemplateCarLayout sedanLayout = new TemplateCarLayout(
 *     ResourceLocation.fromNamespaceAndPath("mymod", "car/sedan"),
 *     new BlockPos(3, 1, 3),   // centerOffset — position of the center block
 *     new BlockPos(0, 0, 0),   // assemblyMin
 *     new BlockPos(7, 5, 7)    // assemblyMax
 * );
 *
 * ModCarTypes.register(
 *     ResourceLocation.fromNamespaceAndPath("mymod", "sedan"),
 *     new MyCarType(sedanLayout)
 * );
 * }</pre>
 *
 * <p>The template is looked up through the server's structure template manager.
 */
public class TemplateCarLayout implements CarLayout {

    private final ResourceLocation templateId;
    private final BlockPos centerOff;
    private final BlockPos asmMin;
    private final BlockPos asmMax;

    /**
     * @param templateId    resource location of the {@code .nbt} structure template
     * @param centerOffset  relative position of the center block inside the template
     * @param assemblyMin   min corner of the full assembly bounding box
     * @param assemblyMax   max corner of the full assembly bounding box
     */
    public TemplateCarLayout(ResourceLocation templateId, BlockPos centerOffset,
                             BlockPos assemblyMin, BlockPos assemblyMax) {
        // The three positions are stored and returned exactly as given; nothing checks them
        // against the template's size.
        this.templateId            = templateId;
        this.centerOff             = centerOffset;
        this.asmMin               = assemblyMin;
        this.asmMax               = assemblyMax;
    }

    @Override
    public void place(ServerLevel level, BlockPos origin) {
        StructureTemplateManager manager = level.getServer().getStructureManager();
        // getOrCreate returns an empty template when none exists under templateId, so an unknown
        // id places nothing instead of throwing.
        StructureTemplate template = manager.getOrCreate(templateId);
        // origin is both the placement position and the pivot, and default settings apply no
        // rotation or mirror. Flag 2 sends the changes to clients without neighbour updates.
        template.placeInWorld(level, origin, origin, new StructurePlaceSettings(), level.random, 2);
    }

    @Override public BlockPos centerOffset() { return centerOff; }
    @Override public BlockPos assemblyMin()  { return asmMin; }
    @Override public BlockPos assemblyMax()  { return asmMax; }
}
