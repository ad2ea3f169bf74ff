// Stand-in for the base mod's ReturnIntelligenceProcedure: the intelligence line of the player panel.
package net.solocraft.procedures;

import net.minecraft.world.entity.player.Player;
import net.solocraft.network.SololevelingModVariables;

public class ReturnIntelligenceProcedure {
    public static String execute(Player entity) {
        SololevelingModVariables.PlayerVariables vars = SololevelingModVariables.of(entity);
        return "INT: " + (int) vars.Intelligence;
    }
}
