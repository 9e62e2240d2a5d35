// Stand-in for the game's BlockGetter: only the members the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Read access to blocks. */
public interface BlockGetter {
    BlockState getBlockState(BlockPos pos);

    FluidState getFluidState(BlockPos pos);

    BlockEntity getBlockEntity(BlockPos pos);

    /**
     * Marches the ray through the blocks it crosses (in order) and returns the first hit on a
     * block shape chosen by the context (or on a fluid, if the context asks), else a miss at the end.
     */
    default BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        Vec3 delta = to.subtract(from);
        if (delta.lengthSqr() < 1.0E-14) {
            return BlockHitResult.miss(to, Direction.UP, BlockPos.containing(to));
        }
        CollisionContext collision = context.entity() == null ? CollisionContext.empty() : CollisionContext.of(context.entity());
        int x = Mth.floor(from.x);
        int y = Mth.floor(from.y);
        int z = Mth.floor(from.z);
        int stepX = (int) Math.signum(delta.x);
        int stepY = (int) Math.signum(delta.y);
        int stepZ = (int) Math.signum(delta.z);
        double tDeltaX = stepX == 0 ? Double.MAX_VALUE : Math.abs(1.0 / delta.x);
        double tDeltaY = stepY == 0 ? Double.MAX_VALUE : Math.abs(1.0 / delta.y);
        double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : Math.abs(1.0 / delta.z);
        double tMaxX = stepX == 0 ? Double.MAX_VALUE : tDeltaX * (stepX > 0 ? 1.0 - Mth.frac(from.x) : Mth.frac(from.x));
        double tMaxY = stepY == 0 ? Double.MAX_VALUE : tDeltaY * (stepY > 0 ? 1.0 - Mth.frac(from.y) : Mth.frac(from.y));
        double tMaxZ = stepZ == 0 ? Double.MAX_VALUE : tDeltaZ * (stepZ > 0 ? 1.0 - Mth.frac(from.z) : Mth.frac(from.z));
        int guard = 0;
        // The game walks the ray to its end; this stub gives up after 100000 blocks and reports a
        // miss.
        while (guard++ < 100000) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockHitResult hit = clipBlock(context, collision, pos, from, to);
            if (hit != null) {
                return hit;
            }
            if (tMaxX > 1.0 && tMaxY > 1.0 && tMaxZ > 1.0) {
                break;
            }
            if (tMaxX < tMaxY && tMaxX < tMaxZ) {
                x += stepX;
                tMaxX += tDeltaX;
            } else if (tMaxY < tMaxZ) {
                y += stepY;
                tMaxY += tDeltaY;
            } else {
                z += stepZ;
                tMaxZ += tDeltaZ;
            }
        }
        Vec3 d = from.subtract(to);
        Direction face = Math.abs(d.x) >= Math.abs(d.y) && Math.abs(d.x) >= Math.abs(d.z) ? (d.x > 0 ? Direction.EAST : Direction.WEST)
                : Math.abs(d.y) >= Math.abs(d.z) ? (d.y > 0 ? Direction.UP : Direction.DOWN) : (d.z > 0 ? Direction.SOUTH : Direction.NORTH);
        return BlockHitResult.miss(to, face, BlockPos.containing(to));
    }

    private BlockHitResult clipBlock(ClipContext context, CollisionContext collision, BlockPos pos, Vec3 from, Vec3 to) {
        BlockState state = getBlockState(pos);
        VoxelShape shape = switch (context.block()) {
            case COLLIDER, FALLDAMAGE_RESETTING -> state.getCollisionShape(this, pos, collision);
            // OUTLINE and VISUAL give a full cube here for any block that is not air or liquid,
            // whereas the game uses the block's own outline or visual shape, such as half a cube
            // for a slab.
            case OUTLINE, VISUAL -> state.isAir() || state.liquid() ? state.getCollisionShape(this, pos, collision) : Shapes.block();
        };
        FluidState fluid = getFluidState(pos);
        boolean fluidStops = switch (context.fluid()) {
            case NONE -> false;
            case SOURCE_ONLY -> fluid.isSource();
            case ANY -> !fluid.isEmpty();
            case WATER -> fluid.is(FluidTags.WATER);
        };
        if (fluidStops) {
            shape = Shapes.or(shape, Shapes.box(0.0, 0.0, 0.0, 1.0, fluid.getHeight(this, pos), 1.0));
        }
        BlockHitResult best = null;
        double bestDist = Double.MAX_VALUE;
        for (AABB box : shape.toAabbs()) {
            AABB placed = box.move(pos.getX(), pos.getY(), pos.getZ());
            var point = placed.clip(from, to);
            if (point.isPresent()) {
                double dist = point.get().distanceToSqr(from);
                if (dist < bestDist) {
                    bestDist = dist;
                    boolean inside = placed.contains(from);
                    best = new BlockHitResult(point.get(), faceOf(placed, point.get()), pos, inside);
                }
            }
        }
        return best;
    }

    /** The face of the box the point lies on (the one nearest to it). */
    private static Direction faceOf(AABB box, Vec3 p) {
        double[] dist = {
                Math.abs(p.y - box.minY), Math.abs(p.y - box.maxY), Math.abs(p.z - box.minZ),
                Math.abs(p.z - box.maxZ), Math.abs(p.x - box.minX), Math.abs(p.x - box.maxX)};
        Direction[] faces = {Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};
        int best = 0;
        for (int i = 1; i < dist.length; i++) {
            if (dist[i] < dist[best]) {
                best = i;
            }
        }
        return faces[best];
    }
}
