/*
 * Tests how gaining and losing Player status shows up: whether the unlock toast and its sound
 * appear, and whether open windows close when the status is lost.
 */
package com.cynerex.sls.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.cynerex.sls.GameTest;

class PlayerAccessTest extends GameTest {
    @Test
    void becomingAPlayerAfterTheGraceShowsTheUnlockToast() {
        // Waiting 61 ticks puts the change after the grace period, so it plays the panel sound and
        // draws only the two toast lines.
        List<String> out = run("tick 61", "player Player=true", "tick");
        assertContains(out, "sound sololeveling:panelopen");
        assertEquals(List.of("YOU HAVE BECOME A PLAYER", "Press [F] to open the System Radial."), worldTexts());
    }

    @Test
    void changeInsideTheGraceIsSilentAndLosingAccessClosesEverything() {
        // The status changes in the first tick, inside the grace period, so even after 62 more
        // ticks no toast has been drawn.
        run("tick", "player Player=true", "tick 62");
        assertTrue(worldTexts().isEmpty());

        openFromRadial("PLAYER", "STATUS");
        // Player status is dropped while F holds the radial open. The frame drawn right after must
        // show neither the status window's "STR: 0" nor the radial's "PLAYER" category.
        run("press F", "tick 2", "player Player=false", "tick");
        List<String> texts = worldTexts();
        run("release F", "tick");
        assertFalse(texts.contains("STR: 0"), texts::toString);
        assertFalse(texts.contains("PLAYER"), texts::toString);
    }
}
