// Stand-in for Minecraft's RegistryAccess: the registries handle that buffers and entities carry (no content).
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {};
}
