// Stand-in for Minecraft's SwordItem (only its type and class name matter).
package net.minecraft.world.item;

public class SwordItem extends Item {
    public SwordItem(Properties properties) {
        super(properties);
    }
}
