// Stand-in for the game's DamageTypeTags: only the members the mod calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageType;

/** The damage type tags the mod checks. */
public class DamageTypeTags {
    public static final TagKey<DamageType> BYPASSES_INVULNERABILITY = TagKey.vanilla(Registries.DAMAGE_TYPE, "bypasses_invulnerability",
            "fell_out_of_world", "generic_kill");
    public static final TagKey<DamageType> IS_PROJECTILE = TagKey.vanilla(Registries.DAMAGE_TYPE, "is_projectile",
            "arrow", "trident", "mob_projectile", "unattributed_fireball", "fireball", "wither_skull", "thrown", "wind_charge");
    public static final TagKey<DamageType> IS_FIRE = TagKey.vanilla(Registries.DAMAGE_TYPE, "is_fire",
            "in_fire", "campfire", "on_fire", "lava", "hot_floor", "unattributed_fireball", "fireball");
    public static final TagKey<DamageType> BYPASSES_RESISTANCE = TagKey.vanilla(Registries.DAMAGE_TYPE, "bypasses_resistance",
            "fell_out_of_world", "generic_kill");
    public static final TagKey<DamageType> IS_EXPLOSION = TagKey.vanilla(Registries.DAMAGE_TYPE, "is_explosion",
            "fireworks", "explosion", "player_explosion", "bad_respawn_point");
}
