/*
 * Client request to sort the system inventory; the server passes the mode number unchanged to
 * SystemInventoryService.sort, so what each mode means and any range check on it live there.
 */
package com.cynerex.sls.network;

import com.cynerex.sls.inventory.SystemInventoryService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.solocraft.network.compat.NetworkEvent;

public final class SystemInventorySortMessage {
	private final int mode;

	public SystemInventorySortMessage(int mode) {
		this.mode = mode;
	}

	public static void encode(SystemInventorySortMessage message, FriendlyByteBuf buffer) {
		buffer.writeVarInt(message.mode);
	}

	public static SystemInventorySortMessage decode(FriendlyByteBuf buffer) {
		return new SystemInventorySortMessage(buffer.readVarInt());
	}

	public static void handle(SystemInventorySortMessage message, Supplier<NetworkEvent.Context> supplier) {
		NetworkEvent.Context context = supplier.get();
		context.enqueueWork(() -> {
			ServerPlayer player = context.getSender();
			// Without a sending player the request does nothing.
			if (player != null) {
				SystemInventoryService.sort(player, message.mode);
			}
		});
		context.setPacketHandled(true);
	}
}
