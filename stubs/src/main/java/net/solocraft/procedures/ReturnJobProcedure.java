// Stand-in for the base mod's ReturnJobProcedure: the job line of the player panel.
package net.solocraft.procedures;

import net.minecraft.world.entity.player.Player;
import net.solocraft.network.SololevelingModVariables;
import net.solocraft.util.JobChangeQuestManager;

public class ReturnJobProcedure {
    public static String execute(Player entity) {
        SololevelingModVariables.PlayerVariables vars = SololevelingModVariables.of(entity);
        return "JOB: " + JobChangeQuestManager.jobName((int) vars.JOB);
    }
}
