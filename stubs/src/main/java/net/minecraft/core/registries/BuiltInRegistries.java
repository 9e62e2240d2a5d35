// Stand-in for the game's BuiltInRegistries: only the members the mod calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

/**
 * The game's registries. Each one loads its vanilla holder class (Blocks, Items, ...) before the
 * first look-up; REGISTRY holds them all by registry id.
 */
public class BuiltInRegistries {
    public static final Registry<Registry<?>> REGISTRY =
            new Registry<>(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("root")), null);

    /**
     * Entries are loaded lazily by each holder class on first look-up, and nothing freezes a
     * registry afterwards, so later register calls still succeed, unlike the game, which fills the
     * registries at bootstrap and then rejects additions to a frozen registry.
     */
    public static final Registry<Block> BLOCK = make(Registries.BLOCK, "net.minecraft.world.level.block.Blocks");
    public static final Registry<Fluid> FLUID = make(Registries.FLUID, "net.minecraft.world.level.material.Fluids");
    public static final Registry<Item> ITEM = make(Registries.ITEM, "net.minecraft.world.item.Items");
    public static final Registry<EntityType<?>> ENTITY_TYPE = make(Registries.ENTITY_TYPE, "net.minecraft.world.entity.EntityType");
    public static final Registry<SoundEvent> SOUND_EVENT = make(Registries.SOUND_EVENT, "net.minecraft.sounds.SoundEvents");
    public static final Registry<MobEffect> MOB_EFFECT = make(Registries.MOB_EFFECT, "net.minecraft.world.effect.MobEffects");
    public static final Registry<Attribute> ATTRIBUTE = make(Registries.ATTRIBUTE, "net.minecraft.world.entity.ai.attributes.Attributes");
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = make(Registries.PARTICLE_TYPE, "net.minecraft.core.particles.ParticleTypes");

    private static <T> Registry<T> make(ResourceKey<Registry<T>> key, String vanillaClass) {
        Registry<T> registry = new Registry<>(key, vanillaClass);
        Registry.register(REGISTRY, key.location(), registry);
        return registry;
    }
}
