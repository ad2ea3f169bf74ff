// Stand-in for the base mod's tower path message: 0 leaves the castle.
package net.solocraft.network;

import net.minecraft.server.level.ServerPlayer;
import net.solocraft.util.DkcQuestManager;

public class PathButtonMessage extends ButtonMessage {
    public PathButtonMessage(int buttonID, int x, int y, int z) {
        super(buttonID, x, y, z);
    }

    public static PathButtonMessage exitCastle() {
        return new PathButtonMessage(0, 0, 0, 0);
    }

    @Override
    void run(ServerPlayer player) {
        if (buttonID == 0 && DkcQuestManager.isInside(player)) {
            DkcQuestManager.exit(player);
            player.closeContainer();
        }
    }
}
