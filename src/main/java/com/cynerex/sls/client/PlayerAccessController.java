/*
 * Tracks the local player's SLR player status on every tick and reacts only when it changes:
 * gaining it shows the unlock notification, losing it closes the HUD for access loss. A new player
 * object restarts tracking, and the first reading plus a grace period absorb status that arrives
 * during login sync without triggering either reaction.
 */
package com.cynerex.sls.client;

import com.cynerex.sls.client.hud.SystemHudManager;
import com.cynerex.sls.slr.SLRPlayerData;

import net.minecraft.client.player.LocalPlayer;

final class PlayerAccessController {
    /**
     * 60 ticks, three seconds at 20 ticks per second, during which changes only update the stored
     * state.
     */
    private static final int LOGIN_SYNC_GRACE_TICKS = 60;
    private static LocalPlayer trackedPlayer;
    private static boolean initialized;
    private static boolean lastPlayerState;
    private static int graceTicks;

    private PlayerAccessController() {
    }

    static void tick(LocalPlayer player) {
        if (player == null) {
            reset();
            return;
        }

        if (player != trackedPlayer) {
            trackedPlayer = player;
            initialized = false;
            lastPlayerState = false;
            graceTicks = 0;
        }

        boolean current = SLRPlayerData.isPlayer(player);
        if (!initialized) {
            initialized = true;
            lastPlayerState = current;
            graceTicks = LOGIN_SYNC_GRACE_TICKS;
            return;
        }

        if (graceTicks > 0) {
            graceTicks--;
            lastPlayerState = current;
            return;
        }

        // Only edges act: false then true notifies, true then false closes; a steady state does
        // nothing.
        if (!lastPlayerState && current) {
            SystemHudManager.get().showPlayerUnlocked(KeyBindings.radialKeyName());
        } else if (lastPlayerState && !current) {
            SystemHudManager.get().closeForAccessLoss();
        }

        lastPlayerState = current;
    }

    static void reset() {
        trackedPlayer = null;
        initialized = false;
        lastPlayerState = false;
        graceTicks = 0;
    }
}
