/*
 * Replaces solocraft's own player/status panel screens with the HUD status window. onScreenOpening
 * cancels such a screen as it opens and sets pendingStatusOpen. tick closes one that is already
 * showing, then consumes the flag on the same tick, closes any non-inventory container and opens
 * the status window through SystemHudManager. Both paths record the class name of the latest
 * net.solocraft screen they see. Panels are recognised by class name alone: the package prefix, an
 * exclusion list, exact names, and then keyword matches.
 */
package com.cynerex.sls.client.hud;

import com.cynerex.sls.slr.SLRPlayerData;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.neoforge.client.event.ScreenEvent;

public final class SLRPanelBridge {
    private static boolean pendingStatusOpen;
    /**
     * Full class name of the last net.solocraft screen seen; starts empty and is reset to empty.
     */
    private static String lastObservedSlrScreen = "";

    private SLRPanelBridge() {
    }

    public static boolean onScreenOpening(ScreenEvent.Opening event) {
        Screen screen = event.getNewScreen();
        if (screen == null) {
            return false;
        }
        rememberSlrScreen(screen);

        if (!isOriginalPlayerPanel(screen)) {
            return false;
        }

        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null || !SLRPlayerData.isPlayer(player)) {
            return false;
        }

        event.setCanceled(true);
        // Opening is deferred to tick instead of happening inside the screen event.
        pendingStatusOpen = true;
        return true;
    }

    public static void tick(LocalPlayer player) {
        Minecraft mc = Minecraft.getInstance();
        Screen current = mc.screen;
        if (current != null) {
            rememberSlrScreen(current);
            if (player != null && SLRPlayerData.isPlayer(player) && isOriginalPlayerPanel(current)) {
                mc.setScreen(null);
                pendingStatusOpen = true;
            }
        }

        if (!pendingStatusOpen) {
            return;
        }

        pendingStatusOpen = false;
        if (player == null || !SLRPlayerData.isPlayer(player)) {
            return;
        }
        // The player's own inventory menu is left open; only other containers are closed before
        // the status window opens.
        if (player.containerMenu != player.inventoryMenu) {
            player.closeContainer();
        }
        SystemHudManager.get().openStatusFromSlrPanel(player);
    }

    public static void reset() {
        pendingStatusOpen = false;
        lastObservedSlrScreen = "";
    }

    public static String getLastObservedSlrScreen() {
        return lastObservedSlrScreen;
    }

    private static void rememberSlrScreen(Screen screen) {
        String className = screen.getClass().getName();
        // Case-sensitive prefix check on the raw class name, unlike the lowercased check in
        // isOriginalPlayerPanel.
        if (className.startsWith("net.solocraft.")) {
            lastObservedSlrScreen = className;
        }
    }

    private static boolean isOriginalPlayerPanel(Screen screen) {
        Class<?> type = screen.getClass();
        String className = type.getName().toLowerCase(Locale.ROOT);
        String simpleName = type.getSimpleName().toLowerCase(Locale.ROOT);
        if (!className.startsWith("net.solocraft.")) {
            return false;
        }

        // Exclusions win over every later rule, so PathScreen is rejected even though its
        // lowercased name contains "screen".
        if (isKnownNonPlayerPanel(simpleName)) {
            return false;
        }

        if (simpleName.equals("panelrework2screen") || simpleName.equals("panelreworkscreen")) {
            return true;
        }

        boolean screenLike = simpleName.contains("screen") || simpleName.contains("gui") || simpleName.contains("panel");
        if (!screenLike) {
            return false;
        }

        // For example, PlayerPanelScreen passes through "playerpanel", and SystemInfoPanel passes
        // only through the final panel-plus-system clause.
        return simpleName.contains("panelrework")
                || simpleName.contains("playerpanel")
                || simpleName.contains("playergui")
                || simpleName.contains("playerscreen")
                || simpleName.contains("statuspanel")
                || simpleName.contains("statusscreen")
                || simpleName.contains("systempanel")
                || simpleName.contains("systemscreen")
                || (simpleName.contains("panel") && (simpleName.contains("player") || simpleName.contains("system") || simpleName.contains("status")));
    }

    private static boolean isKnownNonPlayerPanel(String simpleName) {
        return simpleName.contains("vesselselection")
                || simpleName.contains("pathscreen")
                || simpleName.contains("storegui")
                || simpleName.contains("storescreen")
                || simpleName.contains("shopscreen")
                || simpleName.contains("foodgui")
                || simpleName.contains("foodscreen")
                || simpleName.contains("potion")
                || simpleName.contains("crafting")
                || simpleName.contains("training")
                || simpleName.contains("jobchange");
    }
}
