// Stand-in for Minecraft's FoodProperties: what an item gives when eaten.
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturation) {
}
