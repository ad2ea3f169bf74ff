// Stand-in for the base mod's RewardManager: claimable rewards "FIELD:AMOUNT" (set by the script) added to player data.
package net.solocraft.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.solocraft.network.SololevelingModVariables;

public final class RewardManager {
    /** Unclaimed rewards in slot order, e.g. "golds:500", "SkillPoints:3". */
    public static final List<String> REWARDS = new ArrayList<>();

    private RewardManager() {}

    public static List<String> allRewards(Player player) {
        return List.copyOf(REWARDS);
    }

    public static String displayName(String rewardId) {
        String[] parts = rewardId.split(":");
        return "+" + parts[1] + " " + parts[0];
    }

    /** Claims the n-th (1-based) reward: adds its amount to the field, syncs, and removes it from the list. */
    public static void claim(ServerPlayer player, int n) {
        if (n < 1 || n > REWARDS.size()) {
            return;
        }
        String reward = REWARDS.remove(n - 1);
        String[] parts = reward.split(":");
        SololevelingModVariables.PlayerVariables vars = SololevelingModVariables.of(player);
        try {
            var field = SololevelingModVariables.PlayerVariables.class.getField(parts[0]);
            field.setDouble(vars, field.getDouble(vars) + Double.parseDouble(parts[1]));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Bad reward " + reward, e);
        }
        vars.syncPlayerVariables(player);
        player.displayClientMessage(Component.literal("Reward claimed: " + displayName(reward)), false);
    }
}
