// Stand-in for NeoForge FML: marks a class whose static @SubscribeEvent methods the launcher registers on the event buses.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import net.neoforged.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    /** Sides on which the class is registered. */
    Dist[] value() default {Dist.CLIENT, Dist.DEDICATED_SERVER};

    /** Owning mod id; empty means the mod whose classes hold this one. */
    String modid() default "";

    /**
     * Target bus. As in FML, each listener goes to the mod bus when its event is an
     * {@code IModBusEvent} and to the game bus otherwise.
     */
    Bus bus() default Bus.GAME;

    enum Bus {
        /** The game bus, {@code NeoForge.EVENT_BUS}. */
        GAME
    }
}
