// Stand-in for the base mod's ReturnLevelProcedure: the level line of the player panel.
package net.solocraft.procedures;

import net.minecraft.world.entity.player.Player;
import net.solocraft.network.SololevelingModVariables;

public class ReturnLevelProcedure {
    public static String execute(Player entity) {
        SololevelingModVariables.PlayerVariables vars = SololevelingModVariables.of(entity);
        return "LEVEL: " + (int) vars.Level;
    }
}
