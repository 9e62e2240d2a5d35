// Stand-in for the game's ParticleOptions: only the members the mod calls.
package net.minecraft.core.particles;

/** The particle to show: its type and any settings. */
public interface ParticleOptions {
    ParticleType<?> getType();
}
