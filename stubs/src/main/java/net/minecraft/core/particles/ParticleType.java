// Stand-in for the game's ParticleType: only the members the mod calls.
package net.minecraft.core.particles;

/** A kind of particle; registered in BuiltInRegistries.PARTICLE_TYPE. */
public class ParticleType<T extends ParticleOptions> {
    /**
     * @param overrideLimiter whether the game shows it beyond the particle limit (not used here)
     */
    public ParticleType(boolean overrideLimiter) {
    }

    @Override
    public String toString() {
        return String.valueOf(net.minecraft.core.registries.BuiltInRegistries.PARTICLE_TYPE.getKey(this));
    }
}
