// Stand-in for the base mod's food shop message: 0/1/2 buy 16 of slot 1, 8 of slot 0, 1 of slot 2; 3 back to the store.
package net.solocraft.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.solocraft.init.SololevelingModMenus;
import net.solocraft.world.inventory.FoodGuiMenu;

public class FoodGuiButtonMessage extends ButtonMessage {
    private static final int[] SLOTS = {1, 0, 2};
    private static final int[] COUNTS = {16, 8, 1};

    public FoodGuiButtonMessage(int buttonID, int x, int y, int z) {
        super(buttonID, x, y, z);
    }

    @Override
    void run(ServerPlayer player) {
        handleButtonAction(player, buttonID, x, y, z);
    }

    public static void handleButtonAction(Player entity, int buttonID, int x, int y, int z) {
        if (buttonID == 3) {
            SololevelingModMenus.openStore(entity, x, y, z);
        } else if (buttonID >= 0 && buttonID < 3 && entity.containerMenu instanceof FoodGuiMenu menu) {
            menu.buy(entity, SLOTS[buttonID], COUNTS[buttonID]);
        }
    }
}
