/*
 * Tests the tower view reached from the Quests card. openTower seeds the player's job, the cleared
 * floor count and the tower state. It then opens Quests and clicks the castle card, which must
 * send a quests button message and cancel the native path screen. The tests aim and click floor
 * rows and buttons, then check the floor travel, exit and container close packets and the traced
 * teleport lines.
 */
package com.cynerex.sls.client.hud;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.cynerex.sls.GameTest;

import standin.Wire;

class DkcPathTest extends GameTest {
    @Test
    void questsCardOpensTheTowerFromThePathMenu() {
        // With 3 floors cleared the view reads 03/20 CLEARED and FLOOR 03, and F04 asks for a
        // PERMIT.
        openTower("dkc_cleared=3", "inside=false");
        List<String> texts = worldTexts();
        for (String text : List.of("03/20 CLEARED", "F04", "PERMIT", "F01", "Cerberus Gate", "FLOOR 03", "RE-ENTRY READY",
                "FIND HIGHEST")) {
            assertContains(texts, text);
        }
        // Closing the container on the server and pumping the wire drops the tower data, so the
        // window falls back to its waiting text with no floor rows.
        game.serverPlayer().closeContainer();
        Wire.pump();
        List<String> waiting = worldTexts();
        assertContains(waiting, "Waiting for tower data...");
        assertFalse(waiting.contains("F01"), waiting::toString);
    }

    @Test
    void floorsAreSelectedScrolledAndFound() {
        // Inside on floor 5 with 12 cleared, the list reaches F08 but not F09. Selecting F07
        // changes the header, and one wheel notch scrolls back to F01 and hides F08. FIND CURRENT
        // returns to floor 5 with F08 visible again.
        openTower("dkc_cleared=12", "floor=5 inside=true");
        List<String> texts = worldTexts();
        assertContains(texts, "FLOOR 05");
        assertContains(texts, "YOU ARE HERE");
        assertContains(texts, "F08");
        assertFalse(texts.contains("F09"), texts::toString);
        run("aim F07", "click");
        assertContains(worldTexts(), "FLOOR 07");
        run("scroll -1");
        List<String> scrolled = worldTexts();
        assertContains(scrolled, "F01");
        assertFalse(scrolled.contains("F08"), scrolled::toString);
        run("aim FIND CURRENT", "click");
        List<String> found = worldTexts();
        assertContains(found, "FLOOR 05");
        assertContains(found, "F08");
    }

    @Test
    void enterFloorTravelsOnlyToAnOpenFloor() {
        openTower("dkc_cleared=3", "inside=false");
        // F04 is not open with 3 cleared, so its ENTRY PERMIT button sends no travel. F02 is open,
        // and ENTER FLOOR travels there without closing the container and hides the window.
        run("aim F04", "click", "frame");
        assertFalse(run("aim ENTRY PERMIT", "click").contains("packet C->S DkcFloorTravelMessage"));
        List<String> out = run("frame", "aim F02", "click", "frame", "aim ENTER FLOOR", "click");
        assertContains(out, "packet C->S DkcFloorTravelMessage");
        assertContains(out, "teleport floor 2");
        assertFalse(out.contains("packet C->S ServerboundContainerClosePacket"), out::toString);
        assertFalse(worldTexts().contains("DEMON KING'S CASTLE"));
    }

    @Test
    void exitCastleLeavesTheCastle() {
        openTower("dkc_cleared=3", "floor=2 inside=true");
        // Inside the castle, EXIT CASTLE sends a path button message and teleports out.
        List<String> out = run("aim EXIT CASTLE", "click");
        assertContains(out, "packet C->S PathButtonMessage");
        assertContains(out, "teleport exit castle");
        assertFalse(worldTexts().contains("DEMON KING'S CASTLE"));
    }

    @Test
    void backAndCloseLeaveTheTowerAndCloseThePathMenu() {
        openTower("dkc_cleared=3", "inside=false");
        // Outside the castle EXIT CASTLE sends nothing, while Back and X each close the container.
        assertFalse(run("aim EXIT CASTLE", "click").contains("packet C->S PathButtonMessage"));
        assertContains(run("aim < Back", "click"), "packet C->S ServerboundContainerClosePacket");
        clickOn("DEMON KING'S CASTLE");
        assertContains(clickOn("X"), "packet C->S ServerboundContainerClosePacket");
        assertFalse(worldTexts().contains("DEMON KING'S CASTLE"));
    }

    /** Opens the tower view from the Quests card with the given cleared floors and tower state; leaves a fresh frame. */
    private static void openTower(String cleared, String tower) {
        // The first tower command sets armed and generated to empty and floor to 0 before the
        // second applies the test's own tower state.
        run("player Player=true JOB=1 " + cleared, "tower armed= generated= floor=0", "tower " + tower,
                "command sls debug open quests");
        List<String> out = clickOn("DEMON KING'S CASTLE");
        assertContains(out, "packet C->S QuestsButtonMessage");
        assertContains(out, "screen cancelled PathScreen");
        run("tick 2", "frame");
    }
}
