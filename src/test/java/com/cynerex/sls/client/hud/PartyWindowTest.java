/*
 * Tests the party window against scripted party state. Party commands seed the player's party,
 * nearby parties, members and join requests. Each click is checked by the party action line it
 * traces, or by the absence of one. createParty is called through reflection to check the party
 * name the client derives from a player's name.
 */
package com.cynerex.sls.client.hud;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.cynerex.sls.GameTest;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import standin.Trace;

class PartyWindowTest extends GameTest {
    @Test
    void createPartyFromTheRadial() {
        run("party clear");
        // With no party the window requests a snapshot and offers to create one; creating sends
        // the name Dev Party and then shows the leader view, with the star marking the leader.
        assertContains(openFromRadial("SYSTEM", "PARTY"), "party requestSnapshot");
        assertTrue(worldTexts().contains("Create a party named after Dev"));
        assertContains(clickOn("Create Party"), "party action create {Name:\"Dev Party\"}");
        List<String> texts = worldTexts();
        assertTrue(texts.containsAll(List.of("Dev Party", "Leader: Dev", "\u2605 Dev", "JOIN REQUESTS", "Disband")));
    }

    @Test
    void partyNameIsCutTo24WithoutTrailingSpaceAndBlankNamesBecomeHunter() throws ReflectiveOperationException {
        // createParty is private, so it is reached by reflection with a player built by named. A
        // 23-letter name plus " Party" is 29 characters; cut to 24 it ends in a space, which is
        // dropped, leaving the 23 letters. A blank name falls back to Hunter Party.
        Method create = PartyWindow.class.getDeclaredMethod("createParty", LocalPlayer.class);
        create.setAccessible(true);
        run("party clear");
        create.invoke(new PartyWindow(), named("ABCDEFGHIJKLMNOPQRSTUVW"));
        create.invoke(new PartyWindow(), named("   "));
        List<String> out = Trace.lines();
        assertContains(out, "party action create {Name:\"ABCDEFGHIJKLMNOPQRSTUVW\"}");
        assertContains(out, "party action create {Name:\"Hunter Party\"}");
    }

    @Test
    void requestAndCancelJoinButNotAFullParty() {
        run("party clear", "party nearby Alpha members=2 max=4 distance=12", "party nearby Full members=4 max=4");
        openFromRadial("SYSTEM", "PARTY");
        // Alpha at 2/4 and 12 metres offers REQUEST, then CANCEL once requested; Full at 4/4 shows
        // FULL, and its click sends no party action.
        assertTrue(worldTexts().containsAll(List.of("Alpha", "2/4  \u00b7  12m", "REQUEST", "FULL")));
        assertTrue(clickOn("REQUEST").stream().anyMatch(line -> line.startsWith("party action request_join {PartyId:")));
        assertTrue(clickOn("CANCEL").stream().anyMatch(line -> line.startsWith("party action cancel_request {PartyId:")));
        assertFalse(clickOn("FULL").stream().anyMatch(line -> line.startsWith("party action")));
    }

    @Test
    void nearbyPartiesPageFiveAtATime() {
        run("party clear");
        // P1 to P5 are full and only P6 has one member, so six parties make two pages of five, and
        // the single REQUEST button belongs to P6 on page 2.
        for (int i = 1; i <= 6; i++) {
            run("party nearby P" + i + " members=" + (i < 6 ? 4 : 1));
        }
        openFromRadial("SYSTEM", "PARTY");
        assertTrue(worldTexts().contains("Mouse wheel  \u00b7  1 / 2"));
        run("aim NEARBY PARTIES", "scroll -1");
        assertTrue(worldTexts().containsAll(List.of("P6", "Mouse wheel  \u00b7  2 / 2")));
        clickOn("REQUEST");
        assertTrue(worldTexts().contains("CANCEL"));
    }

    @Test
    void leaderAcceptsAndDeniesJoinRequests() {
        // The three requests span two pages. Accept takes Bob and Deny then takes Cid, so a member
        // row Lv.1 E appears, Cid is gone, and Dan moves into view.
        run("party clear", "party set in=true name=Squad leader=me", "party member me",
                "party request Bob", "party request Cid", "party request Dan");
        openFromRadial("SYSTEM", "PARTY");
        assertTrue(worldTexts().containsAll(List.of("Bob", "Cid", "Mouse wheel  \u00b7  1 / 2")));
        assertTrue(clickOn("Accept").stream().anyMatch(line -> line.startsWith("party action accept_request")));
        assertTrue(clickOn("Deny").stream().anyMatch(line -> line.startsWith("party action deny_request")));
        List<String> texts = worldTexts();
        assertTrue(texts.containsAll(List.of("Bob", "Lv.1  E", "Dan")));
        assertFalse(texts.contains("Cid"));
    }

    @Test
    void leaderRemovesAndTransfersToSelectedMembersThenLeaves() {
        run("party clear", "party set in=true name=Squad leader=me", "party member me",
                "party member Bob level=12 rank=B", "party member Cid online=false");
        openFromRadial("SYSTEM", "PARTY");
        assertTrue(worldTexts().contains("Lv.12  B"));
        // Selecting the offline Cid offers Remove but not Transfer. Selecting Bob allows Transfer,
        // after which Bob is shown as leader and this player only has Leave.
        clickOn("Cid");
        List<String> texts = worldTexts();
        assertTrue(texts.contains("Remove"));
        assertFalse(texts.contains("Transfer"));
        assertTrue(clickOn("Remove").stream().anyMatch(line -> line.startsWith("party action kick_member")));
        clickOn("Bob");
        assertTrue(clickOn("Transfer").stream().anyMatch(line -> line.startsWith("party action transfer_leader")));
        texts = worldTexts();
        assertTrue(texts.containsAll(List.of("Leader: Bob", "Leave", "Only the party leader can")));
        assertFalse(texts.contains("Cid"));
        assertContains(clickOn("Leave"), "party action leave");
        assertTrue(worldTexts().contains("No active party"));
    }

    @Test
    void leaderTogglesVisibilityOutlineColourRefreshesAndDisbands() {
        // The outline starts off with colour 0x3FC3FF, so Outline OFF enables it with that colour,
        // 4178943 in decimal; Glow Color then sends another colour with the outline still enabled.
        run("party clear", "party set in=true name=Squad leader=me discoverable=false glow=false color=0x3FC3FF", "party member me");
        openFromRadial("SYSTEM", "PARTY");
        assertContains(clickOn("Hidden"), "party action toggle_discoverable");
        assertContains(clickOn("Outline OFF"), "party action set_glow {Enabled:1b,Color:4178943}");
        assertContains(clickOn("Glow Color"), "party action set_glow {Enabled:1b,Color:16767334}");
        assertTrue(worldTexts().containsAll(List.of("Public", "Outline ON")));
        assertContains(clickOn("Refresh"), "party refresh");
        assertContains(clickOn("Disband"), "party action disband");
    }

    /**
     * Builds a client player with a random UUID and the given name, which is all createParty reads
     * here.
     */
    private static LocalPlayer named(String name) {
        return new LocalPlayer(Minecraft.getInstance().level, UUID.randomUUID(), name);
    }
}
