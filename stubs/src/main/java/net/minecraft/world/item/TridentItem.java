// Stand-in for Minecraft's TridentItem (only its type and class name matter).
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(Properties properties) {
        super(properties);
    }
}
