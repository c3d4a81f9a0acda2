// Stand-in for Minecraft 1.21.1: a block's colour on maps.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor NONE = new MapColor();
    public static final MapColor WOOL = new MapColor();
    public static final MapColor DIAMOND = new MapColor();

    private MapColor() {
    }
}
