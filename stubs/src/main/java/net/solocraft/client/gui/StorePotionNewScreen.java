// Stand-in for the base mod's StorePotionNewScreen: the potion shop screen over StorePotionNewMenu.
package net.solocraft.client.gui;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.solocraft.world.inventory.StorePotionNewMenu;

public class StorePotionNewScreen extends AbstractContainerScreen<StorePotionNewMenu> {
    public StorePotionNewScreen(StorePotionNewMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }
}
