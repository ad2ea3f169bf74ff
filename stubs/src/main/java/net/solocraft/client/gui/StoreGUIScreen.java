// Stand-in for the base mod's StoreGUIScreen: the store root screen over StoreGUIMenu.
package net.solocraft.client.gui;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.solocraft.world.inventory.StoreGUIMenu;

public class StoreGUIScreen extends AbstractContainerScreen<StoreGUIMenu> {
    public StoreGUIScreen(StoreGUIMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }
}
