// Stand-in for the base mod's SpecialCraftingGUIScreen: the special crafting screen over SpecialCraftingGUIMenu.
package net.solocraft.client.gui;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.solocraft.world.inventory.SpecialCraftingGUIMenu;

public class SpecialCraftingGUIScreen extends AbstractContainerScreen<SpecialCraftingGUIMenu> {
    public SpecialCraftingGUIScreen(SpecialCraftingGUIMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }
}
