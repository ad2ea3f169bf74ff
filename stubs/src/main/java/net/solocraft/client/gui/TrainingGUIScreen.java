// Stand-in for the base mod's TrainingGUIScreen: the training screen over TrainingGUIMenu.
package net.solocraft.client.gui;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.solocraft.world.inventory.TrainingGUIMenu;

public class TrainingGUIScreen extends AbstractContainerScreen<TrainingGUIMenu> {
    public TrainingGUIScreen(TrainingGUIMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }
}
