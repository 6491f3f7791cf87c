/*
 * A bare full-screen player: the view is built in code, the path comes from the launching Intent,
 * and start() is how callers pass that Intent's extras in.
 */
package app.net

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.VideoView
import com.luck.picture.lib.entity.LocalMedia

/** Plays the video of the "mediaKey" extra (a LocalMedia) full screen. */
class VideoPlayActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val video = VideoView(this)
        setContentView(video)
        // If the extra or its path is missing, the block is skipped and the screen shows an empty
        // VideoView.
        intent.getParcelableExtra<LocalMedia>("mediaKey")?.path?.let {
            video.setVideoPath(it)
            video.start()
        }
    }

    companion object {
        /** Opens the player with these extras; the request code is that of the opener. */
        @JvmStatic
        fun start(context: Context, args: Bundle, requestCode: Int) {
            val intent = Intent(context, VideoPlayActivity::class.java).putExtras(args)
            // Only an Activity can receive a result, so any other context gets a plain start and
            // requestCode is ignored.
            if (context is Activity) context.startActivityForResult(intent, requestCode) else context.startActivity(intent)
        }
    }
}
