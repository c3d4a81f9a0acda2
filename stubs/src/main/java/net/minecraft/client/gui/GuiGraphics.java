// Stand-in for Minecraft 1.21.1 (GUI drawing): records the strings it is asked to draw; no pixels.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    /** Every string drawn, in order. */
    public final List<DrawnString> strings = new ArrayList<>();
    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        strings.add(new DrawnString(text, x, y, color, dropShadow));
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public record DrawnString(String text, int x, int y, int color, boolean dropShadow) {
    }
}
