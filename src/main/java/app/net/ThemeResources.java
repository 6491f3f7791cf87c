package app.net;

import android.content.Context;

public final class ThemeResources implements IntQuad {

    public final Context context;

    public ThemeResources(Context context) {
        this.context = context;
    }

    @Override
    public int getLeft() {
        // Each color falls back to its ARGB default when the resource is absent.
        return ResourceUtils.getColorOrDefault("bqmm_titlebar_bg", 0xFF2E2E2E);
    }

    @Override
    public int getTop() {
        return ResourceUtils.getColorOrDefault("bqmm_titletext_tc", 0xFFFFFFFF);
    }

    @Override
    public int getRight() {
        // The resource value or the dp(55) default is in pixels; it is returned in dp, as
        // TitleItemView converts the bar height to pixels itself.
        int barHeight = ResourceUtils.getDimensionOrDefault("bqmm_titlebar_height", ScreenUtils.dp2px(55.0F));
        return Math.round(ScreenUtil.pxToDp(context, barHeight));
    }

    @Override
    public int getBottom() {
        // The default of 19 goes through a toPx conversion.
        int fontSize = ResourceUtils.getDimensionOrDefault("bqmm_title_text_size", 19);
        return (int) ScreenUtil.dpToPxFloat(context, fontSize);
    }
}
