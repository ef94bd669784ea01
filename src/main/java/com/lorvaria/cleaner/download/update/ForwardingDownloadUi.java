/*
 * A download UI factory that shows nothing itself and passes every download event on to the one
 * callback given at construction. Each createCallback call returns a new wrapper, but all wrappers
 * share the same target, so events from several downloads reach one listener. The updateStatus and
 * activity arguments are ignored.
 */
package com.lorvaria.cleaner.download.update;

import android.app.Activity;

import java.io.File;

import unnamed.DownloadCallback;
import unnamed.DownloadUiFactory;
import unnamed.UpdateInfo;

public class ForwardingDownloadUi extends DownloadUiFactory {
    private DownloadCallback callback;

    public ForwardingDownloadUi(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public DownloadCallback createCallback(UpdateInfo updateStatus, Activity activity) {
        return new DownloadCallback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onComplete(File apkFile) {
                callback.onComplete(apkFile);
            }

            @Override
            public void onProgress(long downloaded, long total) {
                callback.onProgress(downloaded, total);
            }

            @Override
            public void onError(Throwable throwable) {
                callback.onError(throwable);
            }
        };
    }
}
