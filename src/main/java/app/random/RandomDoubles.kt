/*
 * Builds a Double by placing hiBits above 27 low bits and dividing the sum by 2^53.
 */
package app.random

fun fromBits(hiBits: Int, lowBits: Int): Double {
    return ((hiBits.toLong() shl 27) + lowBits) / (1L shl 53).toDouble()
}
