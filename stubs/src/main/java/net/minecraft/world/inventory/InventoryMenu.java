// Stand-in for Minecraft's InventoryMenu: the player's own 46-slot menu (container id 0).
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    public static final ResourceLocation BLOCK_ATLAS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");

    /** Slots: 0 result, 1-4 crafting grid, 5-8 armour, 9-35 main, 36-44 hotbar, 45 offhand. */
    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        // A plain slot that nothing crafts into, unlike Minecraft's result slot.
        addSlot(new Slot(new SimpleContainer(1), 0, 154, 28) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });
        SimpleContainer craft = new SimpleContainer(4);
        for (int i = 0; i < 4; i++) addSlot(new Slot(craft, i, 98 + i % 2 * 18, 18 + i / 2 * 18));
        // Any item fits, unlike Minecraft's armour slots.
        for (int i = 0; i < 4; i++) addSlot(new Slot(inventory, 39 - i, 8, 8 + i * 18));
        for (int i = 9; i < 36; i++) addSlot(new Slot(inventory, i, 8 + i % 9 * 18, 84 + (i / 9 - 1) * 18));
        for (int i = 0; i < 9; i++) addSlot(new Slot(inventory, i, 8 + i * 18, 142));
        addSlot(new Slot(inventory, 40, 77, 62));
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-clicking moves nothing, unlike Minecraft.
        return ItemStack.EMPTY;
    }
}
