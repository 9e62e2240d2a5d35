// Stand-in for the game's ServerStartingEvent: only the members the mod calls.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.Event;

/** Posted on the GAME bus when the server starts, before the first tick. */
public class ServerStartingEvent extends Event {

    /**
     * The server is dropped here; the real event returns it from getServer.
     */
    public ServerStartingEvent(MinecraftServer server) {
    }
}
