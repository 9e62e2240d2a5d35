// Stand-in for the game's Frustum: only the members the mod calls.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

/** The stand-in sees everything: every box is inside the view. */
public class Frustum {
    public boolean isVisible(AABB box) {
        return true;
    }
}
