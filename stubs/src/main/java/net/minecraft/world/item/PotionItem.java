// Stand-in for Minecraft's PotionItem (only its type and class name matter).
package net.minecraft.world.item;

public class PotionItem extends Item {
    public PotionItem(Properties properties) {
        super(properties);
    }
}
