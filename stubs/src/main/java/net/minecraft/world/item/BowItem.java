// Stand-in for Minecraft's BowItem (only its type and class name matter).
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(Properties properties) {
        super(properties);
    }
}
