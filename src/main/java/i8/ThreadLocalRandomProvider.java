/*
 * Supplies Kotlin's platform-backed Random with the calling thread's ThreadLocalRandom, fetched
 * anew on each getImpl call.
 */
package i8;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.AbstractPlatformRandom;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomProvider extends AbstractPlatformRandom {
    @Override
    public Random getImpl() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        // Throws if current() returned null.
        Intrinsics.checkNotNullExpressionValue(random, "current()");
        return random;
    }
}
