/*
 * Opens the tutorial welcome screen once the player has been able to use the System for 60 ticks
 * in a loaded world, with no screen and no HUD open, and only if SLSTutorialState allows a prompt.
 * The prompt is marked for this session before the screen opens.
 */
package com.cynerex.sls.client;

import com.cynerex.sls.client.hud.SystemHudManager;

import net.minecraft.client.Minecraft;

public final class SLSTutorialManager {
    private static final int READY_TICKS = 120;

    private static int readyTicks;
    private static boolean hadWorld;

    private SLSTutorialManager() {
    }

    public static void tick(Minecraft minecraft) {
        if (minecraft == null || minecraft.player == null || minecraft.level == null) {
            readyTicks = 0;
            hadWorld = false;
            return;
        }
        if (!hadWorld) {
            hadWorld = true;
            readyTicks = 0;
        }
        if (!SystemHudManager.get().canUseSystem(minecraft.player)) {
            readyTicks = 0;
            return;
        }
        if (readyTicks < READY_TICKS) {
            readyTicks++;
        }
        // readyTicks stops at 120, but 60 is enough to prompt; losing access or leaving the world
        // sets it back to zero.
        if (readyTicks < 60 || minecraft.screen != null || SystemHudManager.get().isOpen()) {
            return;
        }
        if (!SLSTutorialState.shouldPrompt()) {
            return;
        }
        SLSTutorialState.markPromptedThisSession();
        minecraft.setScreen(new SLSTutorialWelcomeScreen(null));
    }
}
