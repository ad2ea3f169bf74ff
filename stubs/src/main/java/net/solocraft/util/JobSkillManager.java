// Stand-in for the base mod's JobSkillManager: a skill's tooltip from the player data.
package net.solocraft.util;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.solocraft.network.SololevelingModVariables;
import net.solocraft.procedures.SkillSlotHelper;

public final class JobSkillManager {
    private JobSkillManager() {}

    /** Name, kind, and the first slot it is equipped in. */
    public static List<Component> tooltip(Player player, String raw) {
        if (raw == null || raw.isBlank() || raw.equals("empty")) {
            return List.of();
        }
        SololevelingModVariables.PlayerVariables vars = SololevelingModVariables.of(player);
        boolean jobSkill = SkillListHelper.isJobSkill(vars, raw);
        int slot = 16;
        while (slot > 0 && !raw.equals(SkillSlotHelper.getSlot(vars, slot))) {
            slot--;
        }
        return List.of(Component.literal(SkillListHelper.displayName(raw)),
                Component.literal(jobSkill ? "Job skill" : "Skill")
                        .withStyle(jobSkill ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.AQUA),
                Component.literal(slot > 0 ? "Equipped in slot " + slot : "Not equipped").withStyle(ChatFormatting.GRAY));
    }
}
