// Stand-in for the base mod's ReturnVitalityProcedure: the vitality line of the player panel.
package net.solocraft.procedures;

import net.minecraft.world.entity.player.Player;
import net.solocraft.network.SololevelingModVariables;

public class ReturnVitalityProcedure {
    public static String execute(Player entity) {
        SololevelingModVariables.PlayerVariables vars = SololevelingModVariables.of(entity);
        return "VIT: " + (int) vars.Vitality;
    }
}
