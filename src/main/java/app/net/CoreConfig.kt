/*
 * Holds the library's process-wide application and mode, and sets up shared services in one call.
 * init2 must run before requireApplication, which throws until an application is stored. init2
 * stores the app and mode first, then initializes the app status manager, the network layer with
 * the base URL and Gson, the object storage client, and the downloader.
 */
package app.net

import android.app.Application
import com.google.gson.Gson
import com.umbrella.im.xxcore.alioss.XOSSClient
import com.umbrella.im.xxcore.constant.BackgroundStatus
import com.umbrella.im.xxcore.http.Net
import com.umbrella.im.xxcore.http.down.DownLoader
import com.umbrella.im.xxcore.manager.AppStatusManager

class CoreConfig {
    companion object {
        private var application:Application? = null
        /**
         * Stays 1 until init2 overwrites it.
         */
        var mode = 1
        fun setBackgroundStatus(state: BackgroundStatus) {
            AppStatusManager.instance.setBackgroundStatus(state)
        }

        fun requireApplication(): Application {
            if (application == null)
                throw RuntimeException("Lib of Core is not init")
            return application!!
        }
        fun init2(
            app: Application,
            baseUrl: String,
            bucket: String,
            endpoint: String,
            gson: Gson = Gson(),
            downLoadPath: String,
            mode: Int
        ) {
            application = app

            // The Companion prefix is needed because the mode parameter shadows this property.
            Companion.mode = mode

            AppStatusManager.instance.init(app)

            Net.netWork.init(baseUrl, gson)

            HttpConfig.baseUrl = baseUrl

            XOSSClient.getInstance().init(endpoint, bucket)

            DownLoader.getInstance().init(DownSchedule.instance, downLoadPath, 3)

        }
    }
}
