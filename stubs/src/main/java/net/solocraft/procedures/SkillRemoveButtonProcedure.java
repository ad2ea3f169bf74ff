// Stand-in for the base mod's SkillRemoveButtonProcedure: empties a skill slot and syncs.
package net.solocraft.procedures;

import net.minecraft.world.entity.player.Player;
import net.solocraft.network.SololevelingModVariables;

public class SkillRemoveButtonProcedure {
    public static void execute(Player entity, int slot) {
        SololevelingModVariables.PlayerVariables vars = SololevelingModVariables.of(entity);
        SkillSlotHelper.setSlot(vars, slot, "");
        vars.syncPlayerVariables(entity);
    }
}
