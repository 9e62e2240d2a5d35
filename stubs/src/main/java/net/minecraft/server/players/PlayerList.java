// Stand-in for the game's PlayerList: only the members the mod calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** The players on the server. */
public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer p : players) {
            if (p.getUUID().equals(uuid)) return p;
        }
        return null;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) {
            if (p.getScoreboardName().equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    /** Sends a system message to every player: chat, or the action bar when overlay is true. */
    public void broadcastSystemMessage(Component message, boolean overlay) {
        // Only prints to the console, where the game sends the message to each player.
        Main.print((overlay ? "[action bar] " : "[chat] ") + message.getString());
    }

    /** For the host: a player joins. */
    public void addPlayer(ServerPlayer player) {
        players.add(player);
    }

    /** For the host: a player leaves. */
    public void remove(ServerPlayer player) {
        players.remove(player);
    }
}
