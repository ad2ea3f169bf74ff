// Stand-in for Minecraft's SimpleContainer: a fixed number of slots in a list.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final NonNullList<ItemStack> items;

    public SimpleContainer(int size) {
        items = NonNullList.withSize(size, ItemStack.EMPTY);
    }

    public int getContainerSize() {
        return items.size();
    }

    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
    }

    public ItemStack removeItem(int slot, int count) {
        return ContainerHelper.removeItem(items, slot, count);
    }

    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    /**
     * Empty here, unlike Minecraft, whose SimpleContainer notifies its registered listeners on
     * every change.
     */
    public void setChanged() {
    }
}
