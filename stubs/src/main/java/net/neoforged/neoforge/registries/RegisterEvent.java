// Stand-in for the game's RegisterEvent: only the members the mod calls.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

/** Posted on the mod bus once per registry, to fill it. */
public class RegisterEvent extends Event {
    private final Registry<?> registry;

    public RegisterEvent(Registry<?> registry) {
        this.registry = registry;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registry.key();
    }

    /** Puts the supplied value in the registry when this event is the one for that registry. */
    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation name, Supplier<T> valueSupplier) {
        if (registryKey.equals(registry.key())) {
            Registry.register((Registry<T>) registry, name, valueSupplier.get());
        }
    }

    /** For the loader: every registry of the stand-in (BuiltInRegistries.REGISTRY, then NeoForge's), in the order the game fills them. */
    public static List<Registry<?>> allRegistries() {
        List<Registry<?>> list = new ArrayList<>();
        for (Registry<?> r : BuiltInRegistries.REGISTRY) {
            list.add(r);
        }
        list.add(NeoForgeRegistries.ATTACHMENT_TYPES);
        return list;
    }

    /** The registry whose id is given (the location of its registry key), or null. */
    public static Registry<?> registryFor(ResourceLocation registryId) {
        if (registryId.equals(NeoForgeRegistries.ATTACHMENT_TYPES.key().location())) {
            return NeoForgeRegistries.ATTACHMENT_TYPES;
        }
        return BuiltInRegistries.REGISTRY.get(registryId);
    }
}
