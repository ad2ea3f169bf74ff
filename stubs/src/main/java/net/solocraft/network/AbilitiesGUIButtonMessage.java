// Stand-in for the base mod's abilities panel button message (travels; no server effect in the stand-in).
package net.solocraft.network;

import net.minecraft.server.level.ServerPlayer;

public class AbilitiesGUIButtonMessage extends ButtonMessage {
    public AbilitiesGUIButtonMessage(int buttonID, int x, int y, int z) {
        super(buttonID, x, y, z);
    }

    @Override
    void run(ServerPlayer player) {
    }
}
