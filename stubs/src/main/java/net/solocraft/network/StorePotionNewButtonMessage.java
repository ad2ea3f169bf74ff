// Stand-in for the base mod's potion shop message: 0 back to the store, 1-9 buy the potion in slot id - 1.
package net.solocraft.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.solocraft.init.SololevelingModMenus;
import net.solocraft.world.inventory.StorePotionNewMenu;

public class StorePotionNewButtonMessage extends ButtonMessage {
    public StorePotionNewButtonMessage(int buttonID, int x, int y, int z) {
        super(buttonID, x, y, z);
    }

    @Override
    void run(ServerPlayer player) {
        handleButtonAction(player, buttonID, x, y, z);
    }

    public static void handleButtonAction(Player entity, int buttonID, int x, int y, int z) {
        if (buttonID == 0) {
            SololevelingModMenus.openStore(entity, x, y, z);
        } else if (entity.containerMenu instanceof StorePotionNewMenu menu) {
            menu.buy(entity, buttonID - 1);
        }
    }
}
