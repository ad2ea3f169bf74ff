// Stand-in for the base mod's weapon shop message: 0-5 buy that offer, 6 back to the store, 7 new offers.
package net.solocraft.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.solocraft.init.SololevelingModMenus;
import net.solocraft.world.inventory.ShopMenu;

public class ShopButtonMessage extends ButtonMessage {
    public ShopButtonMessage(int buttonID, int x, int y, int z) {
        super(buttonID, x, y, z);
    }

    @Override
    void run(ServerPlayer player) {
        handleButtonAction(player, buttonID, x, y, z);
    }

    public static void handleButtonAction(Player entity, int buttonID, int x, int y, int z) {
        if (buttonID == 6) {
            SololevelingModMenus.openStore(entity, x, y, z);
        } else if (entity.containerMenu instanceof ShopMenu menu) {
            if (buttonID == 7) {
                menu.drawNext();
            } else {
                menu.buy(entity, buttonID);
            }
        }
    }
}
