package com.cynerex.sls.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.cynerex.sls.GameTest;

class SmokeTest extends GameTest {
    @Test
    void statusFromRadialSpendsAPoint() {
        run("player Strength=30 SkillPoints=3");
        openFromRadial("PLAYER", "STATUS");
        assertTrue(worldTexts().contains("STR: 30"));
        List<String> out = clickOn("[imagebutton_invest2]");
        assertContains(out, "packet C->S PanelRework2ButtonMessage");
        assertTrue(worldTexts().contains("STR: 31"));
    }
}
