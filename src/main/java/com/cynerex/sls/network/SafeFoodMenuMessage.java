/*
 * Client request to leave the food menu. The server empties its three offer slots and broadcasts
 * that change, then either runs the host's food button action 3 at the menu's position or closes
 * the container.
 */
package com.cynerex.sls.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.solocraft.network.FoodGuiButtonMessage;
import net.solocraft.network.compat.NetworkEvent;
import net.solocraft.world.inventory.FoodGuiMenu;

public final class SafeFoodMenuMessage {
	private final boolean backToStore;

	public SafeFoodMenuMessage(boolean backToStore) {
		this.backToStore = backToStore;
	}

	public static void encode(SafeFoodMenuMessage message, FriendlyByteBuf buffer) {
		buffer.writeBoolean(message.backToStore);
	}

	public static SafeFoodMenuMessage decode(FriendlyByteBuf buffer) {
		return new SafeFoodMenuMessage(buffer.readBoolean());
	}

	public static void handle(SafeFoodMenuMessage message, Supplier<NetworkEvent.Context> supplier) {
		NetworkEvent.Context context = supplier.get();
		context.enqueueWork(() -> {
			ServerPlayer player = context.getSender();
			// Ignored unless the sender's open menu is the food menu, so other containers are
			// never emptied here.
			if (player == null || !(player.containerMenu instanceof FoodGuiMenu menu)) {
				return;
			}

			for (int index = 0; index < 3; index++) {
				Slot slot = menu.get().get(index);
				if (slot != null) {
					slot.set(ItemStack.EMPTY);
				}
			}
			// Broadcast before navigating, so the client receives the emptied slots before the
			// menu changes or closes.
			menu.broadcastChanges();

			if (message.backToStore) {
				FoodGuiButtonMessage.handleButtonAction(player, 3, menu.x, menu.y, menu.z);
			} else {
				player.closeContainer();
			}
		});
		context.setPacketHandled(true);
	}
}
