// Stand-in for Minecraft's ArmorItem (only its type and class name matter).
package net.minecraft.world.item;

public class ArmorItem extends Item {
    public ArmorItem(Properties properties) {
        super(properties);
    }
}
