/*
 * Keeps a 27-slot server-side item store with its own cursor stack for each player, persisted
 * inside the player's persistent data and sent to that player's client by sync after changes.
 * Operations load a fresh State, change it, then save and sync, so edits to a State are lost
 * unless save runs. Purchases are captured at once or through a per-player queue checked every
 * player tick: items gained above a baseline count are pulled out of the player's inventory and
 * inserted here, with overflow handed back. Clicks exchange stacks between the cursor and a store
 * slot or hotbar slot, and sort reorders merged stacks by one of four orderings.
 */
package com.cynerex.sls.inventory;

import com.cynerex.sls.SLS;
import com.cynerex.sls.network.AddonNetwork;
import com.cynerex.sls.network.SystemInventorySyncMessage;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ElytraItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.solocraft.network.compat.PacketDistributor;

@EventBusSubscriber(modid = SLS.MODID)
public final class SystemInventoryService {
    public static final int SIZE = 27;
    /**
     * Key of the compound inside the player's PlayerPersisted tag; load also accepts
     * LEGACY_DATA_KEY and rewrites it under this key.
     */
    private static final String DATA_KEY = "sls_system_inventory_v2";
    private static final String LEGACY_DATA_KEY = "slrsystemaddon_system_inventory_v2";
    private static final String CURSOR_KEY = "Cursor";
    /**
     * In-memory queues of purchases awaiting capture, keyed by player UUID and walked oldest first
     * by onPlayerTick; they are never written to player data, and clear drops a player's queue.
     */
    private static final Map<UUID, ArrayDeque<PendingPurchase>> PENDING_PURCHASES = new HashMap<>();
    /**
     * Sort priorities for items in the sololeveling namespace, looked up by registry path; higher
     * values come first in the rarity ordering.
     */
    private static final Map<String, Integer> SLR_RARITY_PRIORITY = Map.ofEntries(
            Map.entry("e_tier_sword", 30),
            Map.entry("d_tier_sword", 40),
            Map.entry("c_tier_sword", 50),
            Map.entry("b_tier_sword", 60),
            Map.entry("a_tier_sword", 70),
            Map.entry("s_tier_sword", 80),
            Map.entry("sword_curved_d", 30),
            Map.entry("sword_warrior_d", 40),
            Map.entry("sword_twinwing_c", 50),
            Map.entry("sword_nature_b", 60),
            Map.entry("sword_enriched_b", 70),
            Map.entry("katana_s", 80),
            Map.entry("katana_stier", 80),
            Map.entry("dagger_karambit_e", 30),
            Map.entry("dagger_knight_d", 40),
            Map.entry("dagger_chain_c", 50),
            Map.entry("dagger_golden_b", 60),
            Map.entry("dagger_duolity_a", 70),
            Map.entry("dagger_heat_a", 80),
            Map.entry("hammer", 80),
            Map.entry("war_axe", 80),
            Map.entry("ice_spear", 95),
            Map.entry("frost_blade", 80),
            Map.entry("demon_kings_long_sword", 80),
            Map.entry("dragon_shortsword", 90),
            Map.entry("kamish_wrath", 100),
            Map.entry("kamish_wrath_2", 100),
            Map.entry("demon_kings_dagger", 80),
            Map.entry("kasakas_venom_fangs", 50),
            Map.entry("kasakas_awakened_venom_fang", 80),
            Map.entry("barukas_dagger", 70),
            Map.entry("knight_killer", 60),
            Map.entry("mythic_dagger", 80),
            Map.entry("gravity_dagger", 70),
            Map.entry("emerald_dagger", 70),
            Map.entry("mana_gun", 70),
            Map.entry("storm_griamore", 80),
            Map.entry("spirit_bow", 70),
            Map.entry("orb_of_avarice", 70),
            Map.entry("igrislongsword", 70),
            Map.entry("griamore", 80),
            Map.entry("teleport_sai", 70),
            Map.entry("kangs_dagger", 60),
            Map.entry("mana_crystal_e", 30),
            Map.entry("mana_crystal_d", 40),
            Map.entry("mana_crystal_c", 50),
            Map.entry("mana_crystal_b", 60),
            Map.entry("mana_crystal_a", 70),
            Map.entry("mana_crystal_s", 80)
    );

    private SystemInventoryService() {
    }

    public static void sync(ServerPlayer player) {
        // Loading here can trigger the first-load migration; the whole store and cursor are then
        // sent to this player only.
        State state = load(player);
        AddonNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SystemInventorySyncMessage(state.items, state.cursor));
    }

    /**
     * Simulates insert without changing anything: matching stacks contribute their free space,
     * then each empty slot contributes one full stack of the incoming item. Example: 20 incoming
     * with a max of 64 and one matching stack of 50 leaves 6, which the first empty slot covers.
     * Null or empty input returns false.
     */
    public static boolean canFit(ServerPlayer player, ItemStack incoming) {
        if (player == null || incoming == null || incoming.isEmpty()) {
            return false;
        }
        State state = load(player);
        int remaining = incoming.getCount();
        for (ItemStack slot : state.items) {
            if (remaining <= 0) {
                return true;
            }
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, incoming)) {
                remaining -= Math.max(0, slot.getMaxStackSize() - slot.getCount());
            }
        }
        for (ItemStack slot : state.items) {
            if (remaining <= 0) {
                return true;
            }
            if (slot.isEmpty()) {
                remaining -= incoming.getMaxStackSize();
            }
        }
        return remaining <= 0;
    }

    public static int countPlayerItems(Player player, ItemStack template) {
        return countMatchingPlayerInventory(player, template);
    }

    /**
     * Immediate form of the queued capture: only items gained above baselineCount are taken,
     * capped at expectedCount. Example: baseline 5, current 13, expected 6 gives acquired 8 and
     * moves 6. Counting ignores components but removal prefers exact matches, so captured stacks
     * can differ from the template in components.
     */
    public static boolean capturePurchasedItemNow(ServerPlayer player, ItemStack template, int baselineCount, int expectedCount) {
        if (player == null || template == null || template.isEmpty() || expectedCount <= 0) {
            return false;
        }
        int current = countMatchingPlayerInventory(player, template);
        int acquired = current - Math.max(0, baselineCount);
        if (acquired <= 0) {
            return false;
        }
        int toMove = Math.min(acquired, expectedCount);
        List<ItemStack> capturedStacks = removeMatchingFromPlayerInventory(player, template, toMove);
        if (capturedStacks.isEmpty()) {
            return false;
        }
        State state = load(player);
        for (ItemStack captured : capturedStacks) {
            ItemStack remainder = insert(state.items, captured);
            // Anything the store can't hold goes back through the player's own inventory add.
            if (!remainder.isEmpty()) {
                player.getInventory().add(remainder);
            }
        }
        // Save comes before sync because sync reloads from persisted data.
        save(player, state);
        player.getInventory().setChanged();
        player.inventoryMenu.broadcastChanges();
        sync(player);
        return true;
    }

    public static void clear(ServerPlayer player) {
        // Empties every slot and the cursor and discards queued purchases; the cursor's items are
        // not given back.
        State state = load(player);
        for (int i = 0; i < SIZE; i++) {
            state.items.set(i, ItemStack.EMPTY);
        }
        state.cursor = ItemStack.EMPTY;
        PENDING_PURCHASES.remove(player.getUUID());
        save(player, state);
        sync(player);
    }

    public static void sort(ServerPlayer player, int mode) {
        State state = load(player);
        // Merging first combines partial stacks of the same item; the merged stacks are then
        // sorted and packed into the front slots.
        NonNullList<ItemStack> merged = NonNullList.withSize(SIZE, ItemStack.EMPTY);
        for (ItemStack stack : state.items) {
            if (stack == null || stack.isEmpty()) {
                continue;
            }
            ItemStack remainder = insert(merged, stack);
            if (!remainder.isEmpty()) {
                // If anything fails to fit while merging, the method returns without saving,
                // leaving the store as it was.
                return;
            }
        }
        List<ItemStack> ordered = new ArrayList<>();
        for (ItemStack stack : merged) {
            if (!stack.isEmpty()) {
                ordered.add(stack.copy());
            }
        }
        ordered.sort(sortComparator(mode));
        for (int i = 0; i < SIZE; i++) {
            state.items.set(i, i < ordered.size() ? ordered.get(i) : ItemStack.EMPTY);
        }
        save(player, state);
        sync(player);
    }

    private static Comparator<ItemStack> sortComparator(int mode) {
        Comparator<ItemStack> byName = Comparator.comparing(SystemInventoryService::sortName);
        Comparator<ItemStack> byRarity = Comparator.comparingInt(SystemInventoryService::rarityPriority).reversed();
        Comparator<ItemStack> byType = Comparator.comparingInt(SystemInventoryService::sortGroup);
        Comparator<ItemStack> byQuantity = Comparator.<ItemStack>comparingInt(ItemStack::getCount).reversed();
        // Math.floorMod maps any int into 0..3, so a mode of -1 selects the quantity ordering.
        // Rarity and quantity sort descending, name and type ascending, each followed by
        // tie-breakers.
        return switch (Math.floorMod(mode, 4)) {
            case 1 -> byRarity.thenComparing(byType).thenComparing(byName);
            case 2 -> byName.thenComparing(byType).thenComparing(byRarity);
            case 3 -> byQuantity.thenComparing(byType).thenComparing(byName);
            default -> byType.thenComparing(byRarity).thenComparing(byName);
        };
    }

    private static int rarityPriority(ItemStack stack) {
        // Empty stacks get Integer.MIN_VALUE. Listed sololeveling items use their table value;
        // others fall back to the rarity enum ordinal, which for the vanilla rarities runs 0 to 3
        // and so sorts after every table entry.
        if (stack == null || stack.isEmpty()) {
            return Integer.MIN_VALUE;
        }
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (id != null && "sololeveling".equals(id.getNamespace())) {
            Integer slrPriority = SLR_RARITY_PRIORITY.get(id.getPath());
            if (slrPriority != null) {
                return slrPriority;
            }
        }
        return stack.getRarity().ordinal();
    }

    private static String sortName(ItemStack stack) {
        return stack.getHoverName().getString().toLowerCase(Locale.ROOT);
    }

    private static int sortGroup(ItemStack stack) {
        // Assigns a type bucket from 0 to 5, tested in order so the first match wins: weapons,
        // armor and worn equipment, potions, food, other stackables, then everything else. Besides
        // the class checks it substring-matches the lowercased class simple name and display name,
        // so a name containing sword lands in group 0 whatever the item's class.
        Item item = stack.getItem();
        String hint = (item.getClass().getSimpleName() + " " + stack.getHoverName().getString()).toLowerCase(Locale.ROOT);
        if (item instanceof SwordItem || item instanceof BowItem || item instanceof CrossbowItem || item instanceof TridentItem
                || containsAny(hint, "sword", "dagger", "weapon", "katana", "bow", "spear", "scythe", "staff")) {
            return 0;
        }
        if (item instanceof ArmorItem || item instanceof ShieldItem || item instanceof ElytraItem
                || containsAny(hint, "armor", "armour", "helmet", "chestplate", "leggings", "boots", "ring", "necklace", "earring", "equipment")) {
            return 1;
        }
        if (item instanceof PotionItem || containsAny(hint, "potion", "elixir")) {
            return 2;
        }
        // Passes null as the entity when asking for food properties.
        if (stack.getFoodProperties(null) != null) {
            return 3;
        }
        if (stack.getMaxStackSize() > 1) {
            return 4;
        }
        return 5;
    }

    private static boolean containsAny(String value, String... needles) {
        for (String needle : needles) {
            if (value.contains(needle)) {
                return true;
            }
        }
        return false;
    }

    public static void clickSystemSlot(ServerPlayer player, int slot) {
        // Exchanges the store slot with the cursor by the interact rules; out-of-range slot
        // numbers are ignored.
        if (slot < 0 || slot >= SIZE) {
            return;
        }
        State state = load(player);
        SwapResult result = interact(state.items.get(slot), state.cursor);
        state.items.set(slot, result.slotStack());
        state.cursor = result.cursorStack();
        save(player, state);
        sync(player);
    }

    public static void clickHotbarSlot(ServerPlayer player, int hotbarSlot) {
        // Same exchange against hotbar slots 0..8 of the real inventory; the menu is broadcast so
        // the client sees the hotbar change, while the cursor stays in this store.
        if (hotbarSlot < 0 || hotbarSlot >= 9) {
            return;
        }
        State state = load(player);
        ItemStack hotbar = player.getInventory().getItem(hotbarSlot);
        SwapResult result = interact(hotbar, state.cursor);
        player.getInventory().setItem(hotbarSlot, result.slotStack());
        player.getInventory().setChanged();
        player.inventoryMenu.broadcastChanges();
        state.cursor = result.cursorStack();
        save(player, state);
        sync(player);
    }

    public static void queuePurchasedItem(ServerPlayer player, ItemStack template, int baselineCount, int expectedCount) {
        if (template == null || template.isEmpty() || expectedCount <= 0) {
            return;
        }
        // Records the purchase for onPlayerTick to capture once the items arrive; the template is
        // cut to count 1 and a negative baseline becomes 0. Several entries can queue for one
        // player.
        ItemStack normalized = template.copy();
        normalized.setCount(1);
        // Pending captures expire after 40 ticks
        long expires = player.serverLevel().getGameTime() + 40L;
        PENDING_PURCHASES
                .computeIfAbsent(player.getUUID(), id -> new ArrayDeque<>())
                .addLast(new PendingPurchase(normalized, Math.max(0, baselineCount), expectedCount, expires));
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Only server players are handled. Expired entries are dropped, entries with no gain yet
        // wait for later ticks, and captured ones are removed. With expiresAt set to queue time
        // plus 40, an entry queued at tick 1000 is last tried at 1040 and dropped at 1041.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        ArrayDeque<PendingPurchase> pendingQueue = PENDING_PURCHASES.get(player.getUUID());
        if (pendingQueue == null || pendingQueue.isEmpty()) {
            return;
        }

        boolean changed = false;
        long gameTime = player.serverLevel().getGameTime();
        Iterator<PendingPurchase> iterator = pendingQueue.iterator();
        while (iterator.hasNext()) {
            PendingPurchase pending = iterator.next();
            if (gameTime > pending.expiresAt) {
                iterator.remove();
                continue;
            }
            int current = countMatchingPlayerInventory(player, pending.template);
            int acquired = current - pending.baselineCount;
            if (acquired <= 0) {
                continue;
            }
            int toMove = Math.min(acquired, pending.expectedCount);
            List<ItemStack> capturedStacks = removeMatchingFromPlayerInventory(player, pending.template, toMove);
            if (capturedStacks.isEmpty()) {
                continue;
            }
            // Loads and saves once per captured entry, so a later entry in the same tick sees the
            // earlier entry's insertions.
            State state = load(player);
            boolean overflowed = false;
            for (ItemStack captured : capturedStacks) {
                ItemStack remainder = insert(state.items, captured);
                if (!remainder.isEmpty()) {
                    overflowed = true;
                    returnOverflowToHotbarOrDrop(player, remainder);
                }
            }
            save(player, state);
            if (overflowed) {
                player.displayClientMessage(Component.literal("System Inventory full - overflow sent to your hotbar or dropped."), true);
            }
            iterator.remove();
            changed = true;
        }

        // Removes the empty queue so the map keeps no entry for players with nothing pending.
        if (pendingQueue.isEmpty()) {
            PENDING_PURCHASES.remove(player.getUUID());
        }
        if (changed) {
            player.getInventory().setChanged();
            player.inventoryMenu.broadcastChanges();
            sync(player);
        }
    }

    /**
     * Reads the current key, else the legacy key, else neither.
     */
    private static State load(Player player) {
        // Every call builds a new State from stored data. A record under the legacy key is
        // rewritten under DATA_KEY and the legacy key removed; when neither key exists the
        // migration below runs, and since most public methods call load, the first interaction of
        // any kind triggers it.
        NonNullList<ItemStack> items = NonNullList.withSize(SIZE, ItemStack.EMPTY);
        CompoundTag persisted = persisted(player);
        boolean existing = persisted.contains(DATA_KEY, Tag.TAG_COMPOUND);
        boolean legacyExisting = !existing && persisted.contains(LEGACY_DATA_KEY, Tag.TAG_COMPOUND);
        CompoundTag data = existing ? persisted.getCompound(DATA_KEY)
                : legacyExisting ? persisted.getCompound(LEGACY_DATA_KEY) : new CompoundTag();
        ContainerHelper.loadAllItems(data, items, player.registryAccess());
        // A missing Cursor tag means an empty cursor, matching save, which writes the tag only
        // when the cursor is non-empty.
        ItemStack cursor = data.contains(CURSOR_KEY, Tag.TAG_COMPOUND)
                ? ItemStack.parseOptional(player.registryAccess(), data.getCompound(CURSOR_KEY))
                : ItemStack.EMPTY;
        State state = new State(items, cursor);
        if (legacyExisting) {
            save(player, state);
            persisted.remove(LEGACY_DATA_KEY);
            // Puts the PlayerPersisted compound back after the legacy key is removed.
            player.getPersistentData().put("PlayerPersisted", persisted);
            existing = true;
        }
        if (!existing) {
            // First load: move the player's main inventory (slots 9-35) into the system inventory
            for (int i = 0; i < SIZE; i++) {
                ItemStack legacy = player.getInventory().getItem(9 + i);
                if (!legacy.isEmpty()) {
                    state.items.set(i, legacy.copy());
                    player.getInventory().setItem(9 + i, ItemStack.EMPTY);
                }
            }
            player.getInventory().setChanged();
            // Saving here makes later loads find DATA_KEY, so the migration runs once per player.
            save(player, state);
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.inventoryMenu.broadcastChanges();
            }
        }
        return state;
    }

    private static void save(Player player, State state) {
        // The data compound is rebuilt from scratch on each save, so no entry from an earlier save
        // is carried over.
        CompoundTag data = new CompoundTag();
        ContainerHelper.saveAllItems(data, state.items, player.registryAccess());
        if (state.cursor != null && !state.cursor.isEmpty()) {
            data.put(CURSOR_KEY, state.cursor.saveOptional(player.registryAccess()));
        }
        CompoundTag persisted = persisted(player);
        persisted.put(DATA_KEY, data);
        player.getPersistentData().put("PlayerPersisted", persisted);
    }

    private static CompoundTag persisted(Player player) {
        // Returns the PlayerPersisted compound, first creating an empty one when it is missing or
        // not a compound.
        CompoundTag root = player.getPersistentData();
        if (!root.contains("PlayerPersisted", Tag.TAG_COMPOUND)) {
            root.put("PlayerPersisted", new CompoundTag());
        }
        return root.getCompound("PlayerPersisted");
    }

    private static SwapResult interact(ItemStack slotStack, ItemStack cursorStack) {
        // Works on copies and returns the new slot and cursor stacks: an empty cursor picks the
        // slot up, an empty slot takes the whole cursor, the same item with the same components
        // merges as much as fits, otherwise the two swap. Example: slot 60 and cursor 10 of a
        // 64-stack item give slot 64 and cursor 6. A full matching slot moves nothing and falls
        // through to the swap.
        ItemStack slot = slotStack != null && !slotStack.isEmpty() ? slotStack.copy() : ItemStack.EMPTY;
        ItemStack cursor = cursorStack != null && !cursorStack.isEmpty() ? cursorStack.copy() : ItemStack.EMPTY;
        if (cursor.isEmpty()) {
            return new SwapResult(ItemStack.EMPTY, slot);
        }
        if (slot.isEmpty()) {
            return new SwapResult(cursor, ItemStack.EMPTY);
        }
        if (ItemStack.isSameItemSameComponents(slot, cursor)) {
            int max = slot.getMaxStackSize();
            int move = Math.min(cursor.getCount(), Math.max(0, max - slot.getCount()));
            if (move > 0) {
                slot.grow(move);
                cursor.shrink(move);
                if (cursor.isEmpty()) {
                    cursor = ItemStack.EMPTY;
                }
                return new SwapResult(slot, cursor);
            }
        }
        return new SwapResult(cursor, slot);
    }

    private static ItemStack insert(NonNullList<ItemStack> items, ItemStack incoming) {
        // Changes items in place: first tops up matching non-empty stacks, then fills empty slots
        // with at most a full stack each, and returns what didn't fit or EMPTY. Example: 100 of a
        // 64-stack item into an empty list puts 64 in slot 0 and 36 in slot 1.
        ItemStack remaining = incoming.copy();
        for (int i = 0; i < items.size() && !remaining.isEmpty(); i++) {
            ItemStack slot = items.get(i);
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, remaining)) {
                int max = slot.getMaxStackSize();
                int move = Math.min(remaining.getCount(), Math.max(0, max - slot.getCount()));
                if (move > 0) {
                    slot.grow(move);
                    remaining.shrink(move);
                }
            }
        }
        for (int i = 0; i < items.size() && !remaining.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                int move = Math.min(remaining.getCount(), remaining.getMaxStackSize());
                ItemStack placed = remaining.copy();
                placed.setCount(move);
                items.set(i, placed);
                remaining.shrink(move);
            }
        }
        return remaining.isEmpty() ? ItemStack.EMPTY : remaining;
    }

    private static void returnOverflowToHotbarOrDrop(ServerPlayer player, ItemStack incoming) {
        // Same two-pass fill as insert but over hotbar slots 0..8 of the player's inventory;
        // whatever still remains is dropped from the player as an item entity.
        ItemStack remaining = incoming.copy();
        for (int i = 0; i < 9 && !remaining.isEmpty(); i++) {
            ItemStack slot = player.getInventory().getItem(i);
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, remaining)) {
                int max = slot.getMaxStackSize();
                int move = Math.min(remaining.getCount(), Math.max(0, max - slot.getCount()));
                if (move > 0) {
                    slot.grow(move);
                    remaining.shrink(move);
                }
            }
        }
        for (int i = 0; i < 9 && !remaining.isEmpty(); i++) {
            if (player.getInventory().getItem(i).isEmpty()) {
                int move = Math.min(remaining.getCount(), remaining.getMaxStackSize());
                ItemStack placed = remaining.copy();
                placed.setCount(move);
                player.getInventory().setItem(i, placed);
                remaining.shrink(move);
            }
        }
        if (!remaining.isEmpty()) {
            player.drop(remaining, false);
        }
    }

    private static int countMatchingPlayerInventory(Player player, ItemStack template) {
        // Counts slots 0..35, hotbar plus main inventory, matching by item alone and ignoring
        // components.
        int total = 0;
        for (int i = 0; i < 36; i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!stack.isEmpty() && ItemStack.isSameItem(stack, template)) {
                total += stack.getCount();
            }
        }
        return total;
    }

    private static List<ItemStack> removeMatchingFromPlayerInventory(ServerPlayer player, ItemStack template, int amount) {
        List<ItemStack> captured = new ArrayList<>();
        int remaining = amount;

        // Exact component matches first (main inventory, then hotbar), then any stack of the same item
        remaining = removeMatchingRange(player, template, remaining, 9, 36, captured, true);
        if (remaining > 0) {
            remaining = removeMatchingRange(player, template, remaining, 0, 9, captured, true);
        }
        if (remaining > 0) {
            remaining = removeMatchingRange(player, template, remaining, 9, 36, captured, false);
        }
        if (remaining > 0) {
            removeMatchingRange(player, template, remaining, 0, 9, captured, false);
        }
        return captured;
    }

    private static int removeMatchingRange(ServerPlayer player, ItemStack template, int amount, int start, int end, List<ItemStack> captured, boolean exactComponents) {
        // Takes up to amount from slots start (inclusive) to end (exclusive), adding a copy of
        // each taken part to captured and shrinking the live stack; returns how much is still
        // wanted.
        int remaining = amount;
        for (int i = start; i < end && remaining > 0; i++) {
            ItemStack stack = player.getInventory().getItem(i);
            boolean matches = !stack.isEmpty() && (exactComponents
                    ? ItemStack.isSameItemSameComponents(stack, template)
                    : ItemStack.isSameItem(stack, template));
            if (matches) {
                int take = Math.min(remaining, stack.getCount());
                ItemStack extracted = stack.copy();
                extracted.setCount(take);
                captured.add(extracted);
                stack.shrink(take);
                if (stack.isEmpty()) {
                    // An emptied stack is replaced with the EMPTY instance instead of leaving a
                    // zero-count stack in the slot.
                    player.getInventory().setItem(i, ItemStack.EMPTY);
                }
                remaining -= take;
            }
        }
        return remaining;
    }

    /**
     * Mutable snapshot of one player's store; insert and the callers change the items list in
     * place, and nothing persists until save.
     */
    private static final class State {
        private final NonNullList<ItemStack> items;
        private ItemStack cursor;

        private State(NonNullList<ItemStack> items, ItemStack cursor) {
            this.items = items;
            this.cursor = cursor;
        }
    }

    private record SwapResult(ItemStack slotStack, ItemStack cursorStack) {
    }

    /**
     * expiresAt is an absolute game time; baselineCount is the matching count before the purchase
     * and expectedCount caps how many items are captured.
     */
    private record PendingPurchase(ItemStack template, int baselineCount, int expectedCount, long expiresAt) {
    }
}
