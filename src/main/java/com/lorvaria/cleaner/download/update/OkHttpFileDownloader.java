/*
 * Downloads an update file over HTTP GET with one shared OkHttpClient. It streams the response
 * body into the target file and reports progress and completion through the FileDownloader base.
 */
package com.lorvaria.cleaner.download.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.FileDownloader;

public class OkHttpFileDownloader extends FileDownloader {
    private static OkHttpClient httpClient = new OkHttpClient();

    @Override
    protected void download(String apkUrl, File saveTo) throws Exception {
        Request request = new Request.Builder().url(apkUrl).get().build();
        Call call = httpClient.newCall(request);

        // Any old file at the target path is deleted before the request, and the stream below also
        // opens it in overwrite mode.
        saveTo.delete();

        try (Response response = call.execute()) {
            // 如果状态码不为2xx 则抛出下载失败
            if (response.code() < 200 || response.code() >= 300) {
                throw new RuntimeException("下载失败");
            }

            // contentLength is -1 when the server sends no length, and that value is passed
            // unchanged to notifyProgress.
            long fileSize = response.body().contentLength();
            InputStream contentStream = response.body().byteStream();
            try (OutputStream fileOutputStream = new FileOutputStream(saveTo, false)) {
                byte[] cache = new byte[8192];
                int readLength;
                int downloaded = 0;
                long lastUpdate = System.currentTimeMillis();
                while ((readLength = contentStream.read(cache)) != -1) {
                    fileOutputStream.write(cache, 0, readLength);
                    // Each 8 KB chunk is flushed to the file as soon as it is written.
                    fileOutputStream.flush();
                    downloaded += readLength;
                    if (System.currentTimeMillis() - lastUpdate > 1000) {
                        notifyProgress(downloaded, fileSize);
                    }
                }
            }
        }

        // Reached only when the loop ends normally and both streams are closed; a non-2xx status
        // or a read error throws before this line.
        notifyComplete(saveTo);

    }
}
