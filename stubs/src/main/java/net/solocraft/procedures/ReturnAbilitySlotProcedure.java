// Stand-in for the base mod's ReturnAbilitySlotProcedure: the display name of the skill in a slot.
package net.solocraft.procedures;

import net.minecraft.world.entity.player.Player;
import net.solocraft.network.SololevelingModVariables;
import net.solocraft.util.SkillListHelper;

public class ReturnAbilitySlotProcedure {
    public static String execute(Player entity, int slot) {
        return SkillListHelper.displayName(SkillSlotHelper.getSlot(SololevelingModVariables.of(entity), slot));
    }
}
