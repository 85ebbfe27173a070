package i8;

import e8.ParameterChecksKt;
import h8.RandomSource;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Hands out the calling thread's ThreadLocalRandom, so each thread draws from its own generator
 * and threads never contend on one shared Random.
 */
public final class ThreadLocalRandomProvider extends RandomSource {
    @Override
    public Random getRandom() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        ParameterChecksKt.checkNotNullExpressionValue(random, "current()");
        return random;
    }
}
