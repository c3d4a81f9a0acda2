// Stand-in for Minecraft 1.21.1: the vanilla blocks the mod, its tags and the stand-in world use,
// registered under minecraft:<name>.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

public class Blocks {
    public static final Block AIR = register("air", new AirBlock(Properties.of().noCollission().air()));
    public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5F, 6.0F)));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().strength(0.6F).sound(SoundType.STONE)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5F)));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().noCollission().strength(100.0F)));
    public static final Block SAND = register("sand", new Block(Properties.of().strength(0.5F)));
    public static final Block RED_SAND = register("red_sand", new Block(Properties.of().strength(0.5F)));
    public static final Block SMOOTH_STONE = register("smooth_stone", new Block(Properties.of().strength(2.0F, 6.0F)));
    public static final Block STONE_BRICKS = register("stone_bricks", new Block(Properties.of().strength(1.5F, 6.0F)));
    public static final Block SNOW = register("snow", new SnowLayerBlock(Properties.of().strength(0.1F)));
    public static final Block ICE = register("ice", new Block(Properties.of().friction(0.98F).strength(0.5F).noOcclusion()));
    public static final Block SNOW_BLOCK = register("snow_block", new Block(Properties.of().strength(0.2F)));
    public static final Block PACKED_ICE = register("packed_ice", new Block(Properties.of().friction(0.98F).strength(0.5F)));
    public static final Block BLUE_ICE = register("blue_ice", new Block(Properties.of().friction(0.989F).strength(2.8F)));
    public static final Block BLACK_CONCRETE = register("black_concrete", new Block(Properties.of().strength(1.8F)));
    public static final Block GRAY_CONCRETE = register("gray_concrete", new Block(Properties.of().strength(1.8F)));
    public static final Block DIRT_PATH = register("dirt_path", new DirtPathBlock(Properties.of().strength(0.65F)));
    public static final Block STRUCTURE_BLOCK = register("structure_block", new Block(Properties.of().strength(-1.0F, 3600000.0F)));
    public static final Block FROSTED_ICE = register("frosted_ice", new Block(Properties.of().friction(0.98F).strength(0.5F).noOcclusion()));

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, name, block);
    }
}
