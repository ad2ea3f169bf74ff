/*
 * Empties the sender's System inventory on the server. The message carries no data: encode writes
 * nothing and decode builds a new empty message, so receiving the packet is itself the request.
 */
package com.cynerex.sls.network;

import com.cynerex.sls.inventory.SystemInventoryService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.solocraft.network.compat.NetworkEvent;

/**
 * Debug request to empty the system inventory and its cursor. The hotbar is left alone.
 */
public final class ClearSystemInventoryMessage {
	public static void encode(ClearSystemInventoryMessage message, FriendlyByteBuf buffer) {
	}

	public static ClearSystemInventoryMessage decode(FriendlyByteBuf buffer) {
		return new ClearSystemInventoryMessage();
	}

	public static void handle(ClearSystemInventoryMessage message, Supplier<NetworkEvent.Context> supplier) {
		NetworkEvent.Context context = supplier.get();
		// The clear runs as enqueued work, not inside this call; the packet is marked handled
		// without waiting for that work. A null sender makes it do nothing.
		context.enqueueWork(() -> {
			ServerPlayer player = context.getSender();
			if (player != null) {
				SystemInventoryService.clear(player);
			}
		});
		context.setPacketHandled(true);
	}
}
