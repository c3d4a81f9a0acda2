// Stand-in for Minecraft 1.21.1 (font): every character is 6 px wide.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) {
        return 6 * text.length();
    }
}
