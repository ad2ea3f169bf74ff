/*
 * Client request to put a skill from the player's skill list into one of sixteen skill slots, or
 * to clear that slot. The server checks the slot number, looks up the skill entry itself from the
 * index, writes it into the player variables and syncs them back to the client.
 */
package com.cynerex.sls.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.solocraft.network.SololevelingModVariables;
import net.solocraft.network.compat.NetworkEvent;
import net.solocraft.procedures.SkillRemoveButtonProcedure;
import net.solocraft.procedures.SkillSlotHelper;
import net.solocraft.util.SkillListHelper;

public final class EquipSkillMessage {
	private final int targetSlot;
	private final int skillIndex;

	public EquipSkillMessage(int targetSlot, int skillIndex) {
		this.targetSlot = targetSlot;
		this.skillIndex = skillIndex;
	}

	public static void encode(EquipSkillMessage message, FriendlyByteBuf buffer) {
		// Fixed-width ints, unlike the var-ints in the other addon messages; encode and decode
		// must keep this order.
		buffer.writeInt(message.targetSlot);
		buffer.writeInt(message.skillIndex);
	}

	public static EquipSkillMessage decode(FriendlyByteBuf buffer) {
		return new EquipSkillMessage(buffer.readInt(), buffer.readInt());
	}

	public static void handle(EquipSkillMessage message, Supplier<NetworkEvent.Context> supplier) {
		NetworkEvent.Context context = supplier.get();
		context.enqueueWork(() -> {
			ServerPlayer player = context.getSender();
			if (player == null || message.targetSlot < 1 || message.targetSlot > 16) {
				return;
			}

			// A zero or negative index means clear: for example (3, 0) removes whatever is in slot
			// 3.
			if (message.skillIndex <= 0) {
				SkillRemoveButtonProcedure.execute(player, message.targetSlot);
				return;
			}

			String raw = SkillListHelper.rawSkillAt(player, message.skillIndex);
			// Null, blank or the literal "empty" entry means no skill at that index, so the
			// request is dropped.
			if (raw == null || raw.isBlank() || "empty".equals(raw)) {
				return;
			}

			player.getCapability(SololevelingModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
				SkillSlotHelper.setSlot(capability, message.targetSlot, raw);
				// Syncing after setSlot pushes the changed slot to the client.
				capability.syncPlayerVariables(player);
			});
		});
		context.setPacketHandled(true);
	}
}
