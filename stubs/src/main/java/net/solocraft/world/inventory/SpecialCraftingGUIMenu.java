// Stand-in for the base mod's SpecialCraftingGUIMenu: inputs 0-2, output 3, main inventory 4-30, hotbar 31-39.
package net.solocraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.solocraft.init.SololevelingModMenus;

public class SpecialCraftingGUIMenu extends PositionMenu {
    /** One of each input item, in any input slot, makes `count` of `result`. */
    public record Recipe(Item result, int count, List<Item> inputs) {}

    public static List<Recipe> recipes = List.of();
    private final SimpleContainer grid = new SimpleContainer(4);

    public SpecialCraftingGUIMenu(int id, Inventory inventory, RegistryFriendlyByteBuf extra) {
        super(SololevelingModMenus.SPECIAL_CRAFTING_GUI, id, extra);
        for (int i = 0; i < 3; i++) {
            addSlot(new Slot(grid, i, 30 + i * 18, 35));
        }
        addSlot(new Slot(grid, 3, 124, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });
        for (int i = 0; i < 27; i++) {
            addSlot(new Slot(inventory, 9 + i, 8 + i % 9 * 18, 84 + i / 9 * 18));
        }
        for (int i = 0; i < 9; i++) {
            addSlot(new Slot(inventory, i, 8 + i * 18, 142));
        }
    }

    /** Crafts once with the first recipe the inputs match, if the output slot has room. */
    public void craft(Player player) {
        ItemStack output = grid.getItem(3);
        for (Recipe recipe : recipes) {
            List<Item> missing = new ArrayList<>(recipe.inputs());
            boolean matches = true;
            for (int i = 0; i < 3; i++) {
                ItemStack input = grid.getItem(i);
                matches &= input.isEmpty() || missing.remove(input.getItem());
            }
            if (!matches || !missing.isEmpty() || !output.isEmpty() && (output.getItem() != recipe.result()
                    || output.getCount() + recipe.count() > output.getMaxStackSize())) {
                continue;
            }
            for (int i = 0; i < 3; i++) {
                if (!grid.getItem(i).isEmpty()) {
                    grid.getItem(i).shrink(1);
                }
            }
            if (output.isEmpty()) {
                grid.setItem(3, new ItemStack(recipe.result(), recipe.count()));
            } else {
                output.grow(recipe.count());
            }
            broadcastChanges();
            return;
        }
        player.displayClientMessage(Component.literal("No matching recipe."), false);
    }

    /** The grid's items go back to the player when the menu closes on the server. */
    @Override
    public void removed(Player player) {
        super.removed(player);
        if (player instanceof ServerPlayer server) {
            for (int i = 0; i < 4; i++) {
                ItemStack stack = grid.getItem(i);
                grid.setItem(i, ItemStack.EMPTY);
                if (!stack.isEmpty() && !player.getInventory().add(stack)) {
                    server.drop(stack, false);
                }
            }
        }
    }
}
