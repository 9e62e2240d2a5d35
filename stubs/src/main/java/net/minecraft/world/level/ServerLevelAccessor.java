// Stand-in for the game's ServerLevelAccessor: only the members the mod calls.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

/** A server-side level view (the spawn set-up gets one). */
public interface ServerLevelAccessor {
    ServerLevel getLevel();
}
