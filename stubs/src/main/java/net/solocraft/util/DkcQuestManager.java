// Stand-in for the base mod's DkcQuestManager: the Demon King's Castle quest, its tower state and travel in and out.
package net.solocraft.util;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.solocraft.init.SololevelingModMenus;
import net.solocraft.network.SololevelingModVariables;
import standin.Trace;

public final class DkcQuestManager {
    private static final ResourceKey<Level> CASTLE = ResourceKey.create(ResourceLocation.withDefaultNamespace("dimension"),
            ResourceLocation.fromNamespaceAndPath("sololeveling", "demon_kings_castle"));
    /** Tower state; armed and generated hold bit f for floor f. */
    public static int currentFloor, armed, generated;
    public static boolean pact, slaughtered;
    private static double returnX, returnY, returnZ;

    private DkcQuestManager() {}

    /** The castle opens to Players who have a job. */
    public static boolean isVisible(Player player) {
        SololevelingModVariables.PlayerVariables vars = SololevelingModVariables.of(player);
        return vars.Player && vars.JOB > 0;
    }

    public static Component buttonLabel(Player player) {
        int cleared = (int) SololevelingModVariables.of(player).dkc_cleared;
        return Component.literal("Demon King's Castle - " + (cleared >= 20 ? "Conquered" : "Floor " + (cleared + 1)));
    }

    /** Floor 1 and cleared floors are open; the next floor opens once the way on from the last cleared floor is armed. */
    public static boolean isUnlocked(int floor, int cleared, int armed) {
        return floor == 1 || floor <= cleared || floor == cleared + 1 && (armed >> cleared & 1) != 0;
    }

    public static boolean isInside(Player player) {
        return CASTLE.equals(player.level().dimension());
    }

    /** Opens the PathMenu with the tower data its client copy reads. */
    public static void openPath(ServerPlayer player, int x, int y, int z) {
        SololevelingModMenus.open(player, SololevelingModMenus.PATH, "Demon King's Castle", buffer -> {
            buffer.writeBlockPos(new BlockPos(x, y, z));
            buffer.writeBoolean(isInside(player));
            buffer.writeVarInt(currentFloor);
            buffer.writeVarInt((int) SololevelingModVariables.of(player).dkc_cleared);
            buffer.writeVarInt(armed);
            buffer.writeVarInt(generated);
            buffer.writeBoolean(pact);
            buffer.writeBoolean(slaughtered);
        });
    }

    /** Moves the player to a floor (forming it); entering from outside remembers where to come back to. */
    public static void enter(ServerPlayer player, int floor) {
        if (!isInside(player)) {
            returnX = player.getX();
            returnY = player.getY();
            returnZ = player.getZ();
        }
        currentFloor = floor;
        generated |= 1 << floor;
        player.teleportTo(Minecraft.getInstance().getSingleplayerServer().getLevel(CASTLE), 0.5, 64 + 16 * floor, 0.5,
                player.getYRot(), player.getXRot());
        Trace.emit("teleport floor " + floor);
    }

    public static void exit(ServerPlayer player) {
        currentFloor = 0;
        player.teleportTo(Minecraft.getInstance().getSingleplayerServer().overworld(), returnX, returnY, returnZ,
                player.getYRot(), player.getXRot());
        Trace.emit("teleport exit castle");
    }
}
