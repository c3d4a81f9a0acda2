// Stand-in for Minecraft 1.21.1 (key binding): a named key that is held down or not and counts its presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    /** Every key mapping made, as the game's lookup holds them. */
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.key = InputConstants.getKey(keyCode, -1);
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    /** A press of the key: counts one click on every mapping bound to it. */
    public static void click(InputConstants.Key key) {
        for (KeyMapping mapping : all()) {
            if (mapping.key.equals(key)) mapping.clickCount++;
        }
    }

    /** The key went down or up: every mapping bound to it follows. */
    public static void set(InputConstants.Key key, boolean held) {
        for (KeyMapping mapping : all()) {
            if (mapping.key.equals(key)) mapping.setDown(held);
        }
    }

    public static void releaseAll() {
        for (KeyMapping mapping : all()) mapping.setDown(false);
    }

    private static List<KeyMapping> all() {
        synchronized (ALL) {
            return List.copyOf(ALL);
        }
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public boolean isDown() {
        return isDown;
    }

    public void setDown(boolean value) {
        this.isDown = value;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
