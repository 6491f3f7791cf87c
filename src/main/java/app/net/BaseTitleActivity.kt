/*
 * Builds titled activities on a shared root layout that holds a MultipleTitleBar and a root_view
 * FrameLayout. onCreate sets a fixed order: window setup, the root layout, optional full-height
 * content, the subclass's title bar setup, then the subclass layout is inflated into root_view and
 * initViews runs.
 */
package app.net

import android.os.Bundle
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.umbrella.im.xxcore.R
import com.umbrella.im.xxcore.ui.BaseAppCompatActivity
import com.umbrella.im.xxcore.util.StatusBarUtil
import com.umbrella.im.xxcore.widget.title.MultipleTitleBar

/**
 * 带标题栏的 Activity 基类
 */
abstract class BaseTitleActivity : BaseAppCompatActivity() {

    /**
     * Called from onCreate after the title bar background is set and before the subclass content
     * layout is inflated.
     */
    abstract fun setupTitleBar(titleBar: MultipleTitleBar)

    /**
     * contentViewFull 为 true 时调用：内容区铺到页面顶部，标题栏下移状态栏的高度。
     */
    fun adjustLayoutForTitleBar() {
        // Both view lookups need the root layout already set, so this only works after
        // setContentView in onCreate.
        val rootView = findViewById<FrameLayout>(R.id.root_view)
        // 修改约束，使 contentView 顶部连接到页面顶部
        rootView?.let {
            (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                // 清除对标题栏Bottom的约束
                this.topToBottom = ConstraintLayout.LayoutParams.UNSET
                // 添加对父容器Top的约束
                this.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            }
        }
        // 修复约束后统一调整标题栏顶部外边距
        val titleBar = findViewById<MultipleTitleBar>(R.id.title_bar)
        // 设置为状态栏高度
        titleBar?.let {
            (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                this.topMargin = StatusBarUtil.getStatusBarHeight(this@BaseTitleActivity)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 提前初始化 decorView
        window.decorView
        super.onCreate(savedInstanceState)

        initConfig(getTitleConfig())
        setupWindow()
        // 전체화면 설정 처리
        if (getTitleConfig().fullscreen) {
            StatusBarUtil.setFullscreen(this)
        }

        setContentView(R.layout.base_title_activity_root)

        // contentViewFull 为 true 时，内容区铺到页面顶部
        if (getTitleConfig().contentViewFull) {
            adjustLayoutForTitleBar()
        }
        initContent()
        val titleBar = findViewById<MultipleTitleBar>(R.id.title_bar)
        titleBar?.apply {
            this.setBackgroundColor(getTitleConfig().statusBarColor)
            // TitleBar 설정
            setupTitleBar(this)
        }

        // 자식 클래스의 콘텐츠 레이아웃 로드
        val rootView = findViewById<FrameLayout>(R.id.root_view)
        // The subclass layout is added as a child of root_view, so it sits wherever root_view is
        // constrained: below the title bar, or at the page top.
        layoutInflater.inflate(getContentLayoutId(), rootView)

        // 자식 클래스 뷰 초기화
        initViews(savedInstanceState)
    }
}
