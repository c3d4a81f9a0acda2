// Stand-in for Minecraft 1.21.1: the legacy text colours the mod names.
package net.minecraft;

public enum ChatFormatting {
    GRAY,
    DARK_GRAY,
    GREEN,
    RED,
    YELLOW
}
