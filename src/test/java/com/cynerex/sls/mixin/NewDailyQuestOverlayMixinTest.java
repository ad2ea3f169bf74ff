/*
 * Checks the daily-quest warning overlay: the warning text is drawn or hidden by its alpha, and a
 * frame with no player renders without throwing.
 */
package com.cynerex.sls.mixin;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.cynerex.sls.GameTest;

class NewDailyQuestOverlayMixinTest extends GameTest {
    @Test
    void warningIsDrawnOnlyAboveTheAlphaThreshold() {
        // Alpha 0.0011 lies just above the threshold and 0.001 exactly on it, so the threshold
        // value itself draws nothing.
        run("player ActiveDaily=true dailytimer=1200 overlay_alpha_dailyquestwarning=0.0011");
        assertTrue(screenTexts().contains("DAILY QUEST INCOMPLETE  01:00"));
        run("player overlay_alpha_dailyquestwarning=0.001");
        assertFalse(screenTexts().contains("DAILY QUEST INCOMPLETE  01:00"));
    }

    @Test
    void warningIsSkippedWithoutAPlayer() {
        run("logout");
        assertDoesNotThrow(() -> run("frame"));
    }
}
