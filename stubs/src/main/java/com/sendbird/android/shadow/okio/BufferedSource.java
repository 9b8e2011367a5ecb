// Stands in for the SendBird v3 SDK's bundled copy of okio (in-memory, no server): BufferedSource, handed on to the served okio.
package com.sendbird.android.shadow.okio;

public interface BufferedSource extends okio.BufferedSource {
    /** As the SDK's copy declares it: without a checked IOException. */
    @Override
    void skip(long byteCount);
}
