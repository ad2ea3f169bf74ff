// Stand-in for the base mod's ReturnPerceptionProcedure: the perception line of the player panel.
package net.solocraft.procedures;

import net.minecraft.world.entity.player.Player;
import net.solocraft.network.SololevelingModVariables;

public class ReturnPerceptionProcedure {
    public static String execute(Player entity) {
        SololevelingModVariables.PlayerVariables vars = SololevelingModVariables.of(entity);
        return "PER: " + (int) vars.perception;
    }
}
