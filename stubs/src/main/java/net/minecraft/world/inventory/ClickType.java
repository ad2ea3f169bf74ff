// Stand-in for Minecraft's ClickType (only PICKUP is used).
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP
}
