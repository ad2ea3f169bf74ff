// Stand-in for Minecraft's HolderLookup: only the Provider type, passed through item (de)serialisation.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
