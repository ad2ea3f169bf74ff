// Stand-in for Minecraft's CrossbowItem (only its type and class name matter).
package net.minecraft.world.item;

public class CrossbowItem extends Item {
    public CrossbowItem(Properties properties) {
        super(properties);
    }
}
