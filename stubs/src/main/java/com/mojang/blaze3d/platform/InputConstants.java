// Stand-in for Minecraft 1.21.1 (blaze3d input constants): GLFW key codes as keys.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {}

    public static Key getKey(int keyCode, int scanCode) {
        return new Key(keyCode);
    }

    public record Key(int value) {
        public int getValue() {
            return value;
        }
    }
}
