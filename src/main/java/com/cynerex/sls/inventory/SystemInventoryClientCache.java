/*
 * Keeps a client-side copy of a 27-slot item grid and a cursor stack in static state shared by all
 * callers; apply fills both and clear empties them. The synced flag tells whether apply has run
 * since the last clear.
 */
package com.cynerex.sls.inventory;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public final class SystemInventoryClientCache {
    public static final int SIZE = 27;
    private static final NonNullList<ItemStack> ITEMS = NonNullList.withSize(SIZE, ItemStack.EMPTY);
    private static ItemStack cursor = ItemStack.EMPTY;
    private static boolean synced;

    private SystemInventoryClientCache() {
    }

    /**
     * Pads to 27 slots with empty stacks when the list is shorter and ignores any extra entries.
     * It stores copies, so later changes to the passed stacks don't alter the cache.
     */
    public static void apply(List<ItemStack> items, ItemStack newCursor) {
        for (int i = 0; i < SIZE; i++) {
            ItemStack stack = i < items.size() ? items.get(i) : ItemStack.EMPTY;
            ITEMS.set(i, stack == null || stack.isEmpty() ? ItemStack.EMPTY : stack.copy());
        }
        cursor = newCursor == null || newCursor.isEmpty() ? ItemStack.EMPTY : newCursor.copy();
        synced = true;
    }

    public static ItemStack getItem(int slot) {
        // Out-of-range slots, negatives included, read as empty instead of throwing.
        return slot >= 0 && slot < SIZE ? ITEMS.get(slot) : ItemStack.EMPTY;
    }

    public static ItemStack getCursor() {
        return cursor;
    }

    public static boolean isSynced() {
        return synced;
    }

    public static void clear() {
        for (int i = 0; i < SIZE; i++) {
            ITEMS.set(i, ItemStack.EMPTY);
        }
        cursor = ItemStack.EMPTY;
        synced = false;
    }
}
