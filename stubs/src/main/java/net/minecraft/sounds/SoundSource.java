// Stand-in for Minecraft 1.21.1: the sound categories (volume sliders).
package net.minecraft.sounds;

public enum SoundSource {
    MASTER,
    BLOCKS
}
