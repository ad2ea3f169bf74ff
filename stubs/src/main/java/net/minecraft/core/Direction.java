// Stand-in for Minecraft's Direction (only iterated by the item-model code).
package net.minecraft.core;

public enum Direction {
    DOWN, UP, NORTH, SOUTH, WEST, EAST
}
