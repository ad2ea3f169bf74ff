/*
 * Runs a purchase from the shop, food or potion menu on the server and captures the bought item
 * into the system inventory. For the given shop type and slot the handler picks the offer stack,
 * the expected quantity and the host's button action, and does nothing if the open menu does not
 * match the type or the slot is out of range. It then checks that the expected stack fits, and
 * otherwise sends a toast and stops before buying. When it fits, it counts the player's current
 * copies, runs the host purchase and passes the baseline and expected count to
 * capturePurchasedItemNow.
 */
package com.cynerex.sls.network;

import com.cynerex.sls.inventory.SystemInventoryService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.solocraft.network.FoodGuiButtonMessage;
import net.solocraft.network.ShopButtonMessage;
import net.solocraft.network.StorePotionNewButtonMessage;
import net.solocraft.network.compat.NetworkEvent;
import net.solocraft.network.compat.PacketDistributor;
import net.solocraft.world.inventory.FoodGuiMenu;
import net.solocraft.world.inventory.ShopMenu;
import net.solocraft.world.inventory.StorePotionNewMenu;

public final class SystemShopPurchaseMessage {
	/**
	 * Shop type codes, sent as a single byte.
	 */
	public static final int WEAPON = 0;
	public static final int FOOD = 1;
	public static final int POTION = 2;

	/**
	 * Food requests are indexed by purchase slot; this maps each one to the menu slot that holds
	 * its offer, so purchase slot 0 reads menu slot 1.
	 */
	private static final int[] FOOD_MENU_SLOTS = {1, 0, 2};
	/**
	 * Fixed food quantities per purchase slot, used instead of the shown stack's count: slot 0
	 * expects 16, slot 1 expects 8, slot 2 expects 1.
	 */
	private static final int[] FOOD_COUNTS = {16, 8, 1};

	private final int shopType;
	private final int slot;

	public SystemShopPurchaseMessage(int shopType, int slot) {
		this.shopType = shopType;
		this.slot = slot;
	}

	public static void encode(SystemShopPurchaseMessage message, FriendlyByteBuf buffer) {
		// writeByte keeps the low 8 bits and readByte sign-extends, so codes 0-2 come back
		// unchanged.
		buffer.writeByte(message.shopType);
		buffer.writeVarInt(message.slot);
	}

	public static SystemShopPurchaseMessage decode(FriendlyByteBuf buffer) {
		return new SystemShopPurchaseMessage(buffer.readByte(), buffer.readVarInt());
	}

	public static void handle(SystemShopPurchaseMessage message, Supplier<NetworkEvent.Context> supplier) {
		NetworkEvent.Context context = supplier.get();
		context.enqueueWork(() -> {
			ServerPlayer player = context.getSender();
			if (player != null) {
				execute(player, message.shopType, message.slot);
			}
		});
		context.setPacketHandled(true);
	}

	private static void execute(ServerPlayer player, int shopType, int slot) {
		ItemStack offer;
		int expectedCount;
		Runnable purchaseAction;
		if (shopType == WEAPON && player.containerMenu instanceof ShopMenu menu && slot >= 0 && slot < 6) {
			Slot offerSlot = menu.get().get(slot);
			offer = offerSlot == null ? ItemStack.EMPTY : offerSlot.getItem().copy();
			expectedCount = Math.max(1, offer.getCount());
			purchaseAction = () -> ShopButtonMessage.handleButtonAction(player, slot, menu.x, menu.y, menu.z);
		} else if (shopType == FOOD && player.containerMenu instanceof FoodGuiMenu menu && slot >= 0 && slot < 3) {
			Slot offerSlot = menu.get().get(FOOD_MENU_SLOTS[slot]);
			offer = offerSlot == null ? ItemStack.EMPTY : offerSlot.getItem().copy();
			expectedCount = FOOD_COUNTS[slot];
			purchaseAction = () -> FoodGuiButtonMessage.handleButtonAction(player, slot, menu.x, menu.y, menu.z);
		} else if (shopType == POTION && player.containerMenu instanceof StorePotionNewMenu menu && slot >= 0 && slot < 9) {
			Slot offerSlot = menu.get().get(slot);
			offer = offerSlot == null ? ItemStack.EMPTY : offerSlot.getItem().copy();
			expectedCount = Math.max(1, offer.getCount());
			// Potion button ids start at one, so purchase slot 0 triggers button 1; the shop and
			// food actions take the slot unchanged.
			purchaseAction = () -> StorePotionNewButtonMessage.handleButtonAction(player, slot + 1, menu.x, menu.y, menu.z);
		} else {
			return;
		}
		// An empty or missing offer slot ends the request before the fit check or the purchase.
		if (offer.isEmpty()) {
			return;
		}

		ItemStack expected = offer.copy();
		expected.setCount(expectedCount);
		// Fit is tested before the host action runs, so a full system inventory cancels the
		// purchase without triggering it.
		if (!SystemInventoryService.canFit(player, expected)) {
			AddonNetwork.CHANNEL.send(
					PacketDistributor.PLAYER.with(() -> player),
					new SystemToastMessage("SYSTEM INVENTORY FULL", "Purchase cancelled - no gold spent."));
			return;
		}

		ItemStack template = offer.copy();
		// The baseline is taken with a single-item template directly before the host action, so
		// capturePurchasedItemNow has the count from just before the purchase to compare against.
		template.setCount(1);
		int baseline = SystemInventoryService.countPlayerItems(player, template);
		purchaseAction.run();
		// Capture happens right after the action in the same task, whereas BeginShopCaptureMessage
		// only queues the item.
		SystemInventoryService.capturePurchasedItemNow(player, template, baseline, expectedCount);
	}
}
