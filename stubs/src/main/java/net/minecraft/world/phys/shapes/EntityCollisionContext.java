// Stand-in for the game's EntityCollisionContext: only the members the mod calls.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

/** The collision context of an entity (EMPTY: no entity). */
public class EntityCollisionContext implements CollisionContext {
    public static final EntityCollisionContext EMPTY = new EntityCollisionContext(null);

    private final Entity entity;

    public EntityCollisionContext(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    @Override
    public boolean isAbove(VoxelShape shape, BlockPos pos, boolean canAscend) {
        if (entity == null || shape.isEmpty()) {
            return false;
        }
        double top = Double.NEGATIVE_INFINITY;
        for (AABB b : shape.toAabbs()) {
            top = Math.max(top, b.maxY);
        }
        return entity.getY() > pos.getY() + top - 1.0E-5;
    }
}
