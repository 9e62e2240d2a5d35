// Stand-in for the game's Event: only the members the mod calls.
package net.neoforged.bus.api;

public abstract class Event {
    /** The cancel flag behind ICancellableEvent (only cancellable events use it). */
    boolean canceled;
}
