// Stand-in for the game's DustParticleOptions: only the members the mod calls.
package net.minecraft.core.particles;

import org.joml.Vector3f;

/** A coloured dust particle (RGB 0..1) with a size. */
public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) {
        this.color = color;
        // Stored as given; the game clamps the scale to 0.01..4.
        this.scale = scale;
    }

    @Override
    public ParticleType<DustParticleOptions> getType() {
        return ParticleTypes.DUST;
    }

    @Override
    public String toString() {
        return "minecraft:dust " + color.x() + " " + color.y() + " " + color.z() + " " + scale;
    }
}
