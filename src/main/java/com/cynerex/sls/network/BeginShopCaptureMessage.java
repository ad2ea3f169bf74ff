/*
 * Client-to-server notice that a shop purchase of a given item is about to happen, so the server
 * can record that item for later capture into the system inventory. The handler accepts the
 * template only if the player's open shop, food or potion menu shows a matching item in one of its
 * offer slots. It then counts the player's existing copies on the server and queues the purchase
 * with that baseline and the expected count. The item travels through the registry-aware stack
 * codec, so the buffer must be a RegistryFriendlyByteBuf.
 */
package com.cynerex.sls.network;

import com.cynerex.sls.inventory.SystemInventoryService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.solocraft.network.compat.NetworkEvent;
import net.solocraft.world.inventory.FoodGuiMenu;
import net.solocraft.world.inventory.ShopMenu;
import net.solocraft.world.inventory.StorePotionNewMenu;

public final class BeginShopCaptureMessage {
	private final ItemStack template;
	private final int baselineCount;
	private final int expectedCount;

	public BeginShopCaptureMessage(ItemStack template, int baselineCount, int expectedCount) {
		// Copied so later changes to the caller's stack do not alter the message; null becomes
		// EMPTY, which isShopOffer rejects.
		this.template = template == null ? ItemStack.EMPTY : template.copy();
		this.baselineCount = baselineCount;
		this.expectedCount = expectedCount;
	}

	public static void encode(BeginShopCaptureMessage message, FriendlyByteBuf buffer) {
		ItemStack.OPTIONAL_STREAM_CODEC.encode(registryBuffer(buffer), message.template);
		// Negative counts are clamped to 0, so this encoder never writes a negative var-int.
		buffer.writeVarInt(Math.max(0, message.baselineCount));
		buffer.writeVarInt(Math.max(0, message.expectedCount));
	}

	public static BeginShopCaptureMessage decode(FriendlyByteBuf buffer) {
		return new BeginShopCaptureMessage(
				ItemStack.OPTIONAL_STREAM_CODEC.decode(registryBuffer(buffer)), buffer.readVarInt(), buffer.readVarInt());
	}

	public static void handle(BeginShopCaptureMessage message, Supplier<NetworkEvent.Context> supplier) {
		NetworkEvent.Context context = supplier.get();
		context.enqueueWork(() -> {
			ServerPlayer player = context.getSender();
			if (player != null && isShopOffer(player, message.template)) {
				// The baseline is counted here on the server at handling time rather than taken
				// from the message.
				int baseline = SystemInventoryService.countPlayerItems(player, message.template);
				SystemInventoryService.queuePurchasedItem(
						player, message.template, baseline, message.expectedCount);
			}
		});
		context.setPacketHandled(true);
	}

	private static boolean isShopOffer(ServerPlayer player, ItemStack template) {
		if (template.isEmpty()) {
			return false;
		}
		if (player.containerMenu instanceof ShopMenu menu) {
			// Slots 0-5, 0-2 and 0-8 are checked for the shop, food and potion menus, the same
			// ranges SystemShopPurchaseMessage reads offers from.
			for (int i = 0; i < 6; i++) {
				if (offers(menu.get().get(i), template)) {
					return true;
				}
			}
		} else if (player.containerMenu instanceof FoodGuiMenu menu) {
			for (int i = 0; i < 3; i++) {
				if (offers(menu.get().get(i), template)) {
					return true;
				}
			}
		} else if (player.containerMenu instanceof StorePotionNewMenu menu) {
			for (int i = 0; i < 9; i++) {
				if (offers(menu.get().get(i), template)) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean offers(Slot slot, ItemStack template) {
		// Compares item and components but not count, so a count-1 template still matches an offer
		// stack of 16.
		return slot != null && !slot.getItem().isEmpty()
				&& ItemStack.isSameItemSameComponents(slot.getItem(), template);
	}

	private static RegistryFriendlyByteBuf registryBuffer(FriendlyByteBuf buffer) {
		if (buffer instanceof RegistryFriendlyByteBuf registryFriendlyByteBuf) {
			return registryFriendlyByteBuf;
		}
		// A plain buffer fails here instead of encoding an item without registry access.
		throw new IllegalStateException("SLS item packets require a registry-aware buffer");
	}
}
