// Stand-in for Minecraft's AbstractContainerMenu: slots, the carried stack, PICKUP clicks and server-to-client sync.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;
    private ContainerSynchronizer synchronizer;
    private List<ItemStack> lastSlots = List.of();
    private ItemStack lastCarried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        // Returns null for a menu built without a type, such as InventoryMenu, where Minecraft
        // throws UnsupportedOperationException.
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        carried = stack;
    }

    public abstract boolean stillValid(Player player);

    public abstract ItemStack quickMoveStack(Player player, int index);

    /** Marks this as a server-side menu; its current content counts as already sent. */
    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        // Minecraft sends all data to the client at this point; this stub sends nothing until
        // broadcastChanges sees a change.
        this.synchronizer = synchronizer;
        lastSlots = contentCopy();
        lastCarried = carried.copy();
    }

    private List<ItemStack> contentCopy() {
        List<ItemStack> copy = new ArrayList<>();
        for (Slot slot : slots) copy.add(slot.getItem().copy());
        return copy;
    }

    private static boolean matches(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && ItemStack.isSameItemSameComponents(a, b);
    }

    /** Server-side menus send their content when a slot or the carried stack changed; client menus do nothing. */
    public void broadcastChanges() {
        if (synchronizer == null) return;
        List<ItemStack> now = contentCopy();
        boolean changed = now.size() != lastSlots.size() || !matches(carried, lastCarried);
        for (int i = 0; !changed && i < now.size(); i++) changed = !matches(now.get(i), lastSlots.get(i));
        if (!changed) return;
        lastSlots = now;
        lastCarried = carried.copy();
        // Minecraft sends only the changed slots and the carried stack; here every slot goes out.
        synchronizer.sendContent(this, now, lastCarried.copy());
    }

    /** Vanilla PICKUP: button 0 moves whole stacks, button 1 half a stack or one item. Other click types are ignored. */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Minecraft also handles the other click types and slot -999, which drops the carried
        // stack.
        if (clickType != ClickType.PICKUP || slotId < 0 || slotId >= slots.size() || button > 1) return;
        boolean primary = button == 0;
        Slot slot = slots.get(slotId);
        ItemStack inSlot = slot.getItem();
        if (inSlot.isEmpty()) {
            if (!carried.isEmpty()) setCarried(slot.safeInsert(carried, primary ? carried.getCount() : 1));
        } else if (slot.mayPickup(player)) {
            if (carried.isEmpty()) {
                int amount = primary ? inSlot.getCount() : (inSlot.getCount() + 1) / 2;
                slot.tryRemove(amount, Integer.MAX_VALUE, player).ifPresent(taken -> {
                    setCarried(taken);
                    slot.onTake(player, taken);
                });
            } else if (slot.mayPlace(carried)) {
                if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                    setCarried(slot.safeInsert(carried, primary ? carried.getCount() : 1));
                } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                    ItemStack held = carried;
                    setCarried(inSlot);
                    slot.set(held);
                }
            } else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                ItemStack held = carried;
                slot.tryRemove(inSlot.getCount(), held.getMaxStackSize() - held.getCount(), player).ifPresent(taken -> {
                    held.grow(taken.getCount());
                    slot.onTake(player, taken);
                });
            }
        }
        slot.setChanged();
    }

    /** The carried stack goes back into the player's inventory. */
    public void removed(Player player) {
        if (!carried.isEmpty()) player.getInventory().add(carried);
        setCarried(ItemStack.EMPTY);
    }
}
