// Stand-in for the base mod's DKCPathTeleportProcedure: travel to a tower floor, gated by the live dkc_cleared.
package net.solocraft.procedures;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.solocraft.network.SololevelingModVariables;
import net.solocraft.util.DkcQuestManager;

public class DKCPathTeleportProcedure {
    /** A floor is reachable once the floor below it is cleared; a conquered tower (20 cleared) refuses travel. */
    public static void execute(ServerPlayer entity, int floor) {
        int cleared = (int) SololevelingModVariables.of(entity).dkc_cleared;
        if (cleared >= 20) {
            entity.displayClientMessage(Component.literal("The castle has been conquered."), false);
        } else if (floor < 1 || floor > cleared + 1) {
            entity.displayClientMessage(Component.literal("Floor " + floor + " is sealed."), false);
        } else {
            DkcQuestManager.enter(entity, floor);
            entity.closeContainer();
        }
    }
}
