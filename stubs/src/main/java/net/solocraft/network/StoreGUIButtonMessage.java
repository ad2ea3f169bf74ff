// Stand-in for the base mod's store menu message: 0 weapons, 1 foods, 2 potions.
package net.solocraft.network;

import net.minecraft.server.level.ServerPlayer;
import net.solocraft.init.SololevelingModMenus;

public class StoreGUIButtonMessage extends ButtonMessage {
    public StoreGUIButtonMessage(int buttonID, int x, int y, int z) {
        super(buttonID, x, y, z);
    }

    @Override
    void run(ServerPlayer player) {
        switch (buttonID) {
            case 0 -> SololevelingModMenus.open(player, SololevelingModMenus.SHOP, "Weapon Shop", x, y, z);
            case 1 -> SololevelingModMenus.open(player, SololevelingModMenus.FOOD_GUI, "Food Shop", x, y, z);
            case 2 -> SololevelingModMenus.open(player, SololevelingModMenus.STORE_POTION_NEW, "Potion Shop", x, y, z);
            default -> { }
        }
    }
}
