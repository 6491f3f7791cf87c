package app.net;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

/**
 * 基本刷新或加载组件
 */
public interface RefreshComponent extends RefreshBase {

    //<editor-fold desc="RefreshLayout样式">

    /**
     * 定义 Header 数据和交互样式
     *
     * @return 样式
     */
    @NonNull
    SyncMode getSpinnerStyle();
    //</editor-fold>

    //<editor-fold desc="刷新事件触发">
    /**
     * 初始化
     *
     * @param refreshLayout RefreshLayout
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onInitialized(@NonNull RefreshController refreshLayout, int refreshView, int scrollView);

    /**
     * 正在被拖动
     *
     * @param percent   拖动的百分比
     * @param offset    拖动的偏移量
     * @param offsetMax 最大偏移量
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onPullingDown(float percent, int offset, int offsetMax);

    /**
     * 释放时
     *
     * @param refreshLayout RefreshLayout
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onReleased(@NonNull RefreshController refreshLayout, int refreshView, int scrollView);

    /**
     * 开始动画
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onStartAnimator(@NonNull RefreshController refreshLayout, int refreshView, int scrollView);

    /**
     * 动画结束
     *
     * @param refreshLayout RefreshLayout
     * @param success       数据是否成功刷新或加载
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    int onFinish(@NonNull RefreshController refreshLayout, boolean success);

    /**
     * 状态改变事件
     *
     * @param isDragging    是否正在被拖动
     * @param percent       拖动的百分比
     * @param offset        拖动的偏移量
     * @param refreshHeight 刷新高度
     * @param maxDragHeight 最大拖动高度
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onMoving(boolean isDragging, float percent, int offset, int refreshHeight, int maxDragHeight);

    /**
     * 是否支持水平拖动
     *
     * @return 是否支持水平拖动
     */
    boolean isSupportHorizontalDrag();

    /**
     * 包装视图
     */
    @NonNull
    View getView();

    /**
     * 颜色改变
     *
     * @param colors 颜色
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void setPrimaryColors(@ColorInt int... colors);

    //</editor-fold>
}
