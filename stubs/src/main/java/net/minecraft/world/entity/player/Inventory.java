// Stand-in for Minecraft's Inventory: 36 main slots (0-8 hotbar), 4 armour (36-39), 1 offhand (40), vanilla add rules.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    private final NonNullList<ItemStack> items = NonNullList.withSize(41, ItemStack.EMPTY);
    public final Player player;
    public int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    public int getContainerSize() {
        return items.size();
    }

    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
    }

    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    public ItemStack removeItem(int slot, int count) {
        return ContainerHelper.removeItem(items, slot, count);
    }

    /**
     * Empty here; Minecraft's Inventory counts each change.
     */
    public void setChanged() {
    }

    public int countItem(Item item) {
        int count = 0;
        for (ItemStack stack : items) if (stack.is(item)) count += stack.getCount();
        return count;
    }

    /** Merges into matching stacks (selected slot, offhand, then 0-35), then fills empty slots from 0; shrinks stack. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before;
        do {
            before = stack.getCount();
            stack.setCount(addResource(stack));
        } while (!stack.isEmpty() && stack.getCount() < before);
        return stack.isEmpty();
    }

    private int addResource(ItemStack stack) {
        int slot = slotWithRemainingSpace(stack);
        if (slot < 0) slot = freeSlot();
        if (slot < 0) return stack.getCount();
        ItemStack target = getItem(slot);
        if (target.isEmpty()) {
            target = stack.copyWithCount(0);
            setItem(slot, target);
        }
        int moved = Math.min(stack.getCount(), Math.min(target.getMaxStackSize(), getMaxStackSize()) - target.getCount());
        target.grow(moved);
        return stack.getCount() - moved;
    }

    private boolean hasRoom(ItemStack target, ItemStack stack) {
        return !target.isEmpty() && ItemStack.isSameItemSameComponents(target, stack) && target.isStackable()
                && target.getCount() < Math.min(target.getMaxStackSize(), getMaxStackSize());
    }

    private int slotWithRemainingSpace(ItemStack stack) {
        if (hasRoom(getItem(selected), stack)) return selected;
        if (hasRoom(getItem(40), stack)) return 40;
        for (int i = 0; i < 36; i++) if (hasRoom(items.get(i), stack)) return i;
        return -1;
    }

    private int freeSlot() {
        for (int i = 0; i < 36; i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }
}
