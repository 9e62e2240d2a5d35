// Stand-in for the game's RandomSource: only the members the mod calls.
package net.minecraft.util;

import java.util.Random;

/** A random number source; create() gives one backed by java.util.Random. */
public interface RandomSource {
    static RandomSource create() {
        return create(System.nanoTime());
    }

    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            @Override
            public int nextInt(int bound) {
                return r.nextInt(bound);
            }

            @Override
            public boolean nextBoolean() {
                return r.nextBoolean();
            }

            @Override
            public float nextFloat() {
                return r.nextFloat();
            }

            @Override
            public double nextDouble() {
                return r.nextDouble();
            }
        };
    }

    int nextInt(int bound);

    /** A value around mode, spread evenly up to deviation either side (a triangle distribution). */
    default double triangle(double mode, double deviation) {
        return mode + deviation * (nextDouble() - nextDouble());
    }

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();
}
