// Stand-in for the base mod's PacketDistributor: PLAYER.with(() -> player) targets one client.
package net.solocraft.network.compat;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor {
    public static final PacketDistributor PLAYER = new PacketDistributor();

    public record Target(ServerPlayer player) {}

    public Target with(Supplier<ServerPlayer> player) {
        return new Target(player.get());
    }
}
