// Stand-in for the game's SimpleParticleType: only the members the mod calls.
package net.minecraft.core.particles;

/** A particle type without settings: the type is its own options. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }

    @Override
    public SimpleParticleType getType() {
        return this;
    }
}
