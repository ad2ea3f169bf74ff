package com.cynerex.sls.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.cynerex.sls.GameTest;
import com.cynerex.sls.inventory.SystemInventoryClientCache;
import com.cynerex.sls.inventory.SystemInventoryService;

import net.minecraft.world.item.Items;

class DebugCommandsTest extends GameTest {
    @Test
    void openWindowsByIdUpToTheLimit() {
        // An unknown window id must produce at least one line starting with "error " instead of an
        // "opened" reply.
        List<String> out = run("command sls debug open nonsense");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("error ")), out::toString);
        // These five opens reach the 5-window limit, which is why the sixth open, "quests", is
        // refused below and the limit notice is drawn.
        for (String id : List.of("status", "inventory", "skilllist", "settings", "titles")) {
            assertContains(run("command sls debug open " + id), "chat SLS debug: opened " + id + ".");
        }
        List<String> texts = worldTexts();
        assertContains(texts, "SETTINGS");
        assertContains(texts, "Choose a skill for slot 1");
        assertContains(run("command sls debug open quests"), "error SLS: could not open 'quests'. Check the 5-window limit.");
        texts = worldTexts();
        assertContains(texts, "WINDOW LIMIT REACHED");
        assertContains(texts, "5/5 windows open");
    }

    @Test
    void openDkcReplacesThePendingWindowWithTheTower() {
        // The DKC open goes to the server as OpenDebugDkcMessage. Seeing the tower's cleared
        // count, and not the loading text, shows that the pending window was replaced with live
        // data.
        List<String> out = run("player Player=true JOB=1", "command sls debug open dkc");
        assertContains(out, "packet C->S OpenDebugDkcMessage");
        assertContains(out, "chat SLS debug: opened dkc.");
        List<String> texts = worldTexts();
        assertContains(texts, "00/20 CLEARED");
        assertFalse(texts.contains("Loading live tower data..."), texts::toString);
    }

    @Test
    void playerUnlockedNotificationShowsTheToast() {
        List<String> out = run("command sls debug notification player_unlocked");
        assertContains(out, "chat SLS debug: player unlock notification shown.");
        List<String> texts = worldTexts();
        assertContains(texts, "YOU HAVE BECOME A PLAYER");
        assertContains(texts, "Press [F] to open the System Radial.");
    }

    @Test
    void closeAllClosesEveryWindow() {
        run("command sls debug open status", "command sls debug open settings");
        assertContains(run("command sls debug closeall"), "chat SLS debug: closed all windows.");
        List<String> texts = worldTexts();
        assertFalse(texts.contains("SETTINGS") || texts.contains("STATUS"), texts::toString);
    }

    @Test
    void inventoryClearEmptiesSystemInventoryAndCursorButNotTheHotbar() {
        // The assertions show that inventory slots 9 and 10 appear as System slots 0 and 1.
        // Clicking System slot 1 lifts the 5 bread onto the cursor and leaves the 3 apples in slot
        // 0. The 2 bread in hotbar slot 0 is the control.
        run("give 0 minecraft:bread 2", "give 9 minecraft:apple 3", "give 10 minecraft:bread 5");
        SystemInventoryService.clickSystemSlot(game.serverPlayer(), 1);
        run("tick");
        assertEquals(Items.APPLE, SystemInventoryClientCache.getItem(0).getItem());
        assertEquals(5, SystemInventoryClientCache.getCursor().getCount());
        List<String> out = run("command sls debug inventory clear");
        // The clear is carried out on the server, so the command must send
        // ClearSystemInventoryMessage rather than change the client cache itself.
        assertContains(out, "packet C->S ClearSystemInventoryMessage");
        assertContains(out, "chat SLS debug: cleared System Inventory + cursor (hotbar untouched).");
        assertTrue(SystemInventoryClientCache.getItem(0).isEmpty());
        assertTrue(SystemInventoryClientCache.getCursor().isEmpty());
        // The server-side hotbar still holds its 2 bread, which proves the clear left the hotbar
        // alone.
        assertEquals(2, game.serverPlayer().getInventory().getItem(0).getCount());
    }
}
