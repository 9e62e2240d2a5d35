// Stand-in for the game's EventPriority: only the members the mod calls.
package net.neoforged.bus.api;

/** Listeners run from HIGHEST to LOWEST. */
public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
