// Stand-in for Minecraft's ShieldItem (only its type and class name matter).
package net.minecraft.world.item;

public class ShieldItem extends Item {
    public ShieldItem(Properties properties) {
        super(properties);
    }
}
