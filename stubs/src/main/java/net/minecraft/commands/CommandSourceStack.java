// Stand-in for the game's CommandSourceStack: only the members the mod calls.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Who runs a command: here always a player (the host makes one per console command). */
public class CommandSourceStack {
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) {
            throw CommandSyntaxException.of("A player is required to run this command here", null, -1);
        }
        return player;
    }

    public Entity getEntity() {
        return player;
    }

    public ServerLevel getLevel() {
        return player.serverLevel();
    }

    public MinecraftServer getServer() {
        return player.getServer();
    }

    public Vec3 getPosition() {
        return player.position();
    }

    /** Reads the player's permission level (the host's `perm` line sets it). */
    public boolean hasPermission(int level) {
        return player.hasPermissions(level);
    }

    /**
     * allowLogging is ignored here. When it is true, the game also broadcasts the message to
     * operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        Main.print("[chat] " + message.get().getString());
    }

    public void sendFailure(Component message) {
        Main.print("[chat] " + message.getString());
    }
}
