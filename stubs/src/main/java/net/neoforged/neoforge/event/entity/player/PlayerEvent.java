// Stand-in for the game's PlayerEvent: only the members the mod calls.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.living.LivingEvent;

public abstract class PlayerEvent extends LivingEvent {
    private final Player player;

    protected PlayerEvent(Player player) {
        super(player);
        this.player = player;
    }

    @Override
    public Player getEntity() {
        return player;
    }

    /** Posted on the server when a player has joined. */
    public static class PlayerLoggedInEvent extends PlayerEvent {
        public PlayerLoggedInEvent(Player player) {
            super(player);
        }
    }

    /** Posted on the server when a player leaves. */
    public static class PlayerLoggedOutEvent extends PlayerEvent {
        public PlayerLoggedOutEvent(Player player) {
            super(player);
        }
    }

    /** Posted on the server once a player has respawned (after death, or on return from the End). */
    public static class PlayerRespawnEvent extends PlayerEvent {
        /**
         * endConquered is dropped here; the real event returns it from isEndConquered.
         */
        public PlayerRespawnEvent(Player player, boolean endConquered) {
            super(player);
        }
    }

    /** Posted when a player object is replaced by a new one (respawn after death, or return from the End). */
    public static class Clone extends PlayerEvent {
        /**
         * original and wasDeath are dropped here; the real event returns them.
         */
        public Clone(Player newPlayer, Player original, boolean wasDeath) {
            super(newPlayer);
        }
    }
}
