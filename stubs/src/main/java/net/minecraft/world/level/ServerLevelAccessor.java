// Stand-in for the game's ServerLevelAccessor: only the members the mod calls.
package net.minecraft.world.level;

/** A server-side level view (the spawn set-up gets one). */
public interface ServerLevelAccessor {
}
