/*
 * Contract for a refresh layout controller that has a header above its content and a footer below
 * it. Most setters and finish calls return the controller, so calls can be chained. The boolean
 * queries report the current refresh, load-more and enablement state, and getState returns the
 * library's RefreshState value. Range annotations on several rate setters document the float
 * values they accept.
 */
package app.net;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.constant.RefreshState;

public interface RefreshController {
    RefreshController resetNoMoreData();

    RefreshController setOnClickHandler(ViewClickHandler viewClickHandler);

    RefreshController setEnableRefresh(boolean z);

    RefreshController setEnableLoadMore(boolean z);

    boolean isStateAt(int i);

    RefreshController setEnableOverScroll(boolean z);

    boolean isRefreshing();

    RefreshController finishRefresh();

    RefreshController setContentId(@IdRes int i);

    RefreshController setEnableAutoLoadMore(boolean z);

    RefreshController setRefreshContent(@NonNull View view);

    RefreshController setEnableNestedScroll(boolean z);

    /**
     * Annotated to accept values from 1.0 to 10.0 inclusive.
     */
    RefreshController setDragRate(@FloatRange(from = 1.0d, to = 10.0d) float f);

    RefreshController setHeaderHeight(int i);

    boolean animateHeader(int i, int i2, float f, boolean z);

    boolean isLoadingMore();

    RefreshController setRefreshFooter(@NonNull EnabledSetter enabledSetter);

    RefreshController setFooterHeight(int i);

    /**
     * Annotated to accept values from 0.0 to 1.0 inclusive.
     */
    RefreshController setHeaderTriggerRate(@FloatRange(from = 0.0d, to = 1.0d) float f);

    /**
     * Overload of setRefreshContent that takes two int arguments in addition to the view.
     */
    RefreshController setRefreshContent(@NonNull View view, int i, int i2);

    RefreshController setEnableLoadMoreWhenContentNotFull(boolean z);

    boolean hasStateOf(int i);

    RefreshController setHeaderMaxDragRate(float f);

    RefreshController setReboundDuration(int i);

    /**
     * Uses the same 1.0 to 10.0 range as setDragRate.
     */
    RefreshController setFooterMaxDragRate(@FloatRange(from = 1.0d, to = 10.0d) float f);

    RefreshController finishLoadMore();

    RefreshController setFooterId(@IdRes int i);

    RefreshController setNoMoreData(boolean z);

    boolean isLoadMoreEnabled();

    RefreshController setHeaderInsetStart(int i);

    RefreshController setEnableHeaderTranslation(boolean z);

    /**
     * Uses the same 0.0 to 1.0 range as setHeaderTriggerRate.
     */
    RefreshController setFooterTriggerRate(@FloatRange(from = 0.0d, to = 1.0d) float f);

    RefreshController setEnableFooterTranslationContent(boolean z);

    RefreshController autoRefresh();

    RefreshController setPlaybackListener(PlaybackListener pageChangeListener);

    boolean isRefreshEnabled();

    /**
     * Overload that takes two int arguments in addition to the header, in the same shape as
     * setFooter.
     */
    RefreshController setHeader(@NonNull AppConfig appConfig, int i, int i2);

    RefreshController finishLoadMoreWithNoData();

    boolean animateFooter(int i, int i2, float f, boolean z);

    RefreshController resetState();

    RefreshController setFooterTranslationRate(float f);

    RefreshController setReboundRate(float f);

    RefreshController setHeaderId(@IdRes int i);

    RefreshController finishRefreshDelayed(int i, boolean z, boolean z2);

    RefreshController setEnableScrollContentWhenLoaded(boolean z);

    RefreshController setInterpolator(@NonNull Interpolator interpolator);

    RefreshController setLifecycleSource(LifecycleEventSource lifecycleEventSource);

    RefreshController setHeaderMinHeight(int i);

    RefreshController setAccentColorRes(@ColorRes int... iArr);

    RefreshController setFooterMinHeight(int i);

    boolean isLoadMoreDone();

    RefreshController setEnablePureScroll(boolean z);

    RefreshController setFooter(@NonNull EnabledSetter enabledSetter, int i, int i2);

    RefreshController setEnableOverScrollBounce(boolean z);

    RefreshController setEnableHeaderFollow(boolean z);

    RefreshController setEnableFooterBounce(boolean z);

    RefreshController setEnableLoading(boolean z);

    /**
     * Annotated to accept values from 0.0 to 1.0 inclusive.
     */
    RefreshController setLoadRate(@FloatRange(from = 0.0d, to = 1.0d) float f);

    RefreshController setEnableClipHeader(boolean z);

    RefreshController setEnableClipFooter(boolean z);

    RefreshController setDragFriction(float f);

    @NonNull
    ViewGroup getLayout();

    @Nullable
    EnabledSetter getRefreshFooter();

    @Nullable
    AppConfig getRefreshHeader();

    @NonNull
    RefreshState getState();

    RefreshController setRefreshHeader(@NonNull AppConfig appConfig);

    /**
     * Overload of finishLoadMore with extra arguments, one of them a boxed Boolean that can be
     * null.
     */
    RefreshController finishLoadMore(int i, boolean z, Boolean bool);

    boolean isLoading();

    RefreshController setRefreshHeaderId(@IdRes int i);

    RefreshController setEnableHeaderScroll(boolean z);

    RefreshController setEnableFooterNoMore(boolean z);

    RefreshController setEnableLoadMoreFromBottom(boolean z);

    RefreshController setFooterMaxHeight(int i);

    RefreshController setOnRefreshListener(ResultListener2 resultListener2);

    RefreshController setOnMultiListener(ComposedListener composedListener);

    RefreshController setPrimaryColors(@ColorInt int... iArr);
}
