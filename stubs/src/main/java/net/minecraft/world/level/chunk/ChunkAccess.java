// Stand-in for the game's ChunkAccess: only the members the mod calls.
package net.minecraft.world.level.chunk;

/** A 16x16 column of the world (the stand-in keeps blocks in the level, not in chunks). */
public class ChunkAccess {
    private final int x;
    private final int z;

    public ChunkAccess(int x, int z) {
        this.x = x;
        this.z = z;
    }

    @Override
    public String toString() {
        return "Chunk[" + x + ", " + z + "]";
    }
}
