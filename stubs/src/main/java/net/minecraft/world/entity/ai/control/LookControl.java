// Stand-in for the game's LookControl: only the members the mod calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Turns the mob's head (and pitch) toward a point, set each tick by its goals. */
public class LookControl {
    /**
     * Snaps head yaw and pitch straight at the wanted point; the yMax and xMax limits the game
     * uses to turn gradually are ignored.
     */
    protected final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected int lookAtTicks;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(Entity entity, float yMax, float xMax) {
        setLookAt(entity.getX(), entity.getEyeY(), entity.getZ(), yMax, xMax);
    }

    public void setLookAt(double x, double y, double z) {
        setLookAt(x, y, z, 10.0F, 40.0F);
    }

    public void setLookAt(double x, double y, double z, float yMax, float xMax) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.lookAtTicks = 2;
    }

    public void tick() {
        if (lookAtTicks > 0) {
            lookAtTicks--;
            double dx = wantedX - mob.getX();
            double dy = wantedY - mob.getEyeY();
            double dz = wantedZ - mob.getZ();
            double h = Math.sqrt(dx * dx + dz * dz);
            mob.yHeadRot = (float) (Mth.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;
            mob.setXRot((float) -(Mth.atan2(dy, h) * (180.0 / Math.PI)));
        }
    }
}
