// Stand-in for NeoForge's NeoForge: the game event bus (a real net.neoforged.bus bus).
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public final class NeoForge {
    /** Like NeoForge's, it refuses mod-bus events, so a mod-bus subscriber left on it fails to register. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().classChecker(type -> {
        if (IModBusEvent.class.isAssignableFrom(type)) throw new IllegalArgumentException("mod-bus event on the game bus: " + type.getName());
    }).build();

    private NeoForge() {}
}
