// Stand-in for the game's ServerPlayer: only the members the mod calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

/** The server's side of a player: its server, level, permission level and client settings. */
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private ClientInformation clientInformation;
    /** Operator level 0-4; the host's `perm` line sets it. */
    public int permissionLevel;
    private boolean creative;
    private boolean spectator;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation clientInformation) {
        super(level, BlockPos.ZERO, 0.0F, profile);
        this.server = server;
        this.clientInformation = clientInformation;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public ClientInformation clientInformation() {
        return clientInformation;
    }

    public void setPermissionLevel(int level) {
        this.permissionLevel = level;
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    @Override
    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    @Override
    public boolean isCreative() {
        // Always false here, since nothing sets it; the game reads the player's game mode.
        return creative;
    }

    @Override
    public boolean isSpectator() {
        return spectator;
    }
}
