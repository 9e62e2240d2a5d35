// Stand-in for the game's CollisionContext: only the members the mod calls.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

/** Who is colliding with a block shape (an entity, or nobody). */
public interface CollisionContext {
    static CollisionContext empty() {
        return EntityCollisionContext.EMPTY;
    }

    static CollisionContext of(Entity entity) {
        return new EntityCollisionContext(entity);
    }

    /** True when the colliding entity's feet are above the top of the shape placed at pos. */
    boolean isAbove(VoxelShape shape, BlockPos pos, boolean canAscend);
}
