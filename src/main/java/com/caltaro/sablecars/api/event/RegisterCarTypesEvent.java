package com.caltaro.sablecars.api.event;

import com.caltaro.sablecars.api.CarType;
import com.caltaro.sablecars.registry.ModCarTypes;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

/**
 * Add-ons listen to this event and call {@link #register} to define new car types.
 */
public class RegisterCarTypesEvent extends Event {

    /**
     * Registers a {@link CarType} with the given ID.
     *
     * @param id  unique resource location, e.g. {@code mymod:convertible}
     * @param carType  the car type implementation
     */
    public void register(ResourceLocation id, CarType carType) {
        // Delegates straight to ModCarTypes, so registering through this event and calling
        // ModCarTypes.register directly end up in the same place.
        ModCarTypes.register(id, carType);
    }
}
