// Stand-in for Minecraft's Rarity (ordinal order matters: COMMON..EPIC = 0..3).
package net.minecraft.world.item;

public enum Rarity {
    COMMON, UNCOMMON, RARE, EPIC
}
