// Stand-in for MNUpdateAPK (com.maning.updatelibrary, not served here): downloads a URL to a file with
// OkHttp, reporting progress on the main thread; cancleAll() stops every running download.
package com.maning.updatelibrary.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadFileUtils {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Set<Call> calls = ConcurrentHashMap.newKeySet();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private String url;
    private String downloadPath;

    public static DownloadFileUtils with() {
        return new DownloadFileUtils();
    }

    public DownloadFileUtils url(String url) {
        this.url = url;
        return this;
    }

    public DownloadFileUtils downloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
        return this;
    }

    public void execute(AbsFileProgressCallback callback) {
        main.post(callback::onStart);
        Call call = client.newCall(new Request.Builder().url(url).build());
        calls.add(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                calls.remove(call);
                main.post(call.isCanceled() ? callback::onCancle : () -> callback.onFailed(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code());
                    File file = new File(downloadPath);
                    if (file.getParentFile() != null) file.getParentFile().mkdirs();
                    long total = body.contentLength(), done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = Files.newOutputStream(file.toPath())) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            long current = done;
                            main.post(() -> callback.onProgress(current, total > 0 ? total : current, false));
                        }
                    }
                    long size = done;
                    calls.remove(call);
                    main.post(() -> {
                        callback.onProgress(size, size, true);
                        callback.onSuccess(downloadPath);
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    public static void cancleAll() {
        for (Call call : calls) call.cancel();
        calls.clear();
    }
}
