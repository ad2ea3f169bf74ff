// Stand-in for the base mod's training menu message: 1 spawns a training bot.
package net.solocraft.network;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import standin.Trace;

public class TrainingGUIButtonMessage extends ButtonMessage {
    public TrainingGUIButtonMessage(int buttonID, int x, int y, int z) {
        super(buttonID, x, y, z);
    }

    /** One bot at a time: `istraining` stays true until the bot is defeated (the script clears it). */
    @Override
    void run(ServerPlayer player) {
        if (buttonID != 1) {
            return;
        }
        SololevelingModVariables.PlayerVariables vars = SololevelingModVariables.of(player);
        if (vars.istraining) {
            player.displayClientMessage(Component.literal("Defeat the current training bot first."), false);
            return;
        }
        vars.istraining = true;
        Trace.emit("training bot spawned");
        vars.syncPlayerVariables(player);
        player.closeContainer();
    }
}
