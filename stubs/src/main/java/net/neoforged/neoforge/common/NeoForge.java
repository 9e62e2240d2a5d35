// Stand-in for the game's NeoForge: only the members the mod calls.
package net.neoforged.neoforge.common;

import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    /** The GAME bus. */
    public static final IEventBus EVENT_BUS = new EventBus("GAME");
}
