// Stand-in for Minecraft 1.20.1's RandomSource: a seeded random, backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

/**
 * Only four draws exist here, while Minecraft's RandomSource also has nextBoolean, nextGaussian
 * and others.
 */
public interface RandomSource {
    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            @Override
            public int m_188503_(int bound) {
                return random.nextInt(bound);
            }

            @Override
            public double m_188500_() {
                return random.nextDouble();
            }

            @Override
            public float m_188501_() {
                return random.nextFloat();
            }

            @Override
            public long m_188505_() {
                return random.nextLong();
            }
        };
    }

    /** nextInt(bound) */
    int m_188503_(int bound);

    /** nextDouble() */
    double m_188500_();

    /** nextFloat() */
    float m_188501_();

    /** nextLong() */
    long m_188505_();
}
