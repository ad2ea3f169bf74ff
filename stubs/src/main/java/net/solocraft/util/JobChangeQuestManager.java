// Stand-in for the base mod's JobChangeQuestManager: the job-change quest state (set by the script) and the vessel choice.
package net.solocraft.util;

import java.util.Arrays;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.solocraft.SololevelingMod;
import net.solocraft.client.gui.system.VesselSelectionScreen;
import net.solocraft.network.OpenVesselSelectionMessage;
import net.solocraft.network.SololevelingModVariables;
import net.solocraft.network.compat.PacketDistributor;

public final class JobChangeQuestManager {
    public static boolean pending, shadow, advancement, dungeon;
    public static int points, required = 100, limit = 10;
    /** Players who took each vessel (index = vessel id); may be shorter than VESSELS. */
    public static int[] claimed = new int[0];

    private JobChangeQuestManager() {}

    /** The quest is offered to Players without a job. */
    public static boolean isVisible(Player player) {
        SololevelingModVariables.PlayerVariables vars = SololevelingModVariables.of(player);
        return vars.Player && vars.JOB == 0;
    }

    public static boolean isShadowPresentation(Player player) {
        return shadow;
    }

    public static boolean isSelectionPending(Player player) {
        return pending;
    }

    public static boolean isAdvancementActive(Player player) {
        return advancement;
    }

    public static boolean isDungeonActive(Player player) {
        return dungeon;
    }

    public static int advancementPoints(Player player) {
        return points;
    }

    public static int requiredPoints(Player player) {
        return required;
    }

    public static String jobName(int job) {
        return job >= 1 && job <= VesselSelectionScreen.VESSELS.length ? VesselSelectionScreen.VESSELS[job - 1] : "None";
    }

    /** Opens the vessel selection screen on the player's client with the current data. */
    public static void openSelection(ServerPlayer player) {
        SololevelingMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player),
                new OpenVesselSelectionMessage(points, required, limit, claimed.clone(), pending));
    }

    /** Takes the vessel while a selection is pending and the vessel is below its limit; otherwise re-opens the screen. */
    public static void choose(ServerPlayer player, int vessel) {
        String[] vessels = VesselSelectionScreen.VESSELS;
        int taken = vessel >= 0 && vessel < claimed.length ? claimed[vessel] : 0;
        if (!pending || vessel < 0 || vessel >= vessels.length || taken >= limit) {
            openSelection(player);
            return;
        }
        claimed = Arrays.copyOf(claimed, Math.max(claimed.length, vessels.length));
        claimed[vessel]++;
        pending = false;
        SololevelingModVariables.PlayerVariables vars = SololevelingModVariables.of(player);
        vars.JOB = vessel + 1;
        vars.syncPlayerVariables(player);
        player.displayClientMessage(Component.literal("Vessel accepted: " + vessels[vessel] + "."), false);
    }
}
