/*
 * Downloads one resource asynchronously and writes it under UpdateProxy.rootPath, then reports
 * through ResCallback. The relative path from ComConst.getRelativURL is appended both to HOST_PATH
 * for the request and to rootPath for the target, so the cache mirrors the server layout. The
 * callback runs on OkHttp's background thread and receives the caller's original file argument. It
 * gets false on a network failure, a non-2xx response or a write error.
 */
package com.belretix.mobile.xxsy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 资源下载: 从 HOST_PATH 取文件, 写入缓存目录
 */
public class ResourceUtils {
    /**
     * One client is shared by all downloads, so they reuse its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void download(final String file, final ResCallback callback) {
        final String relative = ComConst.getRelativURL(file);
        Request request = new Request.Builder().url(ComConst.HOST_PATH + relative).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.callback(file, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    callback.callback(file, false);
                    return;
                }
                // Reads the whole body into memory before writing, and bytes() closes the body.
                byte[] data = response.body().bytes();
                try {
                    File target = new File(UpdateProxy.rootPath + relative);
                    // Creates any missing directories so the output stream can open a nested path.
                    target.getParentFile().mkdirs();
                    FileOutputStream output = new FileOutputStream(target);
                    output.write(data);
                    output.close();
                } catch (Exception e) {
                    // A failed write is reported to UpdateProxy before the callback gets false.
                    UpdateProxy.saveFileError();
                    callback.callback(file, false);
                    return;
                }
                callback.callback(file, true);
            }
        });
    }
}
