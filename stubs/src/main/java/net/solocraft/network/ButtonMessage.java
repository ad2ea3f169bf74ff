// Stand-in plumbing for the base mod's client-to-server button messages: button id plus block position.
package net.solocraft.network;

import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.solocraft.SololevelingMod;
import net.solocraft.network.compat.NetworkDirection;

public abstract class ButtonMessage {
    public interface Factory<T> {
        T create(int buttonID, int x, int y, int z);
    }

    final int buttonID, x, y, z;

    ButtonMessage(int buttonID, int x, int y, int z) {
        this.buttonID = buttonID;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    void write(FriendlyByteBuf buffer) {
        buffer.writeInt(buttonID);
        buffer.writeInt(x);
        buffer.writeInt(y);
        buffer.writeInt(z);
    }

    /** What the server does when the message arrives. */
    abstract void run(ServerPlayer player);

    public static <T extends ButtonMessage> void register(Class<T> type, Function<FriendlyByteBuf, T> decoder) {
        SololevelingMod.addNetworkMessage(type, ButtonMessage::write, decoder, (message, context) -> {
            context.get().enqueueWork(() -> message.run(context.get().getSender()));
            context.get().setPacketHandled(true);
        }, NetworkDirection.PLAY_TO_SERVER);
    }

    public static <T extends ButtonMessage> void button(Class<T> type, Factory<T> factory) {
        register(type, b -> factory.create(b.readInt(), b.readInt(), b.readInt(), b.readInt()));
    }
}
