// Stand-in for the base mod's ReturnAgilityProcedure: the agility line of the player panel.
package net.solocraft.procedures;

import net.minecraft.world.entity.player.Player;
import net.solocraft.network.SololevelingModVariables;

public class ReturnAgilityProcedure {
    public static String execute(Player entity) {
        SololevelingModVariables.PlayerVariables vars = SololevelingModVariables.of(entity);
        return "AGI: " + (int) vars.Speed;
    }
}
