/*
 * Defines callbacks for HTTP/2 stream events, each identified by stream id: data frames, stream
 * resets, header blocks and incoming requests. The data callback receives the source positioned at
 * the payload, the payload's byte count, and whether the stream has finished.
 */
package app.net.http2;

import com.sendbird.android.shadow.okhttp3.internal.http2.ErrorCode;

import java.util.List;

public interface Http2Listener {
    // Default listener: discards pushed data and accepts every request, header block and reset.
    public static final Http2Listener DEFAULT = new Http2Listener() {
        @Override
        public boolean onData(int streamId, com.sendbird.android.shadow.okio.BufferedSource source, int byteCount, boolean inFinished) {
            // Skips exactly byteCount bytes, so the discarded payload is not left in the source
            // for whatever reads it next.
            source.skip(byteCount);
            return true;
        }

        @Override
        public void onRstStream(int streamId, ErrorCode errorCode) {
        }

        @Override
        public boolean onHeaders(int streamId, List<Http2Header> headerBlock, boolean inFinished) {
            return true;
        }

        @Override
        public boolean onRequest(int streamId, List<Http2Header> requestHeaders) {
            return true;
        }
    };

    boolean onData(int streamId, com.sendbird.android.shadow.okio.BufferedSource source, int byteCount, boolean inFinished);

    void onRstStream(int streamId, ErrorCode errorCode);

    boolean onHeaders(int streamId, List<Http2Header> headerBlock, boolean inFinished);

    boolean onRequest(int streamId, List<Http2Header> requestHeaders);
}
