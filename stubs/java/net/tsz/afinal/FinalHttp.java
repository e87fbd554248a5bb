// Working replacement for net.tsz.afinal.FinalHttp, written from the app's calls: downloads a URL into a
// file on a worker thread, reporting progress (at most once a second, and at the end), then success with
// the file, or failure with the HTTP status (0 when there was none) and message.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Returns nothing, so a download cannot be stopped once begun, unlike afinal's FinalHttp,
     * whose download returns an HttpHandler that can stop the transfer.
     */
    public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                File file = new File(target);
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    status = conn.getResponseCode();
                    if (status / 100 != 2) throw new java.io.IOException("HTTP " + status + " " + conn.getResponseMessage());
                    final long count = conn.getContentLengthLong();
                    if (file.getParentFile() != null) file.getParentFile().mkdirs();
                    long current = 0, lastReport = 0;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[16384];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            current += n;
                            long now = System.currentTimeMillis();
                            if (now - lastReport >= 1000) {
                                lastReport = now;
                                progress(callBack, count, current);
                            }
                        }
                    } finally {
                        conn.disconnect();
                    }
                    progress(callBack, count, current);
                    final File done = file;
                    main.post(new Runnable() {
                        @Override
                        public void run() { callBack.onSuccess(done); }
                    });
                } catch (final Exception e) {
                    final int errorNo = status;
                    main.post(new Runnable() {
                        @Override
                        public void run() { callBack.onFailure(e, errorNo, String.valueOf(e.getMessage())); }
                    });
                }
            }
        }).start();
    }

    private void progress(final AjaxCallBack<File> callBack, final long count, final long current) {
        main.post(new Runnable() {
            @Override
            public void run() { callBack.onLoading(count, current); }
        });
    }
}
