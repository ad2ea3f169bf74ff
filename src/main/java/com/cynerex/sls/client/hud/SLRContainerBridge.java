package com.cynerex.sls.client.hud;

import com.cynerex.sls.client.hud.wheel.SystemMenu;
import com.cynerex.sls.network.AddonNetwork;
import com.cynerex.sls.network.DkcFloorTravelMessage;
import com.cynerex.sls.network.OpenDebugDkcMessage;
import com.cynerex.sls.network.SafeFoodMenuMessage;
import com.cynerex.sls.network.SystemShopPurchaseMessage;
import com.cynerex.sls.slr.SLRActions;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.inventory.ClickType;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.solocraft.SololevelingMod;
import net.solocraft.client.gui.FoodGuiScreen;
import net.solocraft.client.gui.PathScreen;
import net.solocraft.client.gui.ShopScreen;
import net.solocraft.client.gui.SpecialCraftingGUIScreen;
import net.solocraft.client.gui.StoreGUIScreen;
import net.solocraft.client.gui.StorePotionNewScreen;
import net.solocraft.client.gui.TrainingGUIScreen;
import net.solocraft.client.gui.system.VesselSelectionScreen;
import net.solocraft.network.PathButtonMessage;
import net.solocraft.network.ShopButtonMessage;
import net.solocraft.network.SpecialCraftingGUIButtonMessage;
import net.solocraft.network.StoreGUIButtonMessage;
import net.solocraft.network.StorePotionNewButtonMessage;
import net.solocraft.network.TrainingGUIButtonMessage;
import net.solocraft.world.inventory.FoodGuiMenu;
import net.solocraft.world.inventory.PathMenu;
import net.solocraft.world.inventory.ShopMenu;
import net.solocraft.world.inventory.SpecialCraftingGUIMenu;
import net.solocraft.world.inventory.StoreGUIMenu;
import net.solocraft.world.inventory.StorePotionNewMenu;
import net.solocraft.world.inventory.TrainingGUIMenu;

/**
 * GUI'ler vanilla menu gerektirdiği için içerik action'ları SLR'ın aktif
 * container'ı üzerinden çalışır. Store/craft gibi yeni panelde container açmayan
 * akışlar tek seferlik expected-screen bridge ile yeni paneli açar.
 */
public final class SLRContainerBridge {
    /**
     * Three seconds in nanoseconds. Once this has passed, expirePending drops the expectation, so
     * a screen that opens later is no longer matched to the old window.
     */
    private static final long PENDING_SCREEN_NANOS = 3_000_000_000L;

    /**
     * Set by expect(). It is cleared by a successful onScreenOpening, by expirePending after the
     * deadline, and by reset(). A pendingUntilNanos of 0 means no deadline is active.
     */
    private static SystemWindow pendingSource;
    private static SystemMenu pendingMenu;
    private static long pendingUntilNanos;
    /**
     * Non-null only during the send-then-close steps of enterDkcFloor, exitDkc and
     * spawnTrainingBot. A closeExpected call for this window made during that close returns early.
     */
    private static SystemWindow suppressContainerCloseSource;

    private SLRContainerBridge() {
    }

    public static void openStore(SystemWindow source, LocalPlayer player) {
        if (source == null || player == null) {
            return;
        }
        // The expectation is recorded before the request is sent, so it is already in place when
        // the screen the server opens arrives.
        expect(source, SystemMenu.SHOP);
        SLRActions.statusAction(player, 5);
    }

    public static void openCraft(SystemWindow source, LocalPlayer player) {
        if (source == null || player == null) {
            return;
        }
        expect(source, SystemMenu.CRAFT);
        SLRActions.statusAction(player, 8);
    }

    public static void openTraining(SystemWindow source, LocalPlayer player) {
        if (source == null || player == null) {
            return;
        }
        expect(source, SystemMenu.TRAINING);
        SLRActions.statusAction(player, 9);
    }

    public static void openDkcPath(SystemWindow source, LocalPlayer player) {
        if (source == null || player == null) {
            return;
        }
        expect(source, SystemMenu.QUESTS);
        SLRActions.openQuest(player, 1);
    }

    public static void openDkcPathDebug(SystemWindow source, LocalPlayer player) {
        if (source == null || player == null) {
            return;
        }
        expect(source, SystemMenu.QUESTS);
        // Uses the addon's own debug message instead of the SLR quest action, but waits for the
        // same QUESTS replacement.
        AddonNetwork.CHANNEL.sendToServer(new OpenDebugDkcMessage());
    }

    public static void activateJobChange(SystemWindow source, LocalPlayer player) {
        if (source == null || player == null) {
            return;
        }
        // No expectation is recorded here and the window closes at once. A VesselSelectionScreen
        // that arrives with no pending source falls back to an open JobChangeWindow or
        // VesselSelectionWindow in onScreenOpening.
        SLRActions.openQuest(player, 2);
        SystemHudManager.get().closeWindow(source);
    }

    public static void openVesselSelection(SystemWindow source, LocalPlayer player) {
        if (source == null || player == null) {
            return;
        }
        expect(source, SystemMenu.QUESTS);
        SLRActions.openQuest(player, 2);
    }

    public static void backFromDkc(SystemWindow source) {
        // The PathMenu container is closed only if it is still open and this window is not
        // mid-transition; the window is then swapped for the quests window.
        closeExpected(PathMenu.class, source);
        LocalPlayer player = Minecraft.getInstance().player;
        SystemHudManager.get().replaceWindow(source, new QuestsWindow(player), SystemMenu.QUESTS);
    }

    public static void enterDkcFloor(SystemWindow source, int floor) {
        LocalPlayer player = Minecraft.getInstance().player;
        // Floors are limited to 1 through 20 inclusive, so a request for floor 0 or 21 is dropped.
        // A PathMenu must currently be open.
        if (source == null || player == null || !(player.containerMenu instanceof PathMenu) || floor < 1 || floor > 20) {
            return;
        }
        // The flag brackets the close, so closing the window does not also close the PathMenu
        // through closeExpected. It is reset right after because the whole sequence runs
        // synchronously.
        suppressContainerCloseSource = source;
        AddonNetwork.CHANNEL.sendToServer(new DkcFloorTravelMessage(floor));
        SystemHudManager.get().closeWindow(source);
        suppressContainerCloseSource = null;
    }

    public static void exitDkc(SystemWindow source) {
        LocalPlayer player = Minecraft.getInstance().player;
        // Exiting is allowed only while the open PathMenu reports that the player is inside the
        // castle.
        if (source == null
                || player == null
                || !(player.containerMenu instanceof PathMenu menu)
                || !menu.insideDkc()) {
            return;
        }
        suppressContainerCloseSource = source;
        SololevelingMod.PACKET_HANDLER.sendToServer(PathButtonMessage.exitCastle());
        SystemHudManager.get().closeWindow(source);
        suppressContainerCloseSource = null;
    }

    public static void openStoreCategory(SystemWindow source, int id) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null || !(player.containerMenu instanceof StoreGUIMenu menu)) {
            return;
        }
        expect(source, SystemMenu.SHOP);
        // Sends the category id together with the open StoreGUIMenu's x, y and z coordinates.
        SololevelingMod.PACKET_HANDLER.sendToServer(new StoreGUIButtonMessage(id, menu.x, menu.y, menu.z));
    }

    public static void buyWeapon(int index) {
        LocalPlayer player = Minecraft.getInstance().player;
        // Index range 0 through 5 allows six weapon purchases; for example, 6 is ignored. Food
        // allows 0 through 2 and potions 0 through 8.
        if (player == null || !(player.containerMenu instanceof ShopMenu) || index < 0 || index > 5) {
            return;
        }
        AddonNetwork.CHANNEL.sendToServer(new SystemShopPurchaseMessage(SystemShopPurchaseMessage.WEAPON, index));
    }

    public static void refreshWeapons() {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null || !(player.containerMenu instanceof ShopMenu menu)) {
            return;
        }
        SololevelingMod.PACKET_HANDLER.sendToServer(new ShopButtonMessage(7, menu.x, menu.y, menu.z));
    }

    public static void backFromWeapons(SystemWindow source) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null || !(player.containerMenu instanceof ShopMenu menu)) {
            return;
        }
        expect(source, SystemMenu.SHOP);
        SololevelingMod.PACKET_HANDLER.sendToServer(new ShopButtonMessage(6, menu.x, menu.y, menu.z));
    }

    public static void buyFood(int index) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null || !(player.containerMenu instanceof FoodGuiMenu) || index < 0 || index > 2) {
            return;
        }
        AddonNetwork.CHANNEL.sendToServer(new SystemShopPurchaseMessage(SystemShopPurchaseMessage.FOOD, index));
    }

    public static void backFromFood(SystemWindow source) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null || !(player.containerMenu instanceof FoodGuiMenu)) {
            return;
        }
        expect(source, SystemMenu.SHOP);
        // The food menu is left through SafeFoodMenuMessage instead of a solocraft button packet.
        // closeExpected sends the same message with false.
        AddonNetwork.CHANNEL.sendToServer(new SafeFoodMenuMessage(true));
    }

    public static void buyPotion(int index) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null || !(player.containerMenu instanceof StorePotionNewMenu) || index < 0 || index > 8) {
            return;
        }
        AddonNetwork.CHANNEL.sendToServer(new SystemShopPurchaseMessage(SystemShopPurchaseMessage.POTION, index));
    }

    public static void backFromPotions(SystemWindow source) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null || !(player.containerMenu instanceof StorePotionNewMenu menu)) {
            return;
        }
        expect(source, SystemMenu.SHOP);
        SololevelingMod.PACKET_HANDLER.sendToServer(new StorePotionNewButtonMessage(0, menu.x, menu.y, menu.z));
    }

    public static void spawnTrainingBot(SystemWindow source) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (source == null || player == null || !(player.containerMenu instanceof TrainingGUIMenu menu)) {
            return;
        }
        // Same suppression pattern as enterDkcFloor: the window closes right after the button
        // packet without closing the TrainingGUIMenu itself.
        suppressContainerCloseSource = source;
        SololevelingMod.PACKET_HANDLER.sendToServer(new TrainingGUIButtonMessage(1, menu.x, menu.y, menu.z));
        SystemHudManager.get().closeWindow(source);
        suppressContainerCloseSource = null;
    }

    public static void craft() {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null || !(player.containerMenu instanceof SpecialCraftingGUIMenu menu)) {
            return;
        }
        SololevelingMod.PACKET_HANDLER.sendToServer(new SpecialCraftingGUIButtonMessage(0, menu.x, menu.y, menu.z));
    }

    public static void clickCraftSlot(LocalPlayer player, int slotId) {
        Minecraft mc = Minecraft.getInstance();
        if (player == null
                || mc.gameMode == null
                || !(player.containerMenu instanceof SpecialCraftingGUIMenu menu)) {
            return;
        }
        // Rejects ids outside the open menu's slot list. With 10 slots, only 0 through 9 reach the
        // click.
        if (slotId < 0 || slotId >= menu.slots.size()) {
            return;
        }
        // Performs a left-button PICKUP click through the client game mode, as if the slot had
        // been clicked in the solocraft screen.
        mc.gameMode.handleInventoryMouseClick(menu.containerId, slotId, 0, ClickType.PICKUP, player);
    }

    public static void backToStatus(SystemWindow source, Class<?> menuClass) {
        // Closes the container of the given menu type, unless the window is mid-transition, and
        // then swaps in the status window.
        closeExpected(menuClass, source);
        SystemHudManager.get().replaceWindow(source, new StatusWindow(), SystemMenu.STATUS);
    }

    public static void closeExpected(Class<?> menuClass, SystemWindow source) {
        LocalPlayer player = Minecraft.getInstance().player;
        // Returns without closing anything while the window awaits a replacement screen or is
        // inside a suppressed close.
        if (player == null || isTransitioningFrom(source)) {
            return;
        }
        // Acts only if the current container is of the requested type. FoodGuiMenu is closed by a
        // server message, and every other type is closed locally with closeContainer.
        if (menuClass.isInstance(player.containerMenu)) {
            if (FoodGuiMenu.class.equals(menuClass)) {
                AddonNetwork.CHANNEL.sendToServer(new SafeFoodMenuMessage(false));
            } else {
                player.closeContainer();
            }
        }
    }

    /**
     * Returns true only when the screen was cancelled and a HUD window replaced the source. Stale
     * expectations are expired first, and nothing happens while the HUD is closed.
     */
    public static boolean onScreenOpening(ScreenEvent.Opening event) {
        expirePending();
        if (!SystemHudManager.get().isOpen()) {
            return false;
        }
        Screen screen = event.getNewScreen();
        SystemWindow source = pendingSource;
        // Without a pending source, only a vessel selection screen is matched, and only to an
        // already open job change or vessel selection window.
        if (source == null && screen instanceof VesselSelectionScreen) {
            source = SystemHudManager.get().findOpenWindow(JobChangeWindow.class);
            if (source == null) {
                source = SystemHudManager.get().findOpenWindow(VesselSelectionWindow.class);
            }
        }
        if (source == null) {
            return false;
        }
        LocalPlayer player = Minecraft.getInstance().player;
        if (player != null && screen instanceof AbstractContainerScreen<?> containerScreen) {
            // The screen will not be shown, so its menu is set as containerMenu here. The later
            // instanceof checks in the action methods rely on seeing it.
            player.containerMenu = containerScreen.getMenu();
        }
        SystemWindow replacement = null;
        SystemMenu expected = pendingMenu;

        // The type of the incoming screen decides both the replacement window and the menu passed
        // to replaceWindow; for example, ShopScreen leads to WeaponShopWindow under SHOP.
        if (screen instanceof StoreGUIScreen) {
            replacement = new ShopRootWindow();
            expected = SystemMenu.SHOP;
        } else if (screen instanceof ShopScreen) {
            replacement = new WeaponShopWindow();
            expected = SystemMenu.SHOP;
        } else if (screen instanceof FoodGuiScreen) {
            replacement = new FoodShopWindow();
            expected = SystemMenu.SHOP;
        } else if (screen instanceof StorePotionNewScreen) {
            replacement = new PotionShopWindow();
            expected = SystemMenu.SHOP;
        } else if (screen instanceof SpecialCraftingGUIScreen) {
            replacement = new CraftWindow();
            expected = SystemMenu.CRAFT;
        } else if (screen instanceof TrainingGUIScreen) {
            replacement = new TrainingWindow();
            expected = SystemMenu.TRAINING;
        } else if (screen instanceof PathScreen) {
            replacement = new DkcPathWindow();
            expected = SystemMenu.QUESTS;
        } else if (screen instanceof VesselSelectionScreen vesselSelectionScreen) {
            replacement = VesselSelectionWindow.fromScreen(vesselSelectionScreen);
            expected = SystemMenu.QUESTS;
        }

        if (replacement == null) {
            // An unrecognised screen opens normally and the expectation stays until it is used or
            // expires.
            return false;
        }
        // The solocraft screen is cancelled and the expectation is cleared, so a single expect()
        // handles at most one screen.
        event.setCanceled(true);
        SystemHudManager.get().replaceWindow(source, replacement, expected);
        pendingSource = null;
        pendingMenu = null;
        pendingUntilNanos = 0L;
        return true;
    }

    public static boolean isTransitioningFrom(SystemWindow source) {
        expirePending();
        // A null source never counts as transitioning. Expiry runs first, so a pending window past
        // its deadline reports false.
        return source != null && (pendingSource == source || suppressContainerCloseSource == source);
    }

    /**
     * Clears every shared static field, including the close suppression.
     */
    public static void reset() {
        pendingSource = null;
        pendingMenu = null;
        pendingUntilNanos = 0L;
        suppressContainerCloseSource = null;
    }

    private static void expect(SystemWindow source, SystemMenu menu) {
        // Overwrites any earlier expectation; only the most recent request is tracked.
        pendingSource = source;
        pendingMenu = menu;
        pendingUntilNanos = System.nanoTime() + PENDING_SCREEN_NANOS;
    }

    private static void expirePending() {
        // The check on pendingUntilNanos being above 0 keeps a cleared state from being treated as
        // expired again.
        if (pendingSource != null && pendingUntilNanos > 0L && System.nanoTime() > pendingUntilNanos) {
            pendingSource = null;
            pendingMenu = null;
            pendingUntilNanos = 0L;
        }
    }
}
