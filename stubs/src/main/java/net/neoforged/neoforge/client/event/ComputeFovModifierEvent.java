// Stand-in for NeoForge 21.1: lets listeners change the player's field-of-view modifier.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/**
 * Holds a field-of-view modifier that listeners may replace.
 */
public class ComputeFovModifierEvent extends Event {
    private float newFovModifier;

    public ComputeFovModifierEvent(float fovModifier) {
        this.newFovModifier = fovModifier;
    }

    public float getNewFovModifier() {
        return newFovModifier;
    }

    public void setNewFovModifier(float newFovModifier) {
        this.newFovModifier = newFovModifier;
    }
}
