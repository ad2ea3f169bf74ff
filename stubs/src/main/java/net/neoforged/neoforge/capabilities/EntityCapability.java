// Stand-in for NeoForge's EntityCapability: a named capability whose value the provider computes per entity.
package net.neoforged.neoforge.capabilities;

import java.util.function.BiFunction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public record EntityCapability<T, C>(ResourceLocation name, BiFunction<Entity, C, T> provider) {
    public static <T, C> EntityCapability<T, C> create(ResourceLocation name, BiFunction<Entity, C, T> provider) {
        return new EntityCapability<>(name, provider);
    }
}
