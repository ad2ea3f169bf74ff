// Stand-in for the base mod's reward panel message: button 99 + n claims the n-th reward.
package net.solocraft.network;

import net.minecraft.server.level.ServerPlayer;
import net.solocraft.util.RewardManager;

public class RewardPanelButtonMessage extends ButtonMessage {
    public RewardPanelButtonMessage(int buttonID, int x, int y, int z) {
        super(buttonID, x, y, z);
    }

    @Override
    void run(ServerPlayer player) {
        RewardManager.claim(player, buttonID - 99);
    }
}
