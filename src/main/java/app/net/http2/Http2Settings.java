/*
 * Stores HTTP/2 settings in a ten-slot array indexed by setting id, with a bitmask recording which
 * ids have been set. The typed getters return the stored value only when its bit is set, and
 * otherwise a fixed or caller-supplied default.
 */
package app.net.http2;

import java.util.Arrays;

public final class Http2Settings {
    private int presentFlags;
    private final int[] values = new int[10];

    void reset() {
        this.presentFlags = 0;
        Arrays.fill(this.values, 0);
    }

    /**
     * Copies only the ids that are set in other, overwriting the same ids here and keeping all the
     * others.
     */
    void merge(Http2Settings other) {
        for (int i = 0; i < 10; i++) {
            if (other.isSet(i)) {
                set(i, other.get(i));
            }
        }
    }

    /**
     * Ids outside 0 to 9 are ignored. For example, set(4, 100) sets bit 16, so
     * getMaxConcurrentStreams(x) then returns 100.
     */
    Http2Settings set(int id, int value) {
        if (id >= 0) {
            int[] settingValues = this.values;
            if (id < settingValues.length) {
                this.presentFlags |= 1 << id;
                settingValues[id] = value;
            }
        }
        return this;
    }

    int get(int id) {
        // Does not check the bit, so an unset slot reads as 0.
        return this.values[id];
    }

    int getHeaderTableSize() {
        return (this.presentFlags & 2) != 0 ? this.values[1] : -1;
    }

    int getInitialWindowSize() {
        // Returns 65535 when id 7 has not been set.
        return (this.presentFlags & 128) != 0 ? this.values[7] : 65535;
    }

    int getMaxConcurrentStreams(int defaultValue) {
        return (this.presentFlags & 16) != 0 ? this.values[4] : defaultValue;
    }

    int getMaxFrameSize(int defaultValue) {
        return (this.presentFlags & 32) != 0 ? this.values[5] : defaultValue;
    }

    boolean isSet(int id) {
        return ((1 << id) & this.presentFlags) != 0;
    }

    int size() {
        // Counts the ids that have been set, not the array slots.
        return Integer.bitCount(this.presentFlags);
    }
}
