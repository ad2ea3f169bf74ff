// Stand-in for the base mod's ReturnSPProcedure: the unspent points line of the player panel.
package net.solocraft.procedures;

import net.minecraft.world.entity.player.Player;
import net.solocraft.network.SololevelingModVariables;

public class ReturnSPProcedure {
    public static String execute(Player entity) {
        SololevelingModVariables.PlayerVariables vars = SololevelingModVariables.of(entity);
        return "POINTS: " + (int) vars.SkillPoints;
    }
}
