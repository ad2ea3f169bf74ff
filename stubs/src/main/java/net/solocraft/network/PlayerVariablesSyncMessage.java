// Stand-in for the base mod's player-data sync message (server to client).
package net.solocraft.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.solocraft.network.compat.NetworkEvent;

public class PlayerVariablesSyncMessage {
    private final CompoundTag data;

    public PlayerVariablesSyncMessage(CompoundTag data) {
        this.data = data;
    }

    public static void encode(PlayerVariablesSyncMessage message, FriendlyByteBuf buffer) {
        buffer.writeNbt(message.data);
    }

    public static PlayerVariablesSyncMessage decode(FriendlyByteBuf buffer) {
        return new PlayerVariablesSyncMessage(buffer.readNbt());
    }

    public static void handler(PlayerVariablesSyncMessage message, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> SololevelingModVariables.of(Minecraft.getInstance().player).load(message.data));
        context.get().setPacketHandled(true);
    }
}
