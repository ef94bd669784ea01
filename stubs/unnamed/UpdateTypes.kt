// Stand-in for the update library behind the app's download/update package (org.lzh.framework.
// updatepluginlib, not served; its types' names were lost, so they stand in package unnamed): the
// update, the hooks that the app fills (strategy, file check, files, download, request, UI) and the
// Updater that runs one download with them: it creates the file, downloads it with the worker on a
// thread of its own, reports start, progress, completion or failure to the UI on the main thread,
// and the UI asks the Updater's installer to install.
package unnamed

import android.app.Activity
import android.os.Handler
import android.os.Looper
import java.io.File

/** One update: where its file comes from, and its version. */
class UpdateInfo(val url: String?, val versionName: String)

abstract class UpdateStrategy {
    abstract fun isEnabled(): Boolean

    abstract fun isSilentDownload(): Boolean

    abstract fun shouldPrompt(updateStatus: UpdateInfo): Boolean
}

abstract class UpdateTask {
    @Throws(Exception::class)
    protected abstract fun shouldRun(): Boolean

    @Throws(Exception::class)
    protected abstract fun run()
}

interface DownloadCallback {
    fun onStart()

    fun onComplete(apkFile: File)

    fun onProgress(downloaded: Long, total: Long)

    fun onError(throwable: Throwable)
}

/** The UI of a download: a callback for each download, and the updater that runs it. */
abstract class DownloadUiFactory {
    @JvmField
    var updater: Updater? = null

    abstract fun createCallback(updateStatus: UpdateInfo, activity: Activity): DownloadCallback
}

abstract class FileDownloader {
    private val mainThread = Handler(Looper.getMainLooper())
    private lateinit var callback: DownloadCallback

    @Throws(Exception::class)
    protected abstract fun download(url: String?, saveTo: File)

    protected fun notifyProgress(downloaded: Long, total: Long) {
        mainThread.post { callback.onProgress(downloaded, total) }
    }

    protected fun notifyComplete(file: File) {
        mainThread.post { callback.onComplete(file) }
    }

    fun start(url: String?, saveTo: File, callback: DownloadCallback) {
        this.callback = callback
        callback.onStart()
        Thread({
            try {
                download(url, saveTo)
            } catch (e: Exception) {
                mainThread.post { callback.onError(e) }
            }
        }, "update-download").start()
    }
}

class RequestInfo(val url: String, val method: String, val params: Map<String, String>?)

abstract class RequestWorker {
    @Throws(Exception::class)
    protected abstract fun request(query: RequestInfo): String
}

abstract class UpdateFileCreator {
    abstract fun createNormalFile(updateStatus: UpdateInfo): File

    abstract fun createDaemonFile(updateStatus: UpdateInfo): File
}

class Updater(
    private val update: UpdateInfo,
    private val files: UpdateFileCreator,
    private val downloader: FileDownloader,
    private val ui: DownloadUiFactory,
    val installer: Installer
) {
    /** What is done with the downloaded file once the UI asks for it. */
    fun interface Installer {
        fun install(activity: Activity?)
    }

    fun start(activity: Activity) {
        ui.updater = this
        downloader.start(update.url, files.createNormalFile(update), ui.createCallback(update, activity))
    }
}
