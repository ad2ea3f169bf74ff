// Stand-in for the base mod's special crafting message: 0 crafts.
package net.solocraft.network;

import net.minecraft.server.level.ServerPlayer;
import net.solocraft.world.inventory.SpecialCraftingGUIMenu;

public class SpecialCraftingGUIButtonMessage extends ButtonMessage {
    public SpecialCraftingGUIButtonMessage(int buttonID, int x, int y, int z) {
        super(buttonID, x, y, z);
    }

    @Override
    void run(ServerPlayer player) {
        if (buttonID == 0 && player.containerMenu instanceof SpecialCraftingGUIMenu menu) {
            menu.craft(player);
        }
    }
}
