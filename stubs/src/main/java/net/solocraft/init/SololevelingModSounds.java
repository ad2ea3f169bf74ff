// Stand-in for the base mod's sound registry: the panel sounds the addon plays.
package net.solocraft.init;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public final class SololevelingModSounds {
    public static final Supplier<SoundEvent> PANELOPEN = sound("panelopen");
    public static final Supplier<SoundEvent> PANELCLOSE = sound("panelclose");
    public static final Supplier<SoundEvent> SYSTEM_NEGATIVE = sound("system_negative");

    private SololevelingModSounds() {}

    private static Supplier<SoundEvent> sound(String name) {
        SoundEvent event = SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("sololeveling", name));
        return () -> event;
    }
}
