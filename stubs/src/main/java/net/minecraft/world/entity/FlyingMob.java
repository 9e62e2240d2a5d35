// Stand-in for the game's FlyingMob: only the members the mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A mob that flies: no gravity, no fall damage. */
public abstract class FlyingMob extends Mob {
    protected FlyingMob(EntityType<? extends FlyingMob> type, Level level) {
        super(type, level);
        // The game's FlyingMob leaves this flag off and skips gravity in travel.
        setNoGravity(true);
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, net.minecraft.world.damagesource.DamageSource source) {
        return false;
    }
}
