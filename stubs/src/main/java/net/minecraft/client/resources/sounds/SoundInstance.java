// Stand-in for Minecraft 1.21.1: a sound to play, with its position, volume and pitch.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public interface SoundInstance {
    ResourceLocation getLocation();

    boolean isLooping();

    double getX();

    double getZ();

    float getPitch();

    enum Attenuation {
        NONE
    }
}
