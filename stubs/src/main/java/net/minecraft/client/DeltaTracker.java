// Stand-in for the game's DeltaTracker: only the members the mod calls.
package net.minecraft.client;

/** Frame timing: how far the current frame is between two game ticks. */
public interface DeltaTracker {
    /**
     * DeltaTracker.ONE holds 1.0F, as the game's own constant does.
     */
    DeltaTracker ONE = new DefaultValue(1.0F);

    float getGameTimeDeltaPartialTick(boolean runsNormally);

    /** A tracker that always answers the same partial tick. */
    final class DefaultValue implements DeltaTracker {
        private final float value;

        public DefaultValue(float value) {
            this.value = value;
        }

        @Override
        public float getGameTimeDeltaPartialTick(boolean runsNormally) {
            return value;
        }
    }
}
