/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.util;

import java.util.Random;

/** A source of random numbers. */
public interface RandomSource {
    static RandomSource create() {
        return new Random()::nextInt;
    }

    int nextInt(int bound);
}
