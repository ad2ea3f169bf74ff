// Stand-in for the base mod's ShopScreen: the weapon shop screen over ShopMenu.
package net.solocraft.client.gui;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.solocraft.world.inventory.ShopMenu;

public class ShopScreen extends AbstractContainerScreen<ShopMenu> {
    public ShopScreen(ShopMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }
}
