/*
 * Tests the skills window, which shows eight equip slots per page, and the skill list used to fill
 * a slot. Slot contents and the page are set through player variables. Clicks send
 * EquipSkillMessage, and the tests check the server-side slot field that results. aimOffset aims
 * at a button with no text of its own by shifting a known text by the distance between two row
 * labels.
 */
package com.cynerex.sls.client.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

import com.cynerex.sls.GameTest;

import net.solocraft.network.SololevelingModVariables;
import standin.Trace;

class SkillsTest extends GameTest {
    @Test
    void slotsShowTheirSkillsAndPagesSwitch() {
        // Pslot1 is on page 1 (slots 1 to 8) and Pslot10 on page 2 (slots 9 to 16); a set slot
        // shows its id in brackets and its name, while an empty slot shows "Not set".
        run("player Player=true Pslot1=shadow_exchange Pslot10=dash PskillPage=1", "command sls debug open skills",
                "tick 3");
        List<String> page1 = worldTexts();
        assertContains(page1, "SLOTS 1 - 8");
        assertContains(page1, "[shadow_exchange]");
        assertContains(page1, "Shadow Exchange");
        assertContains(page1, "Not set");
        run("aim Page 2", "click");
        List<String> page2 = worldTexts();
        assertContains(page2, "SLOTS 9 - 16");
        assertContains(page2, "Dash");
        // Scrolling by 1 goes back to page 1, and by -1 forward to page 2.
        run("scroll 1");
        assertContains(worldTexts(), "SLOTS 1 - 8");
        run("scroll -1");
        assertContains(worldTexts(), "SLOTS 9 - 16");
    }

    @Test
    void clearingASlotEmptiesItOnTheServer() {
        run("player Player=true Pslot9=dash PskillPage=2", "command sls debug open skills");
        // Page 2 starts at slot 9, so clicking its X empties Pslot9 on the server to an empty
        // string.
        List<String> out = clickOn("X");
        assertContains(out, "packet C->S EquipSkillMessage");
        assertEquals("", SololevelingModVariables.of(game.serverPlayer()).Pslot9);
        assertFalse(worldTexts().contains("Dash"));
    }

    @Test
    void changeListsTheSkillsAndEquipSetsTheSlot() {
        run("skills empty dash fire_ball", "player Player=true PskillPage=2", "command sls debug open skills");
        // With page 2 open, the list is opened for slot 9; the three entries (empty, dash,
        // fire_ball) fit on one page.
        clickOn("Change");
        List<String> list = worldTexts();
        assertContains(list, "Choose a skill for slot 9");
        assertContains(list, "Empty");
        assertContains(list, "Page 1 / 1");
        List<String> out = clickOn("Equip");
        assertContains(out, "packet C->S EquipSkillMessage");
        assertEquals("dash", SololevelingModVariables.of(game.serverPlayer()).Pslot9);
        // Two ticks let the window return to the skills page, where slot 9 now shows Dash.
        run("tick 2");
        List<String> skills = worldTexts();
        assertContains(skills, "SLOTS 9 - 16");
        assertContains(skills, "Dash");
    }

    @Test
    void emptyEntriesIgnoreEquipAndTheListPages() {
        // Eight skills plus the empty entry are expected to fill two list pages.
        run("skills empty a b c d e f g h", "player Player=true", "command sls debug open skilllist", "tick 3");
        assertContains(worldTexts(), "Page 1 / 2");
        // The first drawn Equip is shifted by the distance from label 02 to label 01, aiming at
        // the row above it; clicking there only plays a sound and sends no equip packet.
        aimOffset("Equip", "02", "01");
        List<String> out = run("click");
        assertContains(out, "sound sololeveling:panelopen");
        assertFalse(out.contains("packet C->S EquipSkillMessage"), out::toString);
        // ">" moves to page 2, which shows H, and scrolling by 1 returns to page 1.
        run("frame", "aim >", "click");
        List<String> page2 = worldTexts();
        assertContains(page2, "Page 2 / 2");
        assertContains(page2, "H");
        run("scroll 1");
        assertContains(worldTexts(), "Page 1 / 2");
    }

    /** Aims at the text `at` moved by the offset from `from` to `to` (texts of the last frame). */
    private static void aimOffset(String at, String from, String to) {
        // All three texts come from the last traced frame, and each lookup fails the test if the
        // label is not drawn.
        Trace.Text a = text(at);
        Trace.Text f = text(from);
        Trace.Text t = text(to);
        // The target is a + (t - f) on each axis; for example, a at (1, 0, 3), from at (0, 1, 3)
        // and to at (0, 2, 3) gives (1, 1, 3).
        double x = a.x() + t.x() - f.x();
        double y = a.y() + t.y() - f.y();
        double z = a.z() + t.z() - f.z();
        double pitch = Math.toDegrees(-Math.asin(y / Math.sqrt(x * x + y * y + z * z)));
        // Locale.ROOT keeps the decimal separator a dot, so the look command parses in any locale;
        // yaw and pitch follow the same atan2 and asin formulas used elsewhere.
        run(String.format(Locale.ROOT, "look %f %f", Math.toDegrees(Math.atan2(-x, z)), pitch));
    }

    private static Trace.Text text(String wanted) {
        // Returns the first world text whose string matches exactly, or throws if none is drawn.
        return Trace.frameTexts().stream().filter(text -> text.world() && text.text().equals(wanted)).findFirst()
                .orElseThrow();
    }
}
