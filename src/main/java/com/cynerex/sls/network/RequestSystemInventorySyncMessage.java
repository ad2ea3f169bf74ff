/*
 * Asks the server to send the sender's System inventory back to that player. It has no payload:
 * encode writes nothing and decode returns a fresh instance.
 */
package com.cynerex.sls.network;

import com.cynerex.sls.inventory.SystemInventoryService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.solocraft.network.compat.NetworkEvent;

/**
 * Asks the server to send the system inventory, e.g. when the Inventory window opens.
 */
public final class RequestSystemInventorySyncMessage {
	public static void encode(RequestSystemInventorySyncMessage message, FriendlyByteBuf buffer) {
	}

	public static RequestSystemInventorySyncMessage decode(FriendlyByteBuf buffer) {
		return new RequestSystemInventorySyncMessage();
	}

	public static void handle(RequestSystemInventorySyncMessage message, Supplier<NetworkEvent.Context> supplier) {
		NetworkEvent.Context context = supplier.get();
		// The sync runs as enqueued work rather than inside this call. When the context has no
		// sending player, nothing is sent.
		context.enqueueWork(() -> {
			ServerPlayer player = context.getSender();
			if (player != null) {
				SystemInventoryService.sync(player);
			}
		});
		context.setPacketHandled(true);
	}
}
