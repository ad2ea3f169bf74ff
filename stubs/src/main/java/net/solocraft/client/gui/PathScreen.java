// Stand-in for the base mod's PathScreen: the tower path screen over PathMenu.
package net.solocraft.client.gui;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.solocraft.world.inventory.PathMenu;

public class PathScreen extends AbstractContainerScreen<PathMenu> {
    public PathScreen(PathMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }
}
