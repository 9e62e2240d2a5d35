// Stand-in for the game's HolderLookup: only the members the mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** Lookups of registered holders. */
public interface HolderLookup {
    /** The lookup of one registry. */
    interface RegistryLookup<T> extends HolderGetter<T> {
    }

    /** Gives the lookup of each registry (the registries of the world). */
    interface Provider {
        <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey);
    }
}
