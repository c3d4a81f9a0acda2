// Stand-in for Minecraft 1.21.1: a sound the sound manager ticks each client tick until it reports stopped.
package net.minecraft.client.resources.sounds;

public interface TickableSoundInstance extends SoundInstance {
    boolean isStopped();

    void tick();
}
