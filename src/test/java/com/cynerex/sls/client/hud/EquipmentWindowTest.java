/*
 * Checks that the equipment debug command confirms in chat and that the window shows its
 * placeholder texts.
 */
package com.cynerex.sls.client.hud;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.cynerex.sls.GameTest;

class EquipmentWindowTest extends GameTest {
    @Test
    void debugCommandShowsTheEquipmentPlaceholder() {
        assertContains(run("command sls debug open equipment"), "chat SLS debug: opened equipment.");
        assertTrue(worldTexts().containsAll(List.of("EQUIPMENT", "WORK IN PROGRESS", "Equipment system currently unavailable")));
    }
}
