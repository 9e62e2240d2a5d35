// Stand-in for the game's ServerBossEvent: only the members the mod calls.
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.network.chat.Component;

import net.minecraft.world.BossEvent;

/** A boss bar on the server (nothing reads who sees it). */
public class ServerBossEvent extends BossEvent {
    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(UUID.randomUUID(), name, color, overlay);
    }

    /**
     * Empty; the game tracks viewers.
     */
    public void addPlayer(ServerPlayer player) {
    }

    public void removePlayer(ServerPlayer player) {
    }
}
