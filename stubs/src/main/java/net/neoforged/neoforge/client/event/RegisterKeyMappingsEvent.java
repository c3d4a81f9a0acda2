// Stand-in for NeoForge 21.1: mod-bus event where the mod registers its key mappings (every KeyMapping is already known to the client).
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    public void register(KeyMapping key) {
    }
}
