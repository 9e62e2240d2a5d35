// Stand-in for the game's DeferredRegister: only the members the mod calls.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

/**
 * Entries of one registry, named now and made later: when the loader posts RegisterEvent for that
 * registry on the mod bus, each supplier is called and its value put in the registry.
 */
public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Function<ResourceLocation, ? extends T>> entries = new LinkedHashMap<>();
    private boolean registered;
    private boolean seenRegisterEvent;

    protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) {
        return new DeferredRegister<>(registry.key(), namespace);
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        return register(name, id -> supplier.get());
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Function<ResourceLocation, ? extends I> factory) {
        if (seenRegisterEvent) {
            throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        }
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, name);
        @SuppressWarnings("unchecked")
        ResourceKey<T> key = ResourceKey.create((ResourceKey<? extends Registry<T>>) registryKey, id);
        DeferredHolder<T, I> holder = DeferredHolder.create(key);
        if (entries.putIfAbsent(holder, factory) != null) {
            throw new IllegalArgumentException("Duplicate registration " + name);
        }
        return holder;
    }

    /** Hooks the registration to the mod bus. */
    public void register(IEventBus bus) {
        if (registered) {
            throw new IllegalStateException("Cannot register DeferredRegister to more than one event bus.");
        }
        registered = true;
        // This registry lookup happens when the register is hooked to the bus and rejects any
        // registry unknown to RegisterEvent.registryFor; NeoForge's DeferredRegister also serves
        // registries that mods create themselves.
        if (RegisterEvent.registryFor(registryKey.location()) == null) {
            throw new IllegalStateException("The stand-in has no registry " + registryKey.location() + " (BuiltInRegistries / NeoForgeRegistries)");
        }
        bus.addListener(RegisterEvent.class, this::addEntries);
    }

    private void addEntries(RegisterEvent event) {
        if (!event.getRegistryKey().equals(registryKey)) return;
        seenRegisterEvent = true;
        for (Map.Entry<DeferredHolder<T, ? extends T>, Function<ResourceLocation, ? extends T>> e : entries.entrySet()) {
            ResourceLocation id = e.getKey().getId();
            Function<ResourceLocation, ? extends T> factory = e.getValue();
            event.register(registryKey, id, () -> factory.apply(id));
        }
    }
}
