// Stand-in for Minecraft 1.21.1 (sound manager): keeps the playing sounds, ticks tickable ones, drops stopped and finished ones; no audio.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

public class SoundManager {
    /** Every sound ever played, in order (for tests and runs to read). */
    public final List<SoundInstance> played = new ArrayList<>();
    private final List<SoundInstance> active = new ArrayList<>();

    public void play(SoundInstance sound) {
        played.add(sound);
        if (!active.contains(sound)) active.add(sound);
    }

    public void stop(SoundInstance sound) {
        active.remove(sound);
    }

    public boolean isActive(SoundInstance sound) {
        return active.contains(sound);
    }

    /**
     * One client tick: tickable sounds tick and are dropped once stopped; a plain one-shot has played
     * its one go and ends; plain looping sounds play on until stopped.
     */
    public void tick(boolean isGamePaused) {
        if (isGamePaused) return;
        for (SoundInstance sound : List.copyOf(active)) {
            if (sound instanceof TickableSoundInstance tickable) {
                if (!tickable.isStopped()) tickable.tick();
                if (tickable.isStopped()) active.remove(sound);
            } else if (!sound.isLooping()) {
                active.remove(sound);
            }
        }
    }
}
