// Stand-in for Minecraft 1.21.1: a block's colour on maps.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor NONE = new MapColor(0, 0);
    public static final MapColor WOOL = new MapColor(3, 0xC7C7C7);
    public static final MapColor DIAMOND = new MapColor(31, 0x5CDBD5);

    public final int id;
    public final int col;

    private MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }
}
