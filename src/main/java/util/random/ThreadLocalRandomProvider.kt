package util.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import util.random.base.RandomProvider

/**
 * Implementation of a [RandomProvider] to allow access to the RNG based on the thread it's used in.
 */
class ThreadLocalRandomProvider : RandomProvider() {

    /**
     * The upper bound is exclusive, and from must be below until or an IllegalArgumentException is
     * thrown.
     */
    override fun nextIntInRange(from: Int, until: Int): Int =
        ThreadLocalRandom.current().nextInt(from, until)

    override fun nextLongInRange(from: Long, until: Long): Long =
        ThreadLocalRandom.current().nextLong(from, until)

    /**
     * Returns the calling thread's instance, so it should not be handed to other threads.
     */
    override fun getRandom(): Random = ThreadLocalRandom.current()
}
