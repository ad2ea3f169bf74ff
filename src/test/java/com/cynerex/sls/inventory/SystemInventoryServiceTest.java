/*
 * Drives SystemInventoryService on a running game and checks what reaches the client: stored()
 * syncs and prints the client cache as slot:item*count pairs plus the cursor, while held() reads
 * the player's own inventory. The tests cover cursor clicks, the fit check, the four sort modes,
 * and the one-time move of main-inventory slots 9 to 35 into system slots 0 to 26 on first load.
 * They also cover migration from the older save key and purchase capture, both immediate and
 * queued. Several tests call stored() first so that the load happens before the items they then
 * give.
 */
package com.cynerex.sls.inventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.cynerex.sls.GameTest;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class SystemInventoryServiceTest extends GameTest {
    private static ServerPlayer player() {
        return game.serverPlayer();
    }

    /** Syncs and reads what the client received, e.g. "0:bread*64 2:apple*5 | bread*6" (the part after | is the cursor). */
    private static String stored() {
        SystemInventoryService.sync(player());
        run("tick 0");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < SystemInventoryService.SIZE; i++) {
            ItemStack stack = SystemInventoryClientCache.getItem(i);
            if (!stack.isEmpty()) {
                out.append(i).append(':').append(name(stack)).append(' ');
            }
        }
        return out.append("| ").append(name(SystemInventoryClientCache.getCursor())).toString();
    }

    private static String name(ItemStack stack) {
        // An empty stack prints as "-", so an empty cursor ends the string as "| -".
        return stack.isEmpty() ? "-" : BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath() + "*" + stack.getCount();
    }

    private static int held(int slot) {
        return player().getInventory().getItem(slot).getCount();
    }

    @Test
    void clicksPickPlaceMergeAndSwapWithTheCursor() {
        // On first load, slots 9, 10 and 11 become system slots 0, 1 and 2, while hotbar slot 0
        // keeps its 64 bread.
        run("give 9 minecraft:bread 60", "give 10 minecraft:bread 10", "give 11 minecraft:apple 5", "give 0 minecraft:bread 64");
        SystemInventoryService.clickSystemSlot(player(), 1);
        // Picking up the 10 bread of slot 1 and clicking slot 0 tops it from 60 to 64, which
        // leaves 6 on the cursor.
        SystemInventoryService.clickSystemSlot(player(), 0);
        assertEquals("0:bread*64 2:apple*5 | bread*6", stored());
        // Clicking the apples with bread on the cursor swaps the two, and the empty slot 1 then
        // takes the apples.
        SystemInventoryService.clickSystemSlot(player(), 2);
        SystemInventoryService.clickSystemSlot(player(), 1);
        assertEquals("0:bread*64 1:apple*5 2:bread*6 | -", stored());
        SystemInventoryService.clickSystemSlot(player(), 2);
        // A hotbar click swaps as well: the 6 bread go into hotbar slot 0 and its 64 come onto the
        // cursor.
        SystemInventoryService.clickHotbarSlot(player(), 0);
        assertEquals(6, held(0));
        // Neither system slot 27 nor slot 9, which lies outside the hotbar, takes the click, so
        // the cursor keeps 64 and slot 9 stays empty.
        SystemInventoryService.clickSystemSlot(player(), 27);
        SystemInventoryService.clickHotbarSlot(player(), 9);
        assertEquals("0:bread*64 1:apple*5 | bread*64", stored());
        assertTrue(player().getInventory().getItem(9).isEmpty());
    }

    @Test
    void canFitCountsRoomInMatchingStacksThenEmptySlots() {
        // The 25 full stone stacks leave room only in the bread stack (64 - 50 = 14) and in one
        // empty slot (64): bread fits up to 78, and apple, which has no stack to join, up to 64.
        for (int i = 9; i < 34; i++) {
            run("give " + i + " minecraft:stone 64");
        }
        run("give 34 minecraft:bread 50");
        assertTrue(SystemInventoryService.canFit(player(), new ItemStack(Items.BREAD, 78)));
        assertFalse(SystemInventoryService.canFit(player(), new ItemStack(Items.BREAD, 79)));
        assertTrue(SystemInventoryService.canFit(player(), new ItemStack(Items.APPLE, 64)));
        assertFalse(SystemInventoryService.canFit(player(), new ItemStack(Items.APPLE, 65)));
    }

    @Test
    void sortMergesThenOrdersStablyByEachMode() {
        // The bread stacks of 60 and 10 merge into 64 and 6 before any ordering.
        run("give 9 minecraft:bread 60", "give 10 sololeveling:katana_s 1", "give 11 minecraft:apple 3", "give 12 minecraft:golden_apple 2",
                "give 13 sololeveling:e_tier_sword 1", "give 14 minecraft:bread 10", "give 15 minecraft:diamond 1", "give 16 minecraft:iron_sword 1");
        List<String> expected = List.of(
                "0:katana_s*1 1:e_tier_sword*1 2:iron_sword*1 3:golden_apple*2 4:apple*3 5:bread*64 6:bread*6 7:diamond*1 | -",
                "0:katana_s*1 1:e_tier_sword*1 2:golden_apple*2 3:iron_sword*1 4:apple*3 5:bread*64 6:bread*6 7:diamond*1 | -",
                "0:apple*3 1:bread*64 2:bread*6 3:diamond*1 4:e_tier_sword*1 5:golden_apple*2 6:iron_sword*1 7:katana_s*1 | -",
                "0:bread*64 1:bread*6 2:apple*3 3:golden_apple*2 4:e_tier_sword*1 5:iron_sword*1 6:katana_s*1 7:diamond*1 | -");
        // Each mode sorts what the previous mode left, so the list expected for a mode depends on
        // the modes run before it; mode 2's list is alphabetical by item path.
        for (int mode = 0; mode < 4; mode++) {
            SystemInventoryService.sort(player(), mode);
            assertEquals(expected.get(mode), stored(), "mode " + mode);
        }
    }

    @Test
    void firstLoadMovesTheMainInventoryOnce() {
        // Hotbar slot 0 stays put, while main slots 9 and 35 land in system slots 0 and 26 (slot
        // minus 9).
        run("give 0 minecraft:stone 1", "give 9 minecraft:bread 2", "give 35 minecraft:apple 3");
        assertEquals("0:bread*2 26:apple*3 | -", stored());
        assertTrue(player().getInventory().getItem(9).isEmpty() && player().getInventory().getItem(35).isEmpty());
        assertEquals(1, held(0));
        // The diamond given after the first load stays in slot 9 and the system contents are
        // unchanged, so the move runs only once.
        run("give 9 minecraft:diamond 1");
        assertEquals("0:bread*2 26:apple*3 | -", stored());
        assertEquals(1, held(9));
    }

    @Test
    void legacyDataMovesToTheNewKeyWithoutTakingTheMainInventory() {
        // Builds save data under the older key: 27 slots with 7 diamonds at index 4, plus a saved
        // cursor of 2 apples.
        NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.EMPTY);
        items.set(4, new ItemStack(Items.DIAMOND, 7));
        CompoundTag legacy = new CompoundTag();
        ContainerHelper.saveAllItems(legacy, items, player().registryAccess());
        legacy.put("Cursor", new ItemStack(Items.APPLE, 2).saveOptional(player().registryAccess()));
        CompoundTag persisted = new CompoundTag();
        persisted.put("slrsystemaddon_system_inventory_v2", legacy);
        player().getPersistentData().put("PlayerPersisted", persisted);
        // Because saved data exists, the bread in slot 9 is not moved; the old slots and cursor
        // are read, then kept under the new key with the old key removed.
        run("give 9 minecraft:bread 2");
        assertEquals("4:diamond*7 | apple*2", stored());
        CompoundTag now = player().getPersistentData().getCompound("PlayerPersisted");
        assertTrue(now.contains("sls_system_inventory_v2") && !now.contains("slrsystemaddon_system_inventory_v2"));
        assertEquals(2, held(9));
    }

    @Test
    void captureNowMovesTheGainUpToTheExpectedCount() {
        // Loads the empty system inventory first, so the bread given next stays in the player's
        // inventory.
        stored();
        run("give 0 minecraft:bread 10", "give 9 minecraft:bread 15");
        // 10 bread counted before against 25 held is a gain of 15, under the cap of 16, so slot
        // 9's 15 move and hotbar slot 0 keeps 10.
        assertTrue(SystemInventoryService.capturePurchasedItemNow(player(), new ItemStack(Items.BREAD), 10, 16));
        assertEquals("0:bread*15 | -", stored());
        assertEquals(10, held(0));
        run("give 9 minecraft:bread 30");
        // Now 40 are held, a gain of 30, so only the cap of 16 moves and slot 9 keeps 14 of its
        // 30.
        assertTrue(SystemInventoryService.capturePurchasedItemNow(player(), new ItemStack(Items.BREAD), 10, 16));
        assertEquals("0:bread*31 | -", stored());
        assertEquals(14, held(9));
        // 24 counted before against 24 held is no gain, so nothing moves and the call returns
        // false.
        assertFalse(SystemInventoryService.capturePurchasedItemNow(player(), new ItemStack(Items.BREAD), 24, 16));
    }

    @Test
    void queuedCaptureOverflowGoesToTheHotbarThenIsDropped() {
        // Stone fills hotbar slots 1 to 8 and the whole main inventory, so the load fills all 27
        // system slots.
        for (int i = 1; i < 36; i++) {
            run("give " + i + " minecraft:stone 64");
        }
        stored();
        run("give 0 minecraft:bread 60", "give 9 minecraft:bread 20");
        // At the tick, 80 held against 60 before is a gain of 20, capped to 16 taken from slot 9
        // (leaving 4); with the system full, 4 top hotbar slot 0 up to 64 and the other 12 are
        // dropped.
        SystemInventoryService.queuePurchasedItem(player(), new ItemStack(Items.BREAD), 60, 16);
        List<String> out = run("tick");
        assertContains(out, "actionbar System Inventory full - overflow sent to your hotbar or dropped.");
        assertContains(out, "drop 12 minecraft:bread");
        assertEquals(64, held(0));
        assertEquals(4, held(9));
    }

    @Test
    void queuedCaptureExpiresAfterFortyTicksAndClearDropsIt() {
        stored();
        long now = player().serverLevel().getGameTime();
        // 39 ticks after this queue, the tick still captures 16 of the 20 given, which leaves 4 in
        // hotbar slot 0.
        SystemInventoryService.queuePurchasedItem(player(), new ItemStack(Items.BREAD), 0, 16);
        player().serverLevel().setGameTime(now + 39);
        run("give 0 minecraft:bread 20", "tick");
        assertEquals("0:bread*16 | -", stored());
        // Queued with 4 counted before; by now + 80 it has expired, so the 5 bread given to slot 1
        // stay there.
        SystemInventoryService.queuePurchasedItem(player(), new ItemStack(Items.BREAD), 4, 16);
        player().serverLevel().setGameTime(now + 80);
        run("give 1 minecraft:bread 5", "tick");
        assertEquals(5, held(1));
        SystemInventoryService.clickSystemSlot(player(), 0);
        SystemInventoryService.queuePurchasedItem(player(), new ItemStack(Items.BREAD), 9, 16);
        // The debug clear empties the system slots and the cursor (which holds the 16 bread) and
        // removes the queued capture, so the 5 bread in slot 2 stay.
        run("command sls debug inventory clear", "give 2 minecraft:bread 5", "tick");
        assertEquals("| -", stored());
        assertEquals(5, held(2));
    }
}
