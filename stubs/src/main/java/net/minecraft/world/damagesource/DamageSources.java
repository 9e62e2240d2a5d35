// Stand-in for the game's DamageSources: only the members the mod calls.
package net.minecraft.world.damagesource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Makes damage sources of the vanilla types (one per level, from Level.damageSources()). */
public class DamageSources {
    /** Death message ids that differ from the type's path. */
    private static final Map<String, String> MSG_IDS = Map.ofEntries(
            Map.entry("in_fire", "inFire"), Map.entry("on_fire", "onFire"), Map.entry("fell_out_of_world", "outOfWorld"),
            Map.entry("indirect_magic", "indirectMagic"), Map.entry("mob_attack", "mob"), Map.entry("player_attack", "player"),
            Map.entry("player_explosion", "explosion.player"), Map.entry("generic_kill", "genericKill"));
    private static final Map<ResourceKey<DamageType>, Holder.Reference<DamageType>> TYPES = new ConcurrentHashMap<>();

    /**
     * Here any key gives a type, made on first use with only a death message id; the game looks
     * the key up in its damage type registry, which throws for an unregistered key, and its types
     * also carry scaling, exhaustion and effects.
     */
    private static Holder<DamageType> type(ResourceKey<DamageType> key) {
        return TYPES.computeIfAbsent(key, k -> {
            String path = k.location().getPath();
            return new Holder.Reference<>(k, new DamageType(MSG_IDS.getOrDefault(path, path)));
        });
    }

    public DamageSource source(ResourceKey<DamageType> key) {
        return new DamageSource(type(key));
    }

    public DamageSource source(ResourceKey<DamageType> key, Entity entity) {
        return new DamageSource(type(key), entity);
    }

    public DamageSource source(ResourceKey<DamageType> key, Entity directEntity, Entity causingEntity) {
        return new DamageSource(type(key), directEntity, causingEntity);
    }

    public DamageSource inFire() {
        return source(DamageTypes.IN_FIRE);
    }

    public DamageSource onFire() {
        return source(DamageTypes.ON_FIRE);
    }

    public DamageSource fall() {
        return source(DamageTypes.FALL);
    }

    public DamageSource starve() {
        return source(DamageTypes.STARVE);
    }

    public DamageSource fellOutOfWorld() {
        return source(DamageTypes.FELL_OUT_OF_WORLD);
    }

    public DamageSource magic() {
        return source(DamageTypes.MAGIC);
    }

    public DamageSource lightningBolt() {
        return source(DamageTypes.LIGHTNING_BOLT);
    }

    public DamageSource wither() {
        return source(DamageTypes.WITHER);
    }

    public DamageSource indirectMagic(Entity directEntity, Entity causingEntity) {
        return source(DamageTypes.INDIRECT_MAGIC, directEntity, causingEntity);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return source(DamageTypes.MOB_ATTACK, mob);
    }

    public DamageSource playerAttack(Player player) {
        return source(DamageTypes.PLAYER_ATTACK, player);
    }

    /** An explosion: by a player when the causing entity is one. */
    public DamageSource explosion(Entity directEntity, Entity causingEntity) {
        return source(causingEntity instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION,
                directEntity, causingEntity);
    }
}
