// Stand-in for Minecraft 1.20.1's PlayerList: the players online.
package net.minecraft.server.players;

import net.minecraft.server.level.ServerPlayer;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class PlayerList {
    private final Map<UUID, ServerPlayer> players = new LinkedHashMap<>();

    /** getPlayer(uuid): null when that player is offline. */
    public ServerPlayer m_11259_(UUID id) {
        return players.get(id);
    }

    public void add(ServerPlayer player) {
        players.put(player.m_20148_(), player);
    }

    public void remove(ServerPlayer player) {
        players.remove(player.m_20148_());
    }
}
