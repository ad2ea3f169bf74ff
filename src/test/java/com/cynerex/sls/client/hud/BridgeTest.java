/*
 * Checks how menu screens are bridged into in-world windows or opened as normal screens, covering
 * a pending conversion, a HUD that is already closed, and the player panel for Player and
 * non-Player states.
 */
package com.cynerex.sls.client.hud;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.cynerex.sls.GameTest;
import com.cynerex.sls.client.hud.wheel.SystemMenu;

import net.minecraft.client.Minecraft;

class BridgeTest extends GameTest {
    @Test
    void pendingBackGoesToStatusAndAScreenLaterThanThreeSecondsOpensNatively() throws InterruptedException {
        // With hold on, the craft window waits in its conversion state, and Back switches to
        // Status. After more than three seconds of wall-clock time, releasing the hold lets the
        // crafting screen open natively.
        run("hold on");
        openFromRadial("UTILITY", "CRAFT");
        assertTrue(worldTexts().contains("3D CONVERSION IN PROGRESS"));
        clickOn("< Back");
        List<String> texts = worldTexts();
        assertTrue(texts.contains("NAME: Dev"));
        assertFalse(texts.contains("3D CONVERSION IN PROGRESS"));
        Thread.sleep(3_100);
        assertContains(run("hold off", "tick"), "screen open SpecialCraftingGUIScreen");
    }

    @Test
    void screenWithTheHudClosedOpensNatively() {
        run("player Player=true");
        // The menu is opened and the HUD closed before any tick, so on the next tick the training
        // screen opens as a normal screen.
        SystemHudManager.get().openMenu(SystemMenu.TRAINING, Minecraft.getInstance().player);
        SystemHudManager.get().close();
        assertContains(run("tick"), "screen open TrainingGUIScreen");
    }

    @Test
    void playerPanelIsReplacedByStatus() {
        run("player Player=true");
        assertContains(run("open PanelRework2Screen"), "screen cancelled PanelRework2Screen");
        run("tick");
        assertTrue(worldTexts().contains("NAME: Dev"));
    }

    @Test
    void playerPanelOpensForANonPlayerAndIsTakenOverOnceAPlayer() {
        // For a non-Player the native panel opens; becoming a Player closes it on the next tick
        // and shows Status instead.
        assertContains(run("open PanelRework2Screen"), "screen open PanelRework2Screen");
        assertFalse(worldTexts().contains("NAME: Dev"));
        assertContains(run("player Player=true", "tick"), "screen close");
        assertTrue(worldTexts().contains("NAME: Dev"));
    }
}
