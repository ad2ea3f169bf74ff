// Stand-in for Minecraft's DefaultedRegistry: id <-> value, falling back to the default entry (air).
package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class DefaultedRegistry<T> {
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, T> byKey = new HashMap<>();
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();

    public DefaultedRegistry(ResourceLocation defaultKey) {
        this.defaultKey = defaultKey;
    }

    /** Stand-in registration (the real game registers through DeferredRegister). */
    public <V extends T> V register(ResourceLocation key, V value) {
        // A repeated key or value overwrites silently; Minecraft's registry rejects duplicates.
        byKey.put(key, value);
        keys.put(value, key);
        return value;
    }

    public T get(ResourceLocation key) {
        T value = byKey.get(key);
        return value != null ? value : byKey.get(defaultKey);
    }

    public ResourceLocation getKey(T value) {
        return keys.getOrDefault(value, defaultKey);
    }

    public boolean containsKey(ResourceLocation key) {
        return byKey.containsKey(key);
    }
}
