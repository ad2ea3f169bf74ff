/*
 * Tests the inventory window against the server inventory and the client cache. Opening requests a
 * sync, and clicks go out as inventory click messages that move stacks through the cached cursor.
 * Hovering shows an appraisal, and SORT cycles the server's sort modes.
 */
package com.cynerex.sls.client.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.cynerex.sls.GameTest;
import com.cynerex.sls.inventory.SystemInventoryClientCache;

import net.minecraft.core.registries.BuiltInRegistries;

class InventoryWindowTest extends GameTest {
    @Test
    void openingSyncsAndClicksMoveItemsThroughTheCursor() {
        // Slot 9 holds 10 bread and slot 0 holds 5. Clicking the 10 label picks that stack onto
        // the cursor, and clicking the 5 merges it for 15 in server slot 0, leaving the cursor
        // empty.
        run("give 9 minecraft:bread 10", "give 0 minecraft:bread 5");
        assertContains(openFromRadial("PLAYER", "INVENTORY"), "packet C->S RequestSystemInventorySyncMessage");
        assertFalse(worldTexts().contains("Syncing System Inventory..."));
        assertContains(clickOn("10"), "packet C->S SystemInventoryClickMessage");
        assertTrue(SystemInventoryClientCache.getItem(0).isEmpty());
        run("frame", "aim 5", "tick");
        List<String> texts = worldTexts();
        // the carried stack is appraised before the hovered one
        assertTrue(texts.contains("x10") && !texts.contains("x5"));
        run("click");
        assertEquals(15, game.serverPlayer().getInventory().getItem(0).getCount());
        assertTrue(SystemInventoryClientCache.getCursor().isEmpty());
        assertTrue(worldTexts().contains("15"));
    }

    @Test
    void hoveredStackIsAppraisedAndStaysShown() {
        run("give 9 minecraft:bread 10", "give 10 minecraft:apple 11", "give 11 sololeveling:katana_s 1");
        openFromRadial("PLAYER", "INVENTORY");
        run("tick 3", "frame", "aim 10", "tick");
        assertTrue(worldTexts().containsAll(List.of("Bread", "--", "ITEM", "minecraft:bread", "No special trait", "x10")));
        // Moving from the bread to the katana swaps the appraisal to its rank and traits; looking
        // down, away from all slots, keeps the last appraisal shown.
        run(WorldPoint.look("11", "10", "11", 1), "tick");
        assertTrue(worldTexts().containsAll(List.of("S-Rank", "S", "Katana", "[Swift Draw]", "[Keen Edge]", "x1")));
        run("look 0 80", "tick");
        assertTrue(worldTexts().contains("[Swift Draw]"));
    }

    @Test
    void sortButtonCyclesTheModesTheServerSortsBy() {
        run("give 9 minecraft:bread 10", "give 10 sololeveling:katana_s 1");
        openFromRadial("PLAYER", "INVENTORY");
        assertContains(clickOn("SORT"), "packet C->S SystemInventorySortMessage");
        // Each entry pairs a mode label with the expected first item's path. The check comes
        // before the click, so five entries cover the four modes and the wrap back to TYPE. With
        // 10 bread and 1 katana_s, NAME and QUANTITY put bread first.
        for (String expected : List.of("TYPE katana_s", "RARITY katana_s", "NAME bread", "QUANTITY bread", "TYPE katana_s")) {
            String[] modeAndFirst = expected.split(" ");
            assertTrue(worldTexts().contains("SORT: " + modeAndFirst[0]), expected);
            assertEquals(modeAndFirst[1], BuiltInRegistries.ITEM.getKey(SystemInventoryClientCache.getItem(0).getItem()).getPath());
            run("aim SORT", "click");
        }
    }
}
