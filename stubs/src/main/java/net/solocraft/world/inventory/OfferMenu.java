// Stand-in plumbing for the base mod's shop menus: offer slots filled on the server, bought with gold.
package net.solocraft.world.inventory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.solocraft.network.SololevelingModVariables;

public abstract class OfferMenu extends PositionMenu {
    /** `count` items of `item` for `price` gold. */
    public record Offer(Item item, int count, int price) {}

    private final Map<Integer, Slot> offers = new HashMap<>();
    private final int[] prices;

    OfferMenu(MenuType<?> type, int id, RegistryFriendlyByteBuf extra, int size) {
        super(type, id, extra);
        SimpleContainer container = new SimpleContainer(size);
        prices = new int[size];
        for (int i = 0; i < size; i++) {
            offers.put(i, addSlot(new Slot(container, i, 8 + i % 3 * 18, 18 + i / 3 * 18)));
        }
    }

    public Map<Integer, Slot> get() {
        return offers;
    }

    /** Puts offers start, start + 1, ... (wrapping) into the slots; slots past the list stay empty. */
    void fill(List<Offer> list, int start) {
        for (int i = 0; i < prices.length; i++) {
            Offer offer = i < list.size() ? list.get((start + i) % list.size()) : null;
            offers.get(i).set(offer == null ? ItemStack.EMPTY : new ItemStack(offer.item(), offer.count()));
            prices[i] = offer == null ? 0 : offer.price();
        }
    }

    /** Buys the whole stack offered in `slot`. */
    public void buy(Player player, int slot) {
        Slot offer = offers.get(slot);
        if (offer != null) {
            buy(player, slot, offer.getItem().getCount());
        }
    }

    /** Spends the slot's price and puts `count` of its item into the player's inventory (overflow is dropped). */
    public void buy(Player player, int slot, int count) {
        Slot offer = offers.get(slot);
        if (offer == null || !offer.hasItem()) {
            return;
        }
        SololevelingModVariables.PlayerVariables vars = SololevelingModVariables.of(player);
        if (vars.golds < prices[slot]) {
            player.displayClientMessage(Component.literal("Not enough gold."), false);
            return;
        }
        vars.golds -= prices[slot];
        ItemStack bought = offer.getItem().copy();
        bought.setCount(count);
        if (!player.getInventory().add(bought)) {
            ((ServerPlayer) player).drop(bought, false);
        }
        vars.syncPlayerVariables(player);
    }
}
