// Stand-in for the base mod's ReturnNameProcedure: the name line of the player panel.
package net.solocraft.procedures;

import net.minecraft.world.entity.player.Player;

public class ReturnNameProcedure {
    public static String execute(Player entity) {
        return "NAME: " + entity.getName().getString();
    }
}
