// Stand-in for Minecraft's ElytraItem (only its type and class name matter).
package net.minecraft.world.item;

public class ElytraItem extends Item {
    public ElytraItem(Properties properties) {
        super(properties);
    }
}
