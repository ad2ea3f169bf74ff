// Stand-in for Minecraft's Camera: first person at the local player's eyes, with the player's rotation.
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private static float partialTick() {
        return Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false);
    }

    /**
     * Read from the player's eyes on each call; Minecraft's Camera returns what its setup stored.
     */
    public Vec3 getPosition() {
        LocalPlayer player = Minecraft.getInstance().player;
        return player == null ? Vec3.ZERO : player.getEyePosition(partialTick());
    }

    public float getXRot() {
        LocalPlayer player = Minecraft.getInstance().player;
        return player == null ? 0.0F : player.getViewXRot(partialTick());
    }

    public float getYRot() {
        LocalPlayer player = Minecraft.getInstance().player;
        return player == null ? 0.0F : player.getViewYRot(partialTick());
    }
}
