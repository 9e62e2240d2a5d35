// Stand-in for the game's Shapes: only the members the mod calls.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.AABB;

/** Makes and combines shapes. */
public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0.0, 0.0, 0.0, 1.0, 1.0, 1.0)));

    private Shapes() {
    }

    public static VoxelShape empty() {
        return EMPTY;
    }

    public static VoxelShape block() {
        return BLOCK;
    }

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return create(new AABB(x1, y1, z1, x2, y2, z2));
    }

    /**
     * A flat or inverted box stays one box here, while the game returns an empty shape.
     */
    public static VoxelShape create(AABB box) {
        return new VoxelShape(List.of(box));
    }

    public static VoxelShape or(VoxelShape a, VoxelShape b) {
        return join(a, b, BooleanOp.OR);
    }

    /**
     * Combines two shapes. OR keeps the boxes of both; AND keeps the overlaps of each pair of
     * boxes. Other operations are not needed by the mod.
     */
    public static VoxelShape join(VoxelShape a, VoxelShape b, BooleanOp op) {
        List<AABB> out = new ArrayList<>();
        if (op == BooleanOp.OR) {
            out.addAll(a.toAabbs());
            out.addAll(b.toAabbs());
        } else if (op == BooleanOp.AND) {
            for (AABB x : a.toAabbs()) {
                for (AABB y : b.toAabbs()) {
                    if (x.intersects(y)) {
                        out.add(new AABB(Math.max(x.minX, y.minX), Math.max(x.minY, y.minY), Math.max(x.minZ, y.minZ),
                                Math.min(x.maxX, y.maxX), Math.min(x.maxY, y.maxY), Math.min(x.maxZ, y.maxZ)));
                    }
                }
            }
        } else {
            throw new UnsupportedOperationException("Shapes.join: only OR and AND are supported by the stand-in");
        }
        return out.isEmpty() ? EMPTY : new VoxelShape(out);
    }
}
