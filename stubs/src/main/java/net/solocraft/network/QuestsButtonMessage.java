// Stand-in for the base mod's quests button message: 1 opens the tower path menu, 2 runs the job change.
package net.solocraft.network;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.solocraft.util.DkcQuestManager;
import net.solocraft.util.JobChangeQuestManager;

public class QuestsButtonMessage extends ButtonMessage {
    public QuestsButtonMessage(int buttonID, int x, int y, int z) {
        super(buttonID, x, y, z);
    }

    @Override
    void run(ServerPlayer player) {
        handleButtonAction(player, buttonID, x, y, z);
    }

    public static void handleButtonAction(Player entity, int buttonID, int x, int y, int z) {
        ServerPlayer player = (ServerPlayer) entity;
        if (buttonID == 1) {
            DkcQuestManager.openPath(player, x, y, z);
        } else if (buttonID == 2) {
            if (JobChangeQuestManager.isSelectionPending(player)) {
                JobChangeQuestManager.openSelection(player);
            } else if (JobChangeQuestManager.isDungeonActive(player) || JobChangeQuestManager.isAdvancementActive(player)) {
                player.displayClientMessage(Component.literal("Job Change trial resumed."), false);
            } else if (!JobChangeQuestManager.isShadowPresentation(player)) {
                JobChangeQuestManager.dungeon = true;
                player.displayClientMessage(Component.literal("Job Change trial started."), false);
            }
        }
    }
}
