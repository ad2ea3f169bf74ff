/*
 * Server-to-client snapshot of the system inventory: a list of item stacks plus the stack held on
 * the cursor. Both are written with the registry-aware optional-stack codec and, on receipt,
 * handed to SystemInventoryClientCache. The constructor normalises each entry, turning null or
 * empty stacks into EMPTY and copying the rest, so the message does not share stacks with the list
 * it was built from.
 */
package com.cynerex.sls.network;

import com.cynerex.sls.inventory.SystemInventoryClientCache;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.solocraft.network.compat.NetworkEvent;

public final class SystemInventorySyncMessage {
	private final List<ItemStack> items;
	private final ItemStack cursor;

	public SystemInventorySyncMessage(List<ItemStack> items, ItemStack cursor) {
		this.items = new ArrayList<>(items.size());
		for (ItemStack stack : items) {
			this.items.add(stack == null || stack.isEmpty() ? ItemStack.EMPTY : stack.copy());
		}
		this.cursor = cursor == null || cursor.isEmpty() ? ItemStack.EMPTY : cursor.copy();
	}

	public static void encode(SystemInventorySyncMessage message, FriendlyByteBuf buffer) {
		// The size prefix tells decode how many stacks come before the cursor.
		buffer.writeVarInt(message.items.size());
		for (ItemStack stack : message.items) {
			ItemStack.OPTIONAL_STREAM_CODEC.encode(registryBuffer(buffer), stack);
		}
		ItemStack.OPTIONAL_STREAM_CODEC.encode(registryBuffer(buffer), message.cursor);
	}

	public static SystemInventorySyncMessage decode(FriendlyByteBuf buffer) {
		// Negative sizes count as zero, and the list capacity is capped at the cache size so a
		// large count does not preallocate a large list.
		int encodedSize = Math.max(0, buffer.readVarInt());
		List<ItemStack> items = new ArrayList<>(Math.min(encodedSize, SystemInventoryClientCache.SIZE));
		// Every encoded stack is read, but only the first 27 are kept
		for (int i = 0; i < encodedSize; i++) {
			ItemStack stack = ItemStack.OPTIONAL_STREAM_CODEC.decode(registryBuffer(buffer));
			// Extra stacks still have to be decoded to reach the cursor behind them: a size of 30
			// reads 30 stacks, keeps 27, then reads the cursor.
			if (i < SystemInventoryClientCache.SIZE) {
				items.add(stack);
			}
		}
		ItemStack cursor = ItemStack.OPTIONAL_STREAM_CODEC.decode(registryBuffer(buffer));
		return new SystemInventorySyncMessage(items, cursor);
	}

	public static void handle(SystemInventorySyncMessage message, Supplier<NetworkEvent.Context> supplier) {
		NetworkEvent.Context context = supplier.get();
		// The cache receives the message's own copied list and cursor.
		context.enqueueWork(() -> SystemInventoryClientCache.apply(message.items, message.cursor));
		context.setPacketHandled(true);
	}

	private static RegistryFriendlyByteBuf registryBuffer(FriendlyByteBuf buffer) {
		if (buffer instanceof RegistryFriendlyByteBuf registryFriendlyByteBuf) {
			return registryFriendlyByteBuf;
		}
		throw new IllegalStateException("SLS item packets require a registry-aware buffer");
	}
}
