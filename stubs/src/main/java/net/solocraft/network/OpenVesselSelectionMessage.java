// Stand-in for the base mod's message that opens the vessel selection screen on the client (server to client).
package net.solocraft.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.solocraft.client.gui.system.VesselSelectionScreen;
import net.solocraft.network.compat.NetworkEvent;

public class OpenVesselSelectionMessage {
    private final int points, required, limit;
    private final int[] claimed;
    private final boolean selectable;

    public OpenVesselSelectionMessage(int points, int required, int limit, int[] claimed, boolean selectable) {
        this.points = points;
        this.required = required;
        this.limit = limit;
        this.claimed = claimed;
        this.selectable = selectable;
    }

    public static void encode(OpenVesselSelectionMessage message, FriendlyByteBuf buffer) {
        buffer.writeVarInt(message.points);
        buffer.writeVarInt(message.required);
        buffer.writeVarInt(message.limit);
        buffer.writeVarInt(message.claimed.length);
        for (int count : message.claimed) {
            buffer.writeVarInt(count);
        }
        buffer.writeBoolean(message.selectable);
    }

    public static OpenVesselSelectionMessage decode(FriendlyByteBuf buffer) {
        int points = buffer.readVarInt(), required = buffer.readVarInt(), limit = buffer.readVarInt();
        int[] claimed = new int[buffer.readVarInt()];
        for (int i = 0; i < claimed.length; i++) {
            claimed[i] = buffer.readVarInt();
        }
        return new OpenVesselSelectionMessage(points, required, limit, claimed, buffer.readBoolean());
    }

    public static void handler(OpenVesselSelectionMessage message, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> Minecraft.getInstance().setScreen(new VesselSelectionScreen(
                message.points, message.required, message.limit, message.claimed, message.selectable)));
        context.get().setPacketHandled(true);
    }
}
