// Stand-in for OkGo's FileCallback (com.lzy.okgo): saves the response body to destDir/fileName with download progress.
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileCallback extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String name = destFileName;
        // With no file name given, the name comes only from the URL's last path segment, unlike
        // OkGo, which first reads the Content-Disposition header.
        if (name == null || name.isEmpty()) {
            java.util.List<String> seg = response.request().url().pathSegments();
            name = seg.get(seg.size() - 1);
        }
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, name);
        long total = response.body().contentLength(), done = 0, last = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                done += n;
                long now = System.currentTimeMillis();
                if (now - last >= 100 || done == total) {
                    last = now;
                    Progress p = new Progress(done, total);
                    OkGo.getInstance().runOnUiThread(() -> downloadProgress(p));
                }
            }
        }
        return file;
    }
}
