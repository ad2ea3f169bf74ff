/*
 * Carries a click on one slot of the system inventory screen to the server, where
 * SystemInventoryService applies it. The flag chooses whether the index names a system inventory
 * slot or a hotbar slot. The index is passed on without a range check here, so any bounds handling
 * belongs to the service.
 */
package com.cynerex.sls.network;

import com.cynerex.sls.inventory.SystemInventoryService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.solocraft.network.compat.NetworkEvent;

public final class SystemInventoryClickMessage {
	private final boolean systemSlot;
	private final int slot;

	public SystemInventoryClickMessage(boolean systemSlot, int slot) {
		this.systemSlot = systemSlot;
		this.slot = slot;
	}

	public static void encode(SystemInventoryClickMessage message, FriendlyByteBuf buffer) {
		buffer.writeBoolean(message.systemSlot);
		// The boolean is written first and must be read first; the index follows as a var-int.
		buffer.writeVarInt(message.slot);
	}

	public static SystemInventoryClickMessage decode(FriendlyByteBuf buffer) {
		return new SystemInventoryClickMessage(buffer.readBoolean(), buffer.readVarInt());
	}

	public static void handle(SystemInventoryClickMessage message, Supplier<NetworkEvent.Context> supplier) {
		NetworkEvent.Context context = supplier.get();
		context.enqueueWork(() -> {
			ServerPlayer player = context.getSender();
			if (player == null) {
				return;
			}
			if (message.systemSlot) {
				SystemInventoryService.clickSystemSlot(player, message.slot);
			} else {
				SystemInventoryService.clickHotbarSlot(player, message.slot);
			}
		});
		context.setPacketHandled(true);
	}
}
