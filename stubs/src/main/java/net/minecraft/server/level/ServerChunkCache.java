// Stand-in for the game's ServerChunkCache: only the members the mod calls.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;

/** The chunks of a server level; every chunk of the flat world is always there. */
public class ServerChunkCache {
    public ChunkAccess getChunk(int chunkX, int chunkZ, ChunkStatus status, boolean load) {
        // Never null; the game's can be.
        return new ChunkAccess(chunkX, chunkZ);
    }
}
