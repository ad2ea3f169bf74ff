/*
 * Exercises the world-space shop opened from the radial menu's UTILITY entry. It covers the root
 * store, the weapon, food and potion sub-shops, and buying with gold. Offers and gold are set
 * through test commands. The original store screens are cancelled while their button packets still
 * go to the server. Purchases are checked in the client cache of the system inventory rather than
 * the player inventory, and the tests also check what Back and X do to the server-side offer menu.
 */
package com.cynerex.sls.client.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.cynerex.sls.GameTest;
import com.cynerex.sls.inventory.SystemInventoryClientCache;
import com.cynerex.sls.network.AddonNetwork;
import com.cynerex.sls.network.BeginShopCaptureMessage;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.solocraft.init.SololevelingModItems;
import net.solocraft.world.inventory.OfferMenu;

class ShopTest extends GameTest {
    /**
     * Each offer is an item id, a count and a gold price, so an apple purchase means 16 apples for
     * 25 gold.
     */
    private static final String FOOD = "offers food minecraft:bread,8,40 minecraft:apple,16,25 minecraft:golden_apple,1,100";

    private static ServerPlayer player() {
        return game.serverPlayer();
    }

    private static boolean storedFirst(Item item, int count) {
        // A purchase counts as stored when slot 0 of the client-side system inventory cache holds
        // that item in exactly that count.
        return SystemInventoryClientCache.getItem(0).is(item) && SystemInventoryClientCache.getItem(0).getCount() == count;
    }

    private static boolean offersEmptied(Object menu) {
        // True when no slot in the offer menu's map holds an item; the menu is passed as Object
        // and cast here.
        return ((OfferMenu) menu).get().values().stream().noneMatch(slot -> slot.hasItem());
    }

    @Test
    void shopOpensFromTheRadialWithTheGold() {
        run("player golds=1234");
        List<String> out = openFromRadial("UTILITY", "SHOP");
        assertContains(out, "packet C->S PanelRework2ButtonMessage");
        // The store GUI screen is cancelled, and its labels and the gold line are drawn as world
        // texts instead.
        assertContains(out, "screen cancelled StoreGUIScreen");
        assertTrue(worldTexts().containsAll(List.of("SHOP", "WEAPONS", "FOODS", "POTIONS", "GOLD  1234")));
    }

    @Test
    void weaponShopShowsBuysRefreshesAndGoesBack() {
        run("player golds=500", "offers weapon sololeveling:katana_s,1,100 sololeveling:e_tier_sword,1,50 sololeveling:d_tier_sword,1,50"
                + " sololeveling:dagger_knight_d,1,50 minecraft:iron_sword,1,10 minecraft:diamond_sword,1,10 minecraft:bow,1,10");
        openFromRadial("UTILITY", "SHOP");
        List<String> out = clickOn("WEAPONS");
        assertContains(out, "packet C->S StoreGUIButtonMessage");
        assertContains(out, "screen cancelled ShopScreen");
        assertTrue(worldTexts().containsAll(List.of("S-Rank Katana", "Diamond Sword", "GOLD  500")));
        assertContains(clickOn("S-Rank Katana"), "packet C->S SystemShopPurchaseMessage");
        // The katana is stored in the system inventory, not the player's, and its 100 gold is
        // paid: 500 - 100 = 400.
        assertTrue(storedFirst(SololevelingModItems.KATANA_S, 1));
        assertEquals(0, player().getInventory().countItem(SololevelingModItems.KATANA_S));
        assertTrue(worldTexts().contains("GOLD  400"));
        clickOn("Refresh");
        List<String> texts = worldTexts();
        // After Refresh, Bow is shown and Diamond Sword is not, so the displayed selection changes
        // among the seven offers.
        assertTrue(texts.contains("Bow") && !texts.contains("Diamond Sword"));
        assertContains(clickOn("< Back"), "screen cancelled StoreGUIScreen");
        assertTrue(worldTexts().contains("WEAPONS"));
    }

    @Test
    void foodPurchaseIsCapturedAndBackOrCloseEmptiesTheOffers() {
        run("player golds=500", FOOD);
        openFromRadial("UTILITY", "SHOP");
        assertContains(clickOn("FOODS"), "screen cancelled FoodGuiScreen");
        assertTrue(worldTexts().containsAll(List.of("Apple", "x16", "25 GOLD", "Bread", "x8", "Golden Apple")));
        assertContains(clickOn("Apple"), "packet C->S SystemShopPurchaseMessage");
        assertTrue(storedFirst(Items.APPLE, 16));
        assertEquals(0, player().getInventory().countItem(Items.APPLE));
        // The apple offer costs 25, so 500 gold becomes 475.
        assertTrue(worldTexts().contains("GOLD  475"));
        // The food menu is kept before Back so its offers can still be checked once the player's
        // open container changes.
        Object food = player().containerMenu;
        List<String> out = clickOn("< Back");
        assertContains(out, "packet C->S SafeFoodMenuMessage");
        assertContains(out, "screen cancelled StoreGUIScreen");
        // Back and X both send SafeFoodMenuMessage and leave the old food menu with no items;
        // after X the player's container is the inventory menu again.
        assertTrue(offersEmptied(food));
        clickOn("FOODS");
        food = player().containerMenu;
        assertContains(clickOn("X"), "packet C->S SafeFoodMenuMessage");
        assertTrue(offersEmptied(food));
        assertSame(player().inventoryMenu, player().containerMenu);
    }

    @Test
    void fullSystemInventoryOrTooLittleGoldBuysNothing() {
        // Slots 9 to 35 of the player inventory get 64 stone each before the purchase; the shop is
        // then expected to report a full system inventory and keep all 500 gold.
        for (int i = 9; i < 36; i++) {
            run("give " + i + " minecraft:stone 64");
        }
        run("player golds=500", FOOD);
        openFromRadial("UTILITY", "SHOP");
        clickOn("FOODS");
        clickOn("Apple");
        assertTrue(worldTexts().containsAll(List.of("SYSTEM INVENTORY FULL", "Purchase cancelled - no gold spent.", "GOLD  500")));
        assertEquals(0, player().getInventory().countItem(Items.APPLE));
        // With the system inventory cleared and only 10 gold, the 25-gold apple cannot be bought;
        // the three apples given directly stay, and the cache stays empty.
        run("command sls debug inventory clear", "player golds=10", "give 0 minecraft:apple 3");
        assertContains(clickOn("Apple"), "chat Not enough gold.");
        assertEquals(3, player().getInventory().countItem(Items.APPLE));
        assertTrue(SystemInventoryClientCache.getItem(0).isEmpty());
    }

    @Test
    void shopCaptureIsQueuedOnlyForAnOfferOfTheOpenShop() {
        run(FOOD);
        openFromRadial("UTILITY", "SHOP");
        clickOn("FOODS");
        // Two captures are requested by hand: the apple is an offer of the open food shop, and the
        // diamond is not.
        AddonNetwork.CHANNEL.sendToServer(new BeginShopCaptureMessage(new ItemStack(Items.APPLE), 0, 16));
        AddonNetwork.CHANNEL.sendToServer(new BeginShopCaptureMessage(new ItemStack(Items.DIAMOND), 0, 16));
        // Items arrive only after both requests; 16 apples are expected in the system inventory,
        // while all 16 diamonds stay with the player.
        run("tick 0", "give 0 minecraft:apple 20", "give 1 minecraft:diamond 16", "tick");
        assertTrue(storedFirst(Items.APPLE, 16));
        assertEquals(16, player().getInventory().countItem(Items.DIAMOND));
    }

    @Test
    void potionPurchaseAndBack() {
        run("player golds=500", "offers potion sololeveling:hp_potion,1,100 sololeveling:mp_potion,1,100");
        openFromRadial("UTILITY", "SHOP");
        assertContains(clickOn("POTIONS"), "screen cancelled StorePotionNewScreen");
        // The frame refreshes the traced texts that WorldPoint.look aims from.
        run("tick 3", "frame");
        // the HP row, first column: no text is drawn on a potion cell
        assertContains(run(WorldPoint.look("HP", "100G", "400G", 0.8556), "click"), "packet C->S SystemShopPurchaseMessage");
        assertTrue(storedFirst(SololevelingModItems.HP_POTION, 1));
        assertTrue(worldTexts().contains("GOLD  400"));
        List<String> out = clickOn("< Back");
        assertContains(out, "packet C->S StorePotionNewButtonMessage");
        assertContains(out, "screen cancelled StoreGUIScreen");
    }

    @Test
    void backFromTheRootShowsStatusAndClosesTheStore() {
        run("player Strength=30");
        openFromRadial("UTILITY", "SHOP");
        clickOn("< Back");
        // Back on the root store shows the status window again and closes the server-side
        // container.
        assertTrue(worldTexts().contains("STR: 30"));
        assertSame(player().inventoryMenu, player().containerMenu);
        assertFalse(worldTexts().contains("WEAPONS"));
    }
}
