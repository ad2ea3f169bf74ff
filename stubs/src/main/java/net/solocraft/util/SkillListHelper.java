// Stand-in for the base mod's SkillListHelper: the one skill list (set by the script), read the same on both sides.
package net.solocraft.util;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.solocraft.network.SololevelingModVariables;

public final class SkillListHelper {
    /** Raw skill ids in list order (index 1 is the first). */
    public static List<String> skills = List.of();

    private SkillListHelper() {}

    /** The raw id at a 1-based index, or null past the end. */
    public static String rawSkillAt(Player player, int index) {
        return index >= 1 && index <= skills.size() ? skills.get(index - 1) : null;
    }

    public static String displaySkillAt(Player player, int index) {
        return displayName(rawSkillAt(player, index));
    }

    public static int colorAt(Player player, int index) {
        return color(SololevelingModVariables.of(player), rawSkillAt(player, index));
    }

    public static int pageCount(Player player, int perPage) {
        return Math.max(1, (skills.size() + perPage - 1) / perPage);
    }

    /** "shadow_exchange" reads "Shadow Exchange"; nothing reads "Empty". */
    public static String displayName(String raw) {
        if (raw == null || raw.isBlank() || raw.equals("empty")) {
            return "Empty";
        }
        StringBuilder name = new StringBuilder();
        for (String word : raw.split("_")) {
            if (!word.isEmpty()) {
                name.append(name.isEmpty() ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        return name.toString();
    }

    /** Job skills (listed in the player's JobSkills, comma separated) are purple, other skills white, nothing grey. */
    public static int color(SololevelingModVariables.PlayerVariables vars, String raw) {
        if (raw == null || raw.isBlank() || raw.equals("empty")) {
            return 0xFF8493A0;
        }
        return isJobSkill(vars, raw) ? 0xFFB48CFF : 0xFFFFFFFF;
    }

    public static boolean isJobSkill(SololevelingModVariables.PlayerVariables vars, String raw) {
        return vars.JobSkills != null && Arrays.asList(vars.JobSkills.split(",")).contains(raw);
    }
}
