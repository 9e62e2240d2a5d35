// Stand-in for the game's KeyboardInput: only the members the mod calls.
package net.minecraft.client.player;

import net.minecraft.client.Options;

/** Builds the movement input from the held movement keys. */
public class KeyboardInput extends Input {
    private final Options options;

    public KeyboardInput(Options options) {
        this.options = options;
    }

    private static float impulse(boolean positive, boolean negative) {
        if (positive == negative) {
            return 0.0F;
        }
        return positive ? 1.0F : -1.0F;
    }

    @Override
    public void tick(boolean isSneaking, float sneakingSpeedMultiplier) {
        this.up = options.keyUp.isDown();
        this.down = options.keyDown.isDown();
        this.left = options.keyLeft.isDown();
        this.right = options.keyRight.isDown();
        this.forwardImpulse = impulse(up, down);
        this.leftImpulse = impulse(left, right);
        this.jumping = options.keyJump.isDown();
        this.shiftKeyDown = options.keyShift.isDown();
        if (isSneaking) {
            this.leftImpulse *= sneakingSpeedMultiplier;
            this.forwardImpulse *= sneakingSpeedMultiplier;
        }
    }
}
