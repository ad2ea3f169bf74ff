// Stand-in for the base mod's title selection message: equips an unlocked title.
package net.solocraft.network;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.solocraft.util.TitleManager;

public class TitleSelectionMessage extends ButtonMessage {
    public TitleSelectionMessage(int titleId) {
        super(titleId, 0, 0, 0);
    }

    @Override
    void run(ServerPlayer player) {
        SololevelingModVariables.PlayerVariables vars = SololevelingModVariables.of(player);
        if (!TitleManager.isUnlocked(vars, buttonID)) {
            player.displayClientMessage(Component.literal("Title locked: " + TitleManager.displayName(buttonID)), false);
            return;
        }
        vars.title = buttonID;
        vars.syncPlayerVariables(player);
    }
}
