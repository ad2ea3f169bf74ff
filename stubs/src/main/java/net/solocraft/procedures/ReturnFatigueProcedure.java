// Stand-in for the base mod's ReturnFatigueProcedure: the fatigue line of the player panel.
package net.solocraft.procedures;

import net.minecraft.world.entity.player.Player;
import net.solocraft.network.SololevelingModVariables;

public class ReturnFatigueProcedure {
    public static String execute(Player entity) {
        SololevelingModVariables.PlayerVariables vars = SololevelingModVariables.of(entity);
        return "FATIGUE: " + (int) vars.Fatigue;
    }
}
