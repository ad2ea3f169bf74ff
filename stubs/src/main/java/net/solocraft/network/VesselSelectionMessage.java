// Stand-in for the base mod's vessel selection message: the chosen vessel (client to server).
package net.solocraft.network;

import net.minecraft.server.level.ServerPlayer;
import net.solocraft.util.JobChangeQuestManager;

public class VesselSelectionMessage extends ButtonMessage {
    public VesselSelectionMessage(int vessel) {
        super(vessel, 0, 0, 0);
    }

    @Override
    void run(ServerPlayer player) {
        JobChangeQuestManager.choose(player, buttonID);
    }
}
