// Stand-in for Minecraft's MultiPlayerGameMode: container clicks go to the server through Wire.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import standin.Wire;

public class MultiPlayerGameMode {
    /** ServerboundContainerClickPacket: the server clicks its menu with that id, then syncs it back. */
    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType clickType, Player player) {
        Wire.toServer("ServerboundContainerClickPacket", () -> {
            ServerPlayer serverPlayer = Minecraft.getInstance().getSingleplayerServer().getPlayer(player.getUUID());
            if (serverPlayer == null || serverPlayer.containerMenu.containerId != containerId) return;
            serverPlayer.containerMenu.clicked(slotId, button, clickType, serverPlayer);
            serverPlayer.containerMenu.broadcastChanges();
        });
    }
}
