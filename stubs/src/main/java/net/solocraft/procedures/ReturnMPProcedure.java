// Stand-in for the base mod's ReturnMPProcedure: the MP (current/max) line of the player panel.
package net.solocraft.procedures;

import net.minecraft.world.entity.player.Player;
import net.solocraft.network.SololevelingModVariables;

public class ReturnMPProcedure {
    public static String execute(Player entity) {
        SololevelingModVariables.PlayerVariables vars = SololevelingModVariables.of(entity);
        return "MP: " + (int) vars.Mana + "/" + (int) vars.MP;
    }
}
