// Stand-in for the base mod's ReturnTitleProcedure: the title line of the player panel.
package net.solocraft.procedures;

import net.minecraft.world.entity.player.Player;
import net.solocraft.network.SololevelingModVariables;
import net.solocraft.util.TitleManager;

public class ReturnTitleProcedure {
    public static String execute(Player entity) {
        SololevelingModVariables.PlayerVariables vars = SololevelingModVariables.of(entity);
        return "TITLE: " + TitleManager.displayName((int) vars.title);
    }
}
