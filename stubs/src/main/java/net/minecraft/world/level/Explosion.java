// Stand-in for the game's Explosion: only the members the mod calls.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** One explosion, as Level.explode made and recorded it. */
public class Explosion {
    private final Entity source;
    private final Entity indirectSource;
    private final Vec3 center;
    private final float radius;
    private final boolean fire;
    private final Level.ExplosionInteraction interaction;

    public Explosion(Entity source, Entity indirectSource, Vec3 center, float radius, boolean fire, Level.ExplosionInteraction interaction) {
        this.source = source;
        this.indirectSource = indirectSource;
        this.center = center;
        this.radius = radius;
        this.fire = fire;
        this.interaction = interaction;
    }

    public Vec3 center() {
        return center;
    }

    public float radius() {
        return radius;
    }

    public boolean fire() {
        return fire;
    }

    public Level.ExplosionInteraction interaction() {
        return interaction;
    }

    public Entity getDirectSourceEntity() {
        return source;
    }

    public Entity getIndirectSourceEntity() {
        return indirectSource;
    }
}
