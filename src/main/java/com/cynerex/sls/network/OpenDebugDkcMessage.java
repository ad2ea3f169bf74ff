package com.cynerex.sls.network;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.solocraft.network.QuestsButtonMessage;
import net.solocraft.network.compat.NetworkEvent;

/**
 * Debug request to open the DKC path menu, as the Quests window's DKC card does.
 */
public final class OpenDebugDkcMessage {
	public static void encode(OpenDebugDkcMessage message, FriendlyByteBuf buffer) {
	}

	public static OpenDebugDkcMessage decode(FriendlyByteBuf buffer) {
		return new OpenDebugDkcMessage();
	}

	public static void handle(OpenDebugDkcMessage message, Supplier<NetworkEvent.Context> supplier) {
		NetworkEvent.Context context = supplier.get();
		context.enqueueWork(() -> {
			ServerPlayer player = context.getSender();
			if (player == null) {
				return;
			}
			// Quests button 1 is the one that opens the PathMenu.
			BlockPos pos = player.blockPosition();
			QuestsButtonMessage.handleButtonAction(player, 1, pos.getX(), pos.getY(), pos.getZ());
		});
		context.setPacketHandled(true);
	}
}
