/*
 * Fixes the setup order: page settings, data, optional fullscreen, then content view, views and
 * listeners, so fullscreen is applied before setContentView and views exist before listeners
 * attach.
 */
package app.net

import android.os.Bundle
import com.umbrella.im.xxcore.ui.BaseAppCompatActivity
import com.umbrella.im.xxcore.util.StatusBarUtil

abstract class StatusBarActivity : BaseAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Makes sure the decor view exists before super.onCreate runs.
        window.decorView
        super.onCreate(savedInstanceState)
        initPages(pages)
        initData()
        if (pages.fullscreen) {
            if (pages.fullscreen) {
                StatusBarUtil.setFullscreen(this)
            }
        }
        setContentView(contentView())
        initView()
        initListener(savedInstanceState)
    }
}
