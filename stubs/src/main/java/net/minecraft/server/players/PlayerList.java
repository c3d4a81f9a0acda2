// Stand-in for Minecraft 1.21.1: the players logged in to the server.
package net.minecraft.server.players;

import net.minecraft.server.level.ServerPlayer;

import java.util.ArrayList;
import java.util.List;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    /** Host: a player joins (puts them into their level). */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.serverLevel().addNewPlayer(player);
    }

    /** Host: a player leaves: closes their menu, gets off any vehicle and leaves the level. */
    public void remove(ServerPlayer player) {
        player.closeContainer();
        player.stopRiding();
        player.discard();
        players.remove(player);
    }
}
