/*
 * Queues the apk at the backend's download path with the system DownloadManager, saves it in the
 * app's external downloads folder, and shows a toast that the download has started; a single
 * shared instance is reached through getInstance.
 */
package app.ad.reward

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import app.ServerConfig
import com.blankj.utilcode.util.ToastUtils

/**
 * Downloads the new version's apk from the backend with the system's DownloadManager, which shows
 * the progress in a notification.
 */
class UpdateDownloader private constructor() {

    fun download(context: Context) {
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(Uri.parse(ServerConfig.baseUrl + APK_PATH))
            .setTitle("金宝更新")
            .setMimeType("application/vnd.android.package-archive")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, APK_NAME)
        // enqueue returns at once, and the id it returns is not kept, so nothing here follows the
        // end of the download.
        manager.enqueue(request)
        ToastUtils.showShort("正在下载新版本")
    }

    companion object {
        private const val APK_PATH = "download/jinbao.apk"
        private const val APK_NAME = "jinbao.apk"

        private val downloader by lazy { UpdateDownloader() }

        @JvmStatic
        fun getInstance(): UpdateDownloader = downloader
    }
}
