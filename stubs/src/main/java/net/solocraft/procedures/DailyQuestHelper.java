// Stand-in for the base mod's DailyQuestHelper: the secret daily-quest flags the script sets.
package net.solocraft.procedures;

import net.minecraft.world.entity.player.Player;

public final class DailyQuestHelper {
    public static boolean secret, revealed;

    private DailyQuestHelper() {}

    /** The secret variant doubles every daily target. */
    public static boolean isSecretQuest(Player entity) {
        return secret;
    }

    public static boolean isSecretQuestRevealed(Player entity) {
        return secret && revealed;
    }
}
