// Stand-in for the game's ChunkStatus: only the members the mod calls.
package net.minecraft.world.level.chunk.status;

/** How far a chunk is generated (the stand-in's chunks are always FULL). */
public class ChunkStatus {
    public static final ChunkStatus EMPTY = new ChunkStatus("empty");
    public static final ChunkStatus FULL = new ChunkStatus("full");

    private final String name;

    private ChunkStatus(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
