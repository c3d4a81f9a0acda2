// Stand-in for Minecraft 1.21.1 (GUI drawing): records the strings and filled rectangles it is asked to draw; no pixels.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    /** Every string drawn, in order. */
    public final List<DrawnString> strings = new ArrayList<>();
    /** Every filled rectangle drawn (outlines are four of these), in order. */
    public final List<Rect> rects = new ArrayList<>();

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        rects.add(new Rect(Math.min(minX, maxX), Math.min(minY, maxY), Math.max(minX, maxX), Math.max(minY, maxY), color));
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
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

    public record Rect(int minX, int minY, int maxX, int maxY, int color) {
    }
}
