/*
 * Tests the status window and the titles window, opened through debug commands after player
 * variables are set. It covers the drawn stat lines and number abbreviation, and the invest
 * multiplier that sets how many points a click spends. It also covers the title line that switches
 * windows, and title selection. Server effects are checked through packets in the trace output and
 * through the server player's variables.
 */
package com.cynerex.sls.client.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.cynerex.sls.GameTest;

import net.solocraft.network.SololevelingModVariables;

class StatusWindowTest extends GameTest {
    @Test
    void statusShowsThePlayerData() {
        run("player Player=true Level=12 Strength=30 Speed=14 perception=9 Vitality=11 Intelligence=8 SkillPoints=3"
                + " Mana=1500 MP=25000 JOB=2", "command sls debug open status", "tick 3");
        List<String> texts = worldTexts();
        for (String text : List.of("LEVEL: 12", "NAME: Dev", "TITLE: Player", "JOB: Mage", "STR: 30", "AGI: 14",
                "PER: 9", "VIT: 11", "INT: 8", "POINTS: 3", "MP: 1.5K/25K")) {
            assertContains(texts, text);
        }
        run("player Mana=999 MP=1250000");
        // 1,250,000 is drawn as 1.3M, so 1.25 is rounded to one decimal.
        assertContains(worldTexts(), "MP: 999/1.3M");
    }

    @Test
    void multiplierCyclesAndInvestsItsAmount() {
        run("player Player=true Intelligence=8 SkillPoints=20", "command sls debug open status");
        // One click moves the multiplier from x1 to x5, so a single invest click raises INT from 8
        // to 13 and spends 5 of 20 points, leaving 15.
        clickOn("x1");
        List<String> out = run("frame", "aim [imagebutton_invest24]", "click");
        assertContains(out, "packet C->S PanelRework2ButtonMessage");
        List<String> texts = worldTexts();
        assertContains(texts, "INT: 13");
        assertContains(texts, "POINTS: 15");
        // Two more clicks, x5 to x10 and x10 back to x1, show that the multiplier wraps around.
        run("aim x5", "click", "frame", "aim x10", "click");
        assertContains(worldTexts(), "x1");
    }

    @Test
    void withoutPointsNothingIsSent() {
        run("player Player=true Strength=30 SkillPoints=0", "command sls debug open status");
        List<String> out = clickOn("[imagebutton_invest2]");
        // With zero skill points, the invest button sends no packet.
        assertFalse(out.contains("packet C->S PanelRework2ButtonMessage"), out::toString);
    }

    @Test
    void titleLineOpensTitles() {
        run("player Player=true", "command sls debug open status");
        clickOn("TITLE: Player");
        List<String> texts = worldTexts();
        assertContains(texts, "AVAILABLE TITLES");
        // The titles window replaces the status window, so no stat line is drawn.
        assertFalse(texts.contains("STR: 0"), texts::toString);
    }

    @Test
    void titlesShowTheirStateAndOnlyUnlockedOnesAreSelected() {
        run("player Player=true title=0 wolfAssassinKills=7", "command sls debug open titles");
        List<String> out = clickOn("Wolf Assassin");
        // Wolf Assassin is locked at 7 of 20 kills, so clicking it sends no selection.
        assertFalse(out.contains("packet C->S TitleSelectionMessage"), out::toString);
        assertSequence(worldTexts(), "Player", "EQUIPPED", "Wolf Assassin", "LOCKED", "7/20");
        // At 20 kills, the same row offers SELECT, and the next click lands there using the aim
        // left by the previous clickOn.
        run("player wolfAssassinKills=20");
        assertSequence(worldTexts(), "Player", "EQUIPPED", "Wolf Assassin", "SELECT");
        assertContains(run("click"), "packet C->S TitleSelectionMessage");
        assertSequence(worldTexts(), "Player", "SELECT", "Wolf Assassin", "EQUIPPED");
        // Selecting stores title 1.0 on the server, and EQUIPPED moves from Player to Wolf
        // Assassin.
        assertEquals(1.0, SololevelingModVariables.of(game.serverPlayer()).title);
    }

    private static void assertSequence(List<String> texts, String... expected) {
        // indexOfSubList requires the expected texts to appear consecutively, in the order they
        // were drawn.
        assertTrue(Collections.indexOfSubList(texts, List.of(expected)) >= 0, () -> List.of(expected) + " in " + texts);
    }
}
