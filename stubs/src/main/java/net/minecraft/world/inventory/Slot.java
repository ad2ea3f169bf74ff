// Stand-in for Minecraft's Slot: one container slot in a menu, with the vanilla insert/take rules.
package net.minecraft.world.inventory;

import java.util.Optional;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container container;
    /** Index in the menu's slot list (set by addSlot). */
    public int index;
    private final int slot;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
    }

    public ItemStack getItem() {
        return container.getItem(slot);
    }

    public boolean hasItem() {
        return !getItem().isEmpty();
    }

    public void set(ItemStack stack) {
        container.setItem(slot, stack);
        setChanged();
    }

    public void setChanged() {
        container.setChanged();
    }

    public boolean mayPlace(ItemStack stack) {
        return true;
    }

    public boolean mayPickup(Player player) {
        return true;
    }

    public void onTake(Player player, ItemStack stack) {
        setChanged();
    }

    public int getMaxStackSize() {
        return container.getMaxStackSize();
    }

    public int getMaxStackSize(ItemStack stack) {
        return Math.min(getMaxStackSize(), stack.getMaxStackSize());
    }

    public ItemStack remove(int amount) {
        return container.removeItem(slot, amount);
    }

    /** Moves up to increment items of stack into this slot; returns what is left of stack. */
    public ItemStack safeInsert(ItemStack stack, int increment) {
        if (stack.isEmpty() || !mayPlace(stack)) return stack;
        ItemStack current = getItem();
        int moved = Math.min(Math.min(increment, stack.getCount()), getMaxStackSize(stack) - current.getCount());
        if (moved > 0) {
            if (current.isEmpty()) {
                set(stack.split(moved));
            } else if (ItemStack.isSameItemSameComponents(current, stack)) {
                stack.shrink(moved);
                current.grow(moved);
                set(current);
            }
        }
        return stack;
    }

    /** Takes up to count (at most max) items; an output slot (mayPlace false) gives all or nothing. */
    public Optional<ItemStack> tryRemove(int count, int max, Player player) {
        if (!mayPickup(player)) return Optional.empty();
        if (!mayPlace(getItem()) && max < getItem().getCount()) return Optional.empty();
        ItemStack taken = remove(Math.min(count, max));
        if (taken.isEmpty()) return Optional.empty();
        if (getItem().isEmpty()) set(ItemStack.EMPTY);
        return Optional.of(taken);
    }
}
