// Stand-in for Minecraft's BuiltInRegistries: the item registry.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
    public static final DefaultedRegistry<Item> ITEM = new DefaultedRegistry<>(ResourceLocation.withDefaultNamespace("air"));

    static {
        // Reading a field of Items loads the vanilla items into ITEM (harmless if Items is loading already).
        Object vanilla = Items.AIR;
    }

    private BuiltInRegistries() {}
}
