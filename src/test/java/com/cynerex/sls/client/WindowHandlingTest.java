/*
 * Exercises the in-world system windows through scripted input. It covers the U, H and G keys,
 * shift plus right mouse dragging, the padlock and close buttons, ctrl plus wheel scaling, and how
 * logout and crowded layouts are handled. Each test opens windows from the radial or a debug
 * command and feeds run() a sequence of press, tick, look and frame commands. It then reads back
 * either the traced output lines or the texts drawn in the world. Placement is checked through
 * yawOf, which turns a text's traced position into a yaw so a drag to a given look angle can be
 * compared in degrees.
 */
package com.cynerex.sls.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.cynerex.sls.GameTest;
import com.cynerex.sls.client.hud.HudAnchor;
import com.cynerex.sls.inventory.SystemInventoryClientCache;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;
import standin.Trace;

class WindowHandlingTest extends GameTest {
    @Test
    void uClosesTheSession() {
        openFromRadial("PLAYER", "STATUS");
        // U plays the close sound and removes every window from the world.
        assertContains(run("press U", "tick", "release U"), "sound sololeveling:panelclose");
        assertTrue(worldTexts().isEmpty());
    }

    @Test
    void hLocksTheHudToTheView() {
        openFromRadial("PLAYER", "STATUS");
        // With the lock on, the windows follow the view: turning 40 degrees moves the STR line by
        // the same 40, within half a degree.
        run("press H", "tick", "release H", "look 0 0");
        assertTrue(worldTexts().containsAll(List.of("HUD LOCK", "ON")));
        float before = yawOf("STR: 0");
        run("look 40 0");
        assertEquals(before + 40, yawOf("STR: 0"), 0.5);

        // Turning the lock off and looking back to 0 leaves the window where the locked view put
        // it, at before plus 40.
        run("press H", "tick", "release H", "look 0 0");
        assertTrue(worldTexts().containsAll(List.of("HUD LOCK", "OFF")));
        assertEquals(before + 40, yawOf("STR: 0"), 0.5);
    }

    @Test
    void gHidesAndShowsTheWindows() {
        openFromRadial("PLAYER", "STATUS");
        run("press G", "tick", "release G");
        // While hidden, only the hide notice and its hint are drawn, in that order; pressing G
        // again brings STR back along with the shown notice.
        assertEquals(List.of("SYSTEM WINDOWS HIDDEN", "Press [G] to show your system windows again."), worldTexts());
        run("press G", "tick", "release G");
        List<String> texts = worldTexts();
        assertTrue(texts.containsAll(List.of("STR: 0", "SYSTEM WINDOWS SHOWN", "All open system windows are visible again.")), texts::toString);
    }

    @Test
    void shiftRightDragMovesTheWindowAndACustomProfileKeepsIt() throws IOException {
        openFromRadial("PLAYER", "STATUS");
        run("press F", "tick", "scroll -1", "release F", "tick 3", "look 90 0");
        // Looking at yaw 90, away from the window, a shift right click must pass the press on to
        // the game rather than start a drag.
        assertContains(run("press shift", "press rmb", "release rmb", "release shift"), "mouse press passed on");

        // Dragging to yaw 30 leaves the window at 30 degrees, and it is still there a tick later;
        // the windows config file records positionSaved true.
        drag("STR", 30);
        assertEquals(30, yawOf("STR: 0"), 1);
        run("tick");
        assertEquals(30, yawOf("STR: 0"), 1);
        assertTrue(Files.readString(config.resolve("sls-windows.json")).contains("\"positionSaved\": true"));

        // After U closes the session and the view returns to 0, reopening Status must restore yaw
        // 30; reopened is read before the trailing F and wheel input.
        run("press U", "tick", "release U", "look 0 0");
        openFromRadial("PLAYER", "STATUS");
        float reopened = yawOf("STR: 0");
        run("press F", "tick", "scroll 1", "release F", "tick");
        assertEquals(30, reopened, 1);
    }

    @Test
    void padlockLocksTheWindowAgainstDragging() {
        openFromRadial("PLAYER", "STATUS");
        clickPadlock();
        assertTrue(worldTexts().containsAll(List.of("WINDOW LOCKED", "Status")));
        float before = yawOf("STR: 0");

        // On a locked window the drag press is consumed rather than passed on, a negative sound
        // plays, and the yaw stays within 0.01 degrees.
        List<String> out = drag("STR", 40);
        assertContains(out, "mouse press taken");
        assertContains(out, "sound sololeveling:system_negative");
        assertTrue(worldTexts().containsAll(List.of("WINDOW LOCKED", "Unlock it before moving it.")));
        assertEquals(before, yawOf("STR: 0"), 0.01);

        // A second padlock click unlocks the window, after which the same drag lands at 40.
        clickPadlock();
        assertTrue(worldTexts().containsAll(List.of("WINDOW UNLOCKED", "Status")));
        drag("STR", 40);
        assertEquals(40, yawOf("STR: 0"), 1);
    }

    @Test
    void xClosesOneWindow() {
        openFromRadial("PLAYER", "STATUS");
        // With two windows open, the first X click closes only Status and leaves the objectives
        // window.
        run("command sls debug open quests");
        clickOn("X");
        List<String> texts = worldTexts();
        assertFalse(texts.contains("STR: 0"), texts::toString);
        assertTrue(texts.contains("SYSTEM OBJECTIVES"), texts::toString);

        clickOn("X");
        assertTrue(worldTexts().isEmpty());
        // The last window ended the session, so H has nothing to lock.
        run("press H", "tick", "release H");
        assertTrue(worldTexts().isEmpty());
    }

    @Test
    void ctrlWheelRescalesTheWindowWithinItsLimits() {
        openFromRadial("PLAYER", "STATUS");
        // One ctrl plus wheel notch over STR is taken and raises Status to 115%; eight more
        // notches stop at 150%, the upper limit.
        List<String> out = run("tick 3", "frame", "aim STR", "press ctrl", "scroll 1");
        assertContains(out, "scroll taken");
        assertTrue(worldTexts().containsAll(List.of("WINDOW SCALE", "Status  115%")));
        run("scroll 1", "scroll 1", "scroll 1", "scroll 1", "scroll 1", "scroll 1", "scroll 1", "scroll 1");
        assertTrue(worldTexts().contains("Status  150%"));

        // Facing yaw 180, no window is aimed, so the same ctrl wheel is passed on.
        out = run("look 180 0", "scroll 1", "release ctrl");
        assertContains(out, "scroll passed on");
    }

    @Test
    void growthWithoutFreeSpaceIsRolledBack() {
        // Five windows opened by debug command leave no free HUD space, so a larger Status is
        // refused with a negative sound and a limit notice; the asserted scale after one notch
        // down is 105%.
        run("player Player=true");
        for (String window : List.of("inventory", "skills", "quests", "party", "status")) {
            run("command sls debug open " + window);
        }
        List<String> out = run("tick 3", "frame", "aim STR", "press ctrl", "scroll 1");
        assertContains(out, "sound sololeveling:system_negative");
        assertTrue(worldTexts().containsAll(List.of("WINDOW SCALE LIMITED", "Not enough free HUD space for a larger panel.")));
        run("scroll -1", "release ctrl");
        assertTrue(worldTexts().contains("Status  105%"));
    }

    @Test
    void aShopWithoutFreeHudSpaceIsNotRequested() {
        openFromRadial("PLAYER", "STATUS");
        // A locked window keeps the others from being packed again to make room.
        clickPadlock();
        // Settings and party take the space left around the locked Status, so the shop is refused
        // on the client: no button packet goes out and its WEAPONS content never appears.
        run("look 0 0", "command sls debug open settings", "command sls debug open party");
        List<String> out = openFromRadial("UTILITY", "SHOP");
        assertFalse(out.contains("packet C->S PanelRework2ButtonMessage"), out::toString);
        List<String> texts = worldTexts();
        assertTrue(texts.contains("NO FREE HUD SPACE") && !texts.contains("WEAPONS"), texts::toString);
    }

    @Test
    void antiShakeSmoothsASmallThirdPersonCameraShake() {
        LocalPlayer player = Minecraft.getInstance().player;
        HudAnchor anchor = new HudAnchor();
        // The third person camera stands 4 blocks behind the eyes, then shakes 0.05 down.
        Vec3 camera = player.getEyePosition(1.0F).subtract(new Vec3(0.0, 0.0, 4.0));
        // The first call anchors at the steady camera; the second passes the same camera moved
        // 0.05 down into a fresh pose stack.
        anchor.pushViewTransform(new PoseStack(), camera, player, 1.0F, 0.72F);
        PoseStack shaken = new PoseStack();
        anchor.pushViewTransform(shaken, camera.subtract(new Vec3(0.0, 0.05, 0.0)), player, 1.0F, 0.72F);
        // rawY is the y translation that a transform following the shake fully would give: the
        // 0.05 drop plus the look direction's y scaled by the 0.72 passed to both calls. m31, the
        // translation y of the resulting matrix, must stay more than 0.01 short of it.
        float rawY = 0.05F + (float) Vec3.directionFromRotation(player.getXRot(), player.getYRot()).y * 0.72F;
        assertTrue(rawY - shaken.last().pose().m31() > 0.01F, () -> "followed the shake to " + shaken.last().pose().m31());
    }

    @Test
    void wheelIsTakenOnlyByScrollingWindows() {
        // Skills pages its slots, so a wheel notch over SKILL SLOTS is taken and shows slots 9 -
        // 16; Status has nothing to scroll and passes the wheel on.
        openFromRadial("PLAYER", "SKILLS");
        assertContains(run("tick 3", "frame", "aim SKILL SLOTS", "scroll -1"), "scroll taken");
        assertTrue(worldTexts().contains("SLOTS 9 - 16"));

        run("command sls debug open status");
        assertContains(run("tick 3", "frame", "aim STR", "scroll -1"), "scroll passed on");
    }

    @Test
    void logoutEndsTheSessionAndTheDrag() {
        openFromRadial("PLAYER", "INVENTORY");
        assertTrue(SystemInventoryClientCache.isSynced());
        // Logout and rejoin happen between the press and the release of a drag on the inventory.
        // The release is then passed on, the inventory cache is no longer synced, and no window is
        // drawn.
        run("tick 3", "frame", "aim SYSTEM STORAGE", "press shift", "press rmb", "logout", "join", "player Player=true");
        assertContains(run("release rmb", "release shift"), "mouse release passed on");
        assertFalse(SystemInventoryClientCache.isSynced());
        assertTrue(worldTexts().isEmpty());
    }

    /**
     * Aims at the given text, presses shift and right mouse, then turns to the given yaw with a
     * frame in between so the move is seen, and releases both. Returns the traced lines so callers
     * can check whether the press was taken.
     */
    private static List<String> drag(String text, float yaw) {
        return run("tick 3", "frame", "aim " + text, "press shift", "press rmb", "look " + yaw + " 0", "frame",
                "release rmb", "release shift");
    }

    /** The padlock has no text: it sits just left of the close button. */
    private static void clickPadlock() {
        // Aiming at X first points the player's rotation at the close button; the look then turns
        // 2.7 degrees to a lower yaw, keeps the pitch, and clicks.
        run("tick 3", "frame", "aim X");
        LocalPlayer player = Minecraft.getInstance().player;
        run("look " + (player.getYRot() - 2.7F) + " " + player.getXRot(), "click", "tick");
    }

    /**
     * Renders a frame and takes the first traced text equal to text, throwing if none is drawn.
     * atan2(-x, z) follows the game's yaw convention, where yaw 0 faces +z and yaw 90 faces -x, so
     * a text at x = -1, z = 0 reads as 90 degrees.
     */
    private static float yawOf(String text) {
        run("frame");
        Trace.Text t = Trace.frameTexts().stream().filter(x -> x.text().equals(text)).findFirst().orElseThrow();
        return (float) Math.toDegrees(Math.atan2(-t.x(), t.z()));
    }
}
