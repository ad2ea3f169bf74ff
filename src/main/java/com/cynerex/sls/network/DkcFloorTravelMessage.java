/*
 * Client request to teleport to a chosen floor through the host's path teleport procedure,
 * honoured only while the sender has the path menu open and the floor is from 1 to 20.
 */
package com.cynerex.sls.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.solocraft.network.SololevelingModVariables;
import net.solocraft.network.compat.NetworkEvent;
import net.solocraft.procedures.DKCPathTeleportProcedure;
import net.solocraft.world.inventory.PathMenu;

public final class DkcFloorTravelMessage {
	private final int floor;

	public DkcFloorTravelMessage(int floor) {
		this.floor = floor;
	}

	public static void encode(DkcFloorTravelMessage message, FriendlyByteBuf buffer) {
		buffer.writeVarInt(message.floor);
	}

	public static DkcFloorTravelMessage decode(FriendlyByteBuf buffer) {
		return new DkcFloorTravelMessage(buffer.readVarInt());
	}

	public static void handle(DkcFloorTravelMessage message, Supplier<NetworkEvent.Context> supplier) {
		NetworkEvent.Context context = supplier.get();
		context.enqueueWork(() -> {
			ServerPlayer player = context.getSender();
			if (player == null || !(player.containerMenu instanceof PathMenu)
					|| message.floor < 1 || message.floor > 20) {
				return;
			}
			player.getCapability(SololevelingModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
				// A value of 20 or more is lowered to 19 only for the teleport call and restored
				// in finally, even if execute throws: a stored 20 reads as 19 inside execute and
				// as 20 afterwards.
				double originalCleared = vars.dkc_cleared;
				boolean conquered = originalCleared >= 20;
				if (conquered) {
					vars.dkc_cleared = 19;
				}
				try {
					DKCPathTeleportProcedure.execute(player, message.floor);
				} finally {
					vars.dkc_cleared = originalCleared;
				}
			});
		});
		context.setPacketHandled(true);
	}
}
