// Stand-in for NeoForge 21.1: holds the game event bus (mod-bus events are refused on it, as in NeoForge).
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public class NeoForge {
    public static final IEventBus EVENT_BUS = BusBuilder.builder()
            .classChecker(eventType -> {
                if (IModBusEvent.class.isAssignableFrom(eventType)) {
                    throw new IllegalArgumentException("Mod bus event " + eventType.getSimpleName()
                            + " cannot be used on the game bus (NeoForge.EVENT_BUS)");
                }
            })
            .build();
}
