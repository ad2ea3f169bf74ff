// Stand-in for the base mod's ReturnHPProcedure: the HP (100 + 10 per vitality point) line of the player panel.
package net.solocraft.procedures;

import net.minecraft.world.entity.player.Player;
import net.solocraft.network.SololevelingModVariables;

public class ReturnHPProcedure {
    public static String execute(Player entity) {
        SololevelingModVariables.PlayerVariables vars = SololevelingModVariables.of(entity);
        return "HP: " + (int) (100 + 10 * vars.Vitality);
    }
}
