package com.cynerex.sls.network;

import com.cynerex.sls.client.hud.SystemHudManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.solocraft.network.compat.NetworkEvent;

/**
 * Shows a System toast on the client, e.g. when a purchase is cancelled on the server.
 */
public final class SystemToastMessage {
	private final String title;
	private final String body;

	public SystemToastMessage(String title, String body) {
		this.title = title;
		this.body = body;
	}

	public static void encode(SystemToastMessage message, FriendlyByteBuf buffer) {
		buffer.writeUtf(message.title);
		buffer.writeUtf(message.body);
	}

	public static SystemToastMessage decode(FriendlyByteBuf buffer) {
		return new SystemToastMessage(buffer.readUtf(), buffer.readUtf());
	}

	public static void handle(SystemToastMessage message, Supplier<NetworkEvent.Context> supplier) {
		NetworkEvent.Context context = supplier.get();
		// Shown on the client thread, through the enqueued work.
		context.enqueueWork(() -> SystemHudManager.get().showSystemToast(message.title, message.body));
		context.setPacketHandled(true);
	}
}
