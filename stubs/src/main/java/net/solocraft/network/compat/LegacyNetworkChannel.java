// Stand-in for the base mod's LegacyNetworkChannel: messages registered by class, encoded into a
// RegistryFriendlyByteBuf and handed to their handler on the other side through standin.Wire.
package net.solocraft.network.compat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import standin.Trace;
import standin.Wire;

public class LegacyNetworkChannel {
    private record Entry<T>(BiConsumer<T, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, T> decoder,
            BiConsumer<T, Supplier<NetworkEvent.Context>> handler, NetworkDirection direction) {}

    private final Map<Class<?>, Entry<?>> messages = new HashMap<>();

    /** A null direction lets the message travel either way. */
    public <T> void register(Class<T> type, BiConsumer<T, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, T> decoder,
            BiConsumer<T, Supplier<NetworkEvent.Context>> handler, NetworkDirection direction) {
        messages.put(type, new Entry<>(encoder, decoder, handler, direction));
    }

    public void sendToServer(Object message) {
        send(Minecraft.getInstance().player, message, NetworkDirection.PLAY_TO_SERVER);
    }

    public void send(PacketDistributor.Target target, Object message) {
        send(target.player(), message, NetworkDirection.PLAY_TO_CLIENT);
    }

    @SuppressWarnings("unchecked")
    private <T> void send(Player from, T message, NetworkDirection direction) {
        String name = message.getClass().getSimpleName();
        Entry<T> entry = (Entry<T>) messages.get(message.getClass());
        if (entry == null) {
            throw new IllegalArgumentException("Unregistered message " + name);
        }
        if (entry.direction() != null && entry.direction() != direction) {
            Trace.emit("packet dropped " + name + " (registered " + entry.direction() + ")");
            return;
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), from.registryAccess());
        entry.encoder().accept(message, buffer);
        boolean toServer = direction == NetworkDirection.PLAY_TO_SERVER;
        // The sender is the connection's player when the packet was sent, even if the client has left since.
        UUID sender = from.getUUID();
        Runnable receive = () -> {
            Minecraft mc = Minecraft.getInstance();
            NetworkEvent.Context context = new NetworkEvent.Context(
                    toServer ? mc.getSingleplayerServer().getPlayer(sender) : null);
            entry.handler().accept(entry.decoder().apply(buffer), () -> context);
            if (!context.handled) {
                Trace.emit("packet unhandled " + name);
            }
        };
        if (toServer) {
            Wire.toServer(name, receive);
        } else {
            Wire.toClient(name, receive);
        }
    }
}
