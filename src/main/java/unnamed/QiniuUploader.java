/*
 * Builds a new UploadManager on every call: the SDK's default setup when no host is set, otherwise
 * a fixed zone of that one host with HTTPS off. The put then runs, and its result reaches the
 * handler.
 */
package unnamed;

import com.lorvaria.cleaner.utils.AppSettings;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;

/**
 * Uploads a file to Qiniu's storage through Qiniu's SDK. The upload goes to Qiniu's own hosts,
 * unless the setting HOST_SETTING names another (host:port[/path], over plain http).
 */
public class QiniuUploader {
    public static final String HOST_SETTING = "qiniu_upload_host";

    public void upload(File file, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        // The null default means an absent setting selects the SDK's default hosts.
        String host = AppSettings.getString(HOST_SETTING, null);
        UploadManager uploadManager = host == null ? new UploadManager() : new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{host})).useHttps(false).build());
        uploadManager.put(file, key, token, handler, options);
    }
}
