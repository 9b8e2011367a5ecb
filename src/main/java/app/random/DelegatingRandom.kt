/*
 * Adapts a java.util.Random to the Kotlin Random API. Each override forwards to the abstract
 * delegate, which subclasses supply, so the underlying source may change between calls.
 */
package app.random

import kotlin.random.Random

abstract class DelegatingRandom : Random() {

    abstract val delegate: java.util.Random

    override fun nextInt(): Int = delegate.nextInt()

    override fun nextInt(until: Int): Int  = delegate.nextInt(until)

    /**
     * Draws a full 32-bit int from the delegate and lets RandomBits.takeUpperBits keep bitCount
     * bits of it.
     */
    override fun nextBits(bitCount: Int): Int  = RandomBits.takeUpperBits(delegate.nextInt(), bitCount)

    override fun nextBoolean(): Boolean = delegate.nextBoolean()

    override fun nextBytes(array: ByteArray): ByteArray {
        delegate.nextBytes(array)
        return array
    }

    override fun nextDouble(): Double = delegate.nextDouble()

    override fun nextFloat(): Float = delegate.nextFloat()

    override fun nextLong(): Long = delegate.nextLong()
}
