// Stand-in for Minecraft's LocalPlayer: the client player; closing a menu tells the server through Wire.
package net.minecraft.client.player;

import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import standin.Wire;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    @Override
    public boolean isLocalPlayer() {
        return true;
    }

    /** Not riding: the current rotation, whatever the partial tick. */
    @Override
    public float getViewYRot(float partialTick) {
        return getYRot();
    }

    @Override
    public float getViewXRot(float partialTick) {
        return getXRot();
    }

    /** Sends ServerboundContainerClosePacket (the server menu is removed there) and goes back to the inventory menu. */
    @Override
    public void closeContainer() {
        Wire.toServer("ServerboundContainerClosePacket", () -> {
            ServerPlayer player = Minecraft.getInstance().getSingleplayerServer().getPlayer(getUUID());
            player.containerMenu.removed(player);
            player.containerMenu = player.inventoryMenu;
        });
        super.closeContainer();
    }
}
