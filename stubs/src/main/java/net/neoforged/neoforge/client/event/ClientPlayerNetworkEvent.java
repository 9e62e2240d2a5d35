// Stand-in for the game's ClientPlayerNetworkEvent: only the members the mod calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.player.LocalPlayer;
import net.neoforged.bus.api.Event;

/** Posted on the GAME bus when the client's player joins (LoggingIn) or leaves (LoggingOut) a world. */
public abstract class ClientPlayerNetworkEvent extends Event {

    protected ClientPlayerNetworkEvent(LocalPlayer player) {
    }

    public static class LoggingIn extends ClientPlayerNetworkEvent {
        public LoggingIn(LocalPlayer player) {
            super(player);
        }
    }

    /** The player may be null when the client leaves before a player existed. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
        public LoggingOut(LocalPlayer player) {
            super(player);
        }
    }
}
