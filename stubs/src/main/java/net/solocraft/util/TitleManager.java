// Stand-in for the base mod's TitleManager: title 0 "Player" (always), title 1 "Wolf Assassin" (20 wolf kills).
package net.solocraft.util;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.solocraft.network.SololevelingModVariables;

public final class TitleManager {
    private TitleManager() {}

    public static boolean isUnlocked(SololevelingModVariables.PlayerVariables vars, int id) {
        return id == 0 || id == 1 && vars.wolfAssassinKills >= 20;
    }

    public static String displayName(int id) {
        return switch (id) {
            case 0 -> "Player";
            case 1 -> "Wolf Assassin";
            default -> "None";
        };
    }

    public static List<Component> tooltip(SololevelingModVariables.PlayerVariables vars, int id) {
        if (id != 0 && id != 1) {
            return List.of();
        }
        return List.of(Component.literal(displayName(id)).withStyle(ChatFormatting.GOLD),
                Component.literal(id == 0 ? "Granted to every Player." : "Slay 20 wolves."),
                isUnlocked(vars, id) ? Component.literal("Unlocked").withStyle(ChatFormatting.GREEN)
                        : Component.literal("Progress: " + (int) Math.min(vars.wolfAssassinKills, 20) + "/20")
                                .withStyle(ChatFormatting.RED));
    }
}
