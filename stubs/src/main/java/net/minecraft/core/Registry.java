// Stand-in for the game's Registry: only the members the mod calls.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * A map of values by ResourceLocation, in registration order. The vanilla constants of a registry
 * live in a holder class (Blocks, Items, ...) that registers them when it is loaded; a registry made
 * with such a class name loads it before the first look-up, so the vanilla entries are always there.
 */
public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final String bootstrapClass;
    private boolean bootstrapped;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final HolderLookup.RegistryLookup<T> lookup = new HolderLookup.RegistryLookup<>() {
        @Override
        public Optional<Holder.Reference<T>> get(ResourceKey<T> entryKey) {
            return getHolder(entryKey);
        }
    };

    /**
     * @param bootstrapClass the class whose loading registers the vanilla entries, or null
     */
    public Registry(ResourceKey<? extends Registry<T>> key, String bootstrapClass) {
        this.key = key;
        this.bootstrapClass = bootstrapClass;
    }

    private void bootstrap() {
        if (!bootstrapped) {
            bootstrapped = true;
            if (bootstrapClass != null) {
                try {
                    Class.forName(bootstrapClass, true, Registry.class.getClassLoader());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        registry.add(id, value);
        return value;
    }

    public static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) {
        return registry.add(id, value);
    }

    /** Adds an entry; a second entry under the same id is an error, as in the game. */
    private Holder.Reference<T> add(ResourceLocation id, T value) {
        // Entries can be added at any time here. The game's registries refuse new entries once
        // they are frozen.
        if (byLocation.containsKey(id)) {
            throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key.location());
        }
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(key, id), value);
        byLocation.put(id, holder);
        byValue.put(value, holder);
        return holder;
    }

    /** The value under the id, or null. */
    public T get(ResourceLocation id) {
        bootstrap();
        // An unknown id gives null here even for items and blocks, where the game's defaulted
        // registries give air.
        Holder.Reference<T> h = byLocation.get(id);
        return h == null ? null : h.value();
    }

    /** The id of a registered value, or null. */
    public ResourceLocation getKey(T value) {
        bootstrap();
        Holder.Reference<T> h = byValue.get(value);
        return h == null ? null : h.key().location();
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> entryKey) {
        bootstrap();
        return Optional.ofNullable(byLocation.get(entryKey.location()));
    }

    public boolean containsKey(ResourceLocation id) {
        bootstrap();
        return byLocation.containsKey(id);
    }

    public Set<ResourceLocation> keySet() {
        bootstrap();
        return Collections.unmodifiableSet(byLocation.keySet());
    }

    public Stream<T> stream() {
        bootstrap();
        return byLocation.values().stream().map(Holder.Reference::value);
    }

    @Override
    public Iterator<T> iterator() {
        return stream().iterator();
    }

    public HolderLookup.RegistryLookup<T> asLookup() {
        return lookup;
    }

    @Override
    public String toString() {
        return "Registry[" + key.location() + "]";
    }
}
