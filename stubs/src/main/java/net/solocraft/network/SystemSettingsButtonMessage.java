// Stand-in for the base mod's system settings button message (travels; no server effect in the stand-in).
package net.solocraft.network;

import net.minecraft.server.level.ServerPlayer;

public class SystemSettingsButtonMessage extends ButtonMessage {
    public SystemSettingsButtonMessage(int buttonID, int x, int y, int z) {
        super(buttonID, x, y, z);
    }

    @Override
    void run(ServerPlayer player) {
    }
}
