// Stand-in for the game's DimensionDataStorage: only the members the mod calls.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The saved data of a level by name. The stand-in's world is not written to disk: the data lives
 * in memory for the session.
 */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        // The deserializer is never used here.
        return (T) cache.computeIfAbsent(name, n -> factory.constructor().get());
    }
}
