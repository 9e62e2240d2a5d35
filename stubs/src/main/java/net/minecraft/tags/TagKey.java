// Stand-in for the game's TagKey: only the members the mod calls.
package net.minecraft.tags;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * A named tag of a registry. The stand-in has no data packs: the members of the vanilla tags the mod
 * checks are set where the tag constants are made (BlockTags, FluidTags, DamageTypeTags).
 */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Map<TagKey<?>, Set<ResourceLocation>> MEMBERS = new ConcurrentHashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** Makes a vanilla tag (minecraft:name) holding the given entry ids (minecraft namespace). */
    static <T> TagKey<T> vanilla(ResourceKey<? extends Registry<T>> registry, String name, String... members) {
        TagKey<T> tag = create(registry, ResourceLocation.withDefaultNamespace(name));
        Set<ResourceLocation> ids = new java.util.HashSet<>();
        for (String m : members) {
            ids.add(ResourceLocation.withDefaultNamespace(m));
        }
        MEMBERS.put(tag, Set.copyOf(ids));
        return tag;
    }

    /** True when the entry with this id is in the tag. */
    public boolean contains(ResourceLocation id) {
        // Tags made by create stay empty here; the game fills them from data packs.
        Set<ResourceLocation> ids = MEMBERS.get(this);
        return ids != null && id != null && ids.contains(id);
    }
}
