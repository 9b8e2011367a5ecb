/*
 * Static forwarders: every method passes its arguments unchanged to the same-named static method
 * of RangeFunctions, which this class also extends, and returns that result. The int and long
 * overloads of atLeast and atMost each reach the matching overload by argument type.
 */
package app.util.ranges;

import kotlin.random.Random;

public final class RandomRangesKt extends RangeFunctions {

    public static int atLeast(int value, int minimum) {
        return RangeFunctions.atLeast(value, minimum);
    }

    public static long atLeast(long value, long minimum) {
        return RangeFunctions.atLeast(value, minimum);
    }

    public static int atMost(int value, int maximum) {
        return RangeFunctions.atMost(value, maximum);
    }

    public static long atMost(long value, long maximum) {
        return RangeFunctions.atMost(value, maximum);
    }

    /**
     * Arguments go through in value, minimum, maximum order, so callers must keep that order
     * themselves.
     */
    public static int clamp(int value, int minimum, int maximum) {
        return RangeFunctions.clamp(value, minimum, maximum);
    }

    public static SteppedIntRange downTo(int start, int end) {
        return RangeFunctions.downTo(start, end);
    }

    public static int random(ClosedIntRange range, Random random) {
        return RangeFunctions.random(range, random);
    }

    public static SteppedIntRange step(SteppedIntRange progression, int step) {
        return RangeFunctions.step(progression, step);
    }

    public static ClosedIntRange until(int start, int end) {
        return RangeFunctions.until(start, end);
    }
}
