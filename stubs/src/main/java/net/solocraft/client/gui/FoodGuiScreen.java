// Stand-in for the base mod's FoodGuiScreen: the food shop screen over FoodGuiMenu.
package net.solocraft.client.gui;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.solocraft.world.inventory.FoodGuiMenu;

public class FoodGuiScreen extends AbstractContainerScreen<FoodGuiMenu> {
    public FoodGuiScreen(FoodGuiMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }
}
