// Stand-in for the game's WalkAnimationState: only the members the mod calls.
package net.minecraft.world.entity;

import net.minecraft.util.Mth;

/** The limb swing of a walking entity: a position that advances by a speed. */
public class WalkAnimationState {
    private float speedOld;
    private float speed;
    private float position;

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void update(float targetSpeed, float factor) {
        this.speedOld = speed;
        this.speed += (targetSpeed - speed) * factor;
        this.position += speed;
    }

    public float speed() {
        return speed;
    }

    public float speed(float partialTick) {
        return Mth.lerp(partialTick, speedOld, speed);
    }

    public float position() {
        return position;
    }

    public float position(float partialTick) {
        return position - speed * (1.0F - partialTick);
    }
}
