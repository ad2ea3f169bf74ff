/*
 * Tests the quest windows from scripted player variables and job, daily and reward state. It
 * covers which cards show for a job, daily objective progress and time left, the job change trial
 * and vessel choice, and reward claiming. Button clicks are checked by the quests, vessel and
 * reward packets they send, and by the server player's variables afterwards.
 */
package com.cynerex.sls.client.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.cynerex.sls.GameTest;

import net.solocraft.network.SololevelingModVariables;

class QuestsTest extends GameTest {
    @Test
    void jobAndCastleCardsFollowTheirQuests() {
        // JOB 0 shows the job change card and no castle card; JOB 2 swaps them.
        run("player Player=true JOB=0 dkc_cleared=0", "command sls debug open quests", "tick 3");
        List<String> jobless = worldTexts();
        assertContains(jobless, "JOB CHANGE QUEST");
        assertFalse(jobless.contains("DEMON KING'S CASTLE - FLOOR 1"), jobless::toString);
        run("player JOB=2");
        List<String> withJob = worldTexts();
        assertContains(withJob, "DEMON KING'S CASTLE - FLOOR 1");
        assertFalse(withJob.contains("JOB CHANGE QUEST"), withJob::toString);
        // The castle card is aimed while JOB is 2, then JOB drops to 0 before the frame, so the
        // click finds no card and sends no message.
        run("aim DEMON KING'S CASTLE", "player JOB=0", "frame");
        assertFalse(run("click").contains("packet C->S QuestsButtonMessage"));
    }

    @Test
    void dailyQuestShowsProgressAndTimeLeft() {
        // The normal targets read 12 of 32 blocks mined and 3 of 8 threat points, with RUN 250
        // shown as 0.25 of 0.50 km. A timer of 1201 is expected as 01:01.
        run("daily secret=false revealed=false", "player Player=true ActiveDaily=true dailytimer=1201 dailyMinedBlocks=12"
                + " dailyThreatPoints=3 RUN=250", "command sls debug open quests");
        clickOn("DAILY QUESTS");
        List<String> texts = worldTexts();
        for (String text : List.of("QUEST IN PROGRESS", "01:01", "AUTOMATIC OBJECTIVES", "12 / 32", "3 / 8",
                "0.25 / 0.50 KM")) {
            assertContains(texts, text);
        }
    }

    @Test
    void secretQuestDoublesTargetsAndAWaivedFightCountsAsDone() {
        // With the secret quest the targets double. 64 blocks and RUN 1000, shown as 1.00 km, meet
        // them, the waived fight counts as done, and a zero timer shows --:--.
        run("daily secret=true revealed=true", "player Player=true ActiveDaily=true dailytimer=0 dailyMinedBlocks=64"
                + " dailyThreatPoints=0 dailyCombatWaived=true RUN=1000", "command sls debug open dailyquest", "tick 3");
        List<String> texts = worldTexts();
        for (String text : List.of("ALL OBJECTIVES COMPLETE", "--:--", "SECRET OBJECTIVES", "64 / 64", "WAIVED",
                "1.00 / 1.00 KM")) {
            assertContains(texts, text);
        }
        // Once the daily is inactive it reads COMPLETED only while every objective is met;
        // dropping mined blocks to 63 of 64 turns it to INACTIVE.
        run("player ActiveDaily=false");
        assertContains(worldTexts(), "COMPLETED");
        run("player dailyMinedBlocks=63");
        assertContains(worldTexts(), "INACTIVE");
    }

    @Test
    void enterTrialStartsItAndCloses() {
        // With no trial pending or running, the job change card offers TRIAL READY, and ENTER
        // TRIAL starts the trial and closes the window.
        run("job pending=false shadow=false dungeon=false advancement=false", "player Player=true JOB=0",
                "command sls debug open quests");
        clickOn("JOB CHANGE QUEST");
        assertContains(worldTexts(), "TRIAL READY");
        List<String> out = clickOn("ENTER TRIAL");
        assertContains(out, "packet C->S QuestsButtonMessage");
        assertContains(out, "chat Job Change trial started.");
        assertFalse(worldTexts().contains("JOB CHANGE QUEST"));
    }

    @Test
    void trialButtonResumesAndIsDisabledDuringThePresentation() {
        // A running dungeon trial offers RESUME TRIAL. Once the shadow presentation starts, the
        // button reads ASSIGNMENT IN PROGRESS and its click sends nothing.
        run("job pending=false shadow=false dungeon=true advancement=false", "player Player=true JOB=0",
                "command sls debug open jobchange", "tick 3");
        List<String> dungeon = worldTexts();
        assertContains(dungeon, "DUNGEON TRIAL ACTIVE");
        assertContains(dungeon, "RESUME TRIAL");
        run("job shadow=true");
        assertContains(worldTexts(), "JOB ASSIGNMENT IN PROGRESS");
        assertFalse(run("aim ASSIGNMENT IN PROGRESS", "click").contains("packet C->S QuestsButtonMessage"));
    }

    @Test
    void selectVesselOpensTheChoiceAndTheServerTakesIt() {
        // The setup has 120 trial points against 100 required and a limit of 2, so the first
        // vessel has 2 claimed and is FULL while the second has 0. CHOOSE is accepted as Mage, and
        // the server sets JOB to 2.0.
        run("job pending=true shadow=false dungeon=false points=120 required=100 limit=2 claimed=2,0",
                "player Player=true JOB=0", "command sls debug open jobchange");
        List<String> out = clickOn("SELECT VESSEL");
        assertContains(out, "packet C->S QuestsButtonMessage");
        assertContains(out, "screen cancelled VesselSelectionScreen");
        List<String> texts = worldTexts();
        for (String text : List.of("TRIAL  120 / 100", "Limit  2 per vessel", "2 claimed", "FULL", "0 claimed")) {
            assertContains(texts, text);
        }
        out = clickOn("CHOOSE");
        assertContains(out, "packet C->S VesselSelectionMessage");
        assertContains(out, "chat Vessel accepted: Mage.");
        assertEquals(2.0, SololevelingModVariables.of(game.serverPlayer()).JOB);
    }

    @Test
    void debugVesselWindowIsRefreshedWhenTheServerRefuses() {
        // With only 5 of 100 points and no claims, the choice is still sent but the server
        // refuses. The window is refreshed through the cancelled vessel screen and shows LOCKED.
        run("job pending=false points=5 required=100 limit=1 claimed=", "player Player=true",
                "command sls debug open vessel", "tick 3");
        List<String> texts = worldTexts();
        assertContains(texts, "TRIAL  5 / 100");
        assertContains(texts, "Limit  1 per vessel");
        run("aim CHOOSE");
        List<String> out = run("click");
        assertContains(out, "packet C->S VesselSelectionMessage");
        assertContains(out, "screen cancelled VesselSelectionScreen");
        assertContains(worldTexts(), "LOCKED");
    }

    @Test
    void claimingARewardPaysIt() {
        // Each reward fills its own slot, and claiming the first pays 500 golds on the server.
        run("rewards golds:500 SkillPoints:3", "player Player=true", "command sls debug open quests");
        clickOn("REWARDS");
        List<String> texts = worldTexts();
        for (String text : List.of("SLOT 1", "+500 golds", "SLOT 2", "+3 SkillPoints")) {
            assertContains(texts, text);
        }
        List<String> out = clickOn("Claim");
        assertContains(out, "packet C->S RewardPanelButtonMessage");
        assertContains(out, "chat Reward claimed: +500 golds");
        assertEquals(500.0, SololevelingModVariables.of(game.serverPlayer()).golds);
    }

    @Test
    void scrolledRowsClaimTheirOwnSlotAndAnEmptyListSaysSo() {
        // With six rewards, one wheel notch over Claim shows rows 2-6, so the aimed Claim now
        // belongs to slot 2 and pays 2 golds. An empty reward list shows its notice, and the click
        // sends nothing.
        run("rewards golds:1 golds:2 golds:3 golds:4 golds:5 golds:6", "player Player=true",
                "command sls debug open rewards", "tick 3", "frame", "aim Claim", "scroll -1");
        assertContains(worldTexts(), "Mouse wheel  ·  2-6 / 6");
        assertContains(run("click"), "chat Reward claimed: +2 golds");
        run("rewards");
        assertContains(worldTexts(), "No rewards to collect");
        assertFalse(run("click").contains("packet C->S RewardPanelButtonMessage"));
    }
}
