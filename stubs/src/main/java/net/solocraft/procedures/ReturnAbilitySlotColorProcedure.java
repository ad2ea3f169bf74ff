// Stand-in for the base mod's ReturnAbilitySlotColorProcedure: the text colour of the skill in a slot.
package net.solocraft.procedures;

import net.minecraft.world.entity.player.Player;
import net.solocraft.network.SololevelingModVariables;
import net.solocraft.util.SkillListHelper;

public class ReturnAbilitySlotColorProcedure {
    public static int execute(Player entity, int slot) {
        SololevelingModVariables.PlayerVariables vars = SololevelingModVariables.of(entity);
        return SkillListHelper.color(vars, SkillSlotHelper.getSlot(vars, slot));
    }
}
