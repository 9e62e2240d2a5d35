// Stand-in for the game's Camera: only the members the mod calls.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Where the view is: at the eyes of the entity it follows. */
public class Camera {
    private Vec3 position = Vec3.ZERO;

    /** Moves the camera to the entity's eyes. */
    public void setup(Entity entity) {
        // No third-person offset here, unlike the game.
        this.position = entity.getEyePosition();
    }

    public Vec3 getPosition() {
        return position;
    }
}
