// Stand-in for Minecraft's ItemDisplayContext (rendering only).
package net.minecraft.world.item;

public enum ItemDisplayContext {
    GUI
}
