// Stand-in for Minecraft's MinecraftServer: the integrated server's players and dimensions.
package net.minecraft.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new HashMap<>();
    private final Map<UUID, ServerPlayer> players = new LinkedHashMap<>();

    /** Stand-in for getPlayerList().getPlayer(id). */
    public ServerPlayer getPlayer(UUID id) {
        return players.get(id);
    }

    /** Stand-in: a joining player (the ServerPlayer constructor calls this). */
    public void addPlayer(ServerPlayer player) {
        players.put(player.getUUID(), player);
    }

    public ServerLevel overworld() {
        return getLevel(Level.OVERWORLD);
    }

    /** Created on first use. */
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.computeIfAbsent(dimension, d -> new ServerLevel(this, d));
    }
}
