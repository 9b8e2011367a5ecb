/*
 * Wraps an OkHttp response body so that each read from its source reports a download percentage to
 * the listener, counting offset bytes as already received. Length and content type come from the
 * wrapped body, and progress is only reported when the length is known.
 */
package in.obtelin.chat.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

public class ProgressResponseBody extends ResponseBody {
    private Response response;

    private FileDownloader.DownloadListener listener;

    /**
     * Bytes treated as already downloaded.
     */
    private long offset;

    public ProgressResponseBody(Response response, long offset, FileDownloader.DownloadListener
     listener) {
        this.response = response;
        this.offset = offset;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        return response.body().contentLength();
    }

    @Override
    public MediaType contentType() {
        return response.body().contentType();
    }

    @Override
    public BufferedSource source() {
        // Each call to source() builds a new forwarding source, so totalRead starts again at zero.
        ForwardingSource source = new ForwardingSource(response.body().source()) {
            private long totalRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // The -1 returned at end of stream is not added, so totalRead stays a byte count.
                totalRead += bytesRead != -1 ? bytesRead : 0;
                if (contentLength() != -1) {
                    // For example, offset 200, length 1000 and 500 bytes read give 700 * 100 /
                    // 1200 = 58 after integer division.
                    listener.onProgress((int) ((totalRead + offset) * 100 / (contentLength() +
                            offset)));
                }
                return bytesRead;
            }
        };
        return Okio.buffer(source);
    }
}
