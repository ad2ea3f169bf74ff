// Stand-in for the base mod's item registry: a few weapons and potions, registered at class init.
package net.solocraft.init;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;

public final class SololevelingModItems {
    public static final Item KATANA_S = register("katana_s", new SwordItem(new Item.Properties().stacksTo(1)));
    public static final Item DAGGER_KNIGHT_D = register("dagger_knight_d", new SwordItem(new Item.Properties().stacksTo(1)));
    public static final Item E_TIER_SWORD = register("e_tier_sword", new SwordItem(new Item.Properties().stacksTo(1)));
    public static final Item D_TIER_SWORD = register("d_tier_sword", new SwordItem(new Item.Properties().stacksTo(1)));
    public static final Item HP_POTION = register("hp_potion", new Item(new Item.Properties().stacksTo(16)));
    public static final Item MP_POTION = register("mp_potion", new Item(new Item.Properties().stacksTo(16)));
    public static final Item FATIGUE_POTION = register("fatigue_potion", new Item(new Item.Properties().stacksTo(16)));

    private SololevelingModItems() {}

    private static Item register(String name, Item item) {
        BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("sololeveling", name), item);
        return item;
    }
}
