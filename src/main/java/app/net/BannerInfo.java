/*
 * Describes one promotional banner read from JSON and decides whether it may be shown now. The
 * JSON constructor uses defaults for missing keys, and toJson writes the same keys back.
 * shouldShow and recordShown share one SharedPrefs store and two keys derived from guid.
 * recordShown stamps the time and bumps the count, and shouldShow later checks those against the
 * time window, the hour interval and the show limit.
 */
package app.net;

import android.content.Context;

import com.valnezo.app.promotion.Promotion;
import com.valnezo.app.storage.SharedPrefs;

import org.json.JSONObject;

public class BannerInfo implements JsonConvertible {
    public static final JsonParser<BannerInfo> CREATOR = new BannerInfoParser();

    public static final JsonItemParser<Integer> INTEGER_CREATOR = new IntegerItemParser();

    public final String guid;
    public final long beginTime, endTime;
    public final int showTimes;
    public final double showIntervals;
    public final String[] textList = new String[2];
    public final Integer[] textColors = new Integer[2];
    public final String promotionIcon;
    public final Promotion open;
    public final TextBlock picInfo;

    public final EntranceConfig.KeyName lastShownKey;
    public final EntranceConfig.KeyName showCountKey;

    /**
     * Empty banner with no time bounds, no interval and no show limit. Its text arrays stay
     * all-null and both tracking keys are null.
     */
    public BannerInfo() {
        guid = null;
        beginTime = 0;
        endTime = Long.MAX_VALUE;
        showTimes = -1;
        showIntervals = 0;
        promotionIcon = null;
        open = null;
        picInfo = null;
        lastShownKey = null;
        showCountKey = null;
    }

    public BannerInfo(JSONObject json) {
        final JsonWrapper reader = new JsonWrapper(json);

        guid = reader.getStringOrNull("guid");
        // Missing times default to an open window from 0 to Long.MAX_VALUE, and a missing
        // show_times defaults to -1, which means unlimited.
        beginTime = reader.getLong("promotion_begin_time", 0L);
        endTime = reader.getLong("promotion_end_time", Long.MAX_VALUE);
        showTimes = reader.getInt("show_times", -1);
        showIntervals = reader.getDouble("show_intervals", 0.0);
        promotionIcon = reader.getStringOrNull("promotion_icon");
        reader.fillStringArray("promotion_text_list", textList);
        reader.fillArray("promotion_text_color", textColors, INTEGER_CREATOR);
        open = reader.getObject("promotion_open", new StoreJsonParser());
        picInfo = reader.getValue("pic_info", TextBlock.CREATOR);

        // Java turns a null guid into the text "null" here, so all banners without a guid share
        // one pair of counters. Banners with the same guid share counters too.
        lastShownKey = new EntranceConfig.KeyName(guid + "\"s");
        showCountKey = new EntranceConfig.KeyName(guid + "\"t");
    }

    public boolean shouldShow(Context context) {
        final SharedPrefs status = new SharedPrefs("valnezo.api.plus.STATUS.entries", context);
        // A banner that was never shown reads -1, so the interval is measured against the whole
        // epoch and passes.
        final long lastShown = status.getLong2(lastShownKey, -1L);
        final int showCount = status.getInt2(showCountKey, 0);

        final long now = System.currentTimeMillis();
        // Example: showIntervals 1.5 requires 5,400,000 ms since the last show. showTimes -1 never
        // limits; with showTimes 3 the check passes while the stored count is 0 to 2.
        return now >= this.beginTime && now < this.endTime //within valid range.
                && now - lastShown > this.showIntervals * 3600000.0 //show interval (hours) elapsed
                && (this.showTimes < 0 || showCount < this.showTimes); //show count within limit
    }

    public void recordShown(Context context) {
        final SharedPrefs status = new SharedPrefs("valnezo.api.plus.STATUS.entries", context);
        // The count is read and written back plus one, together with the current time, in a single
        // apply.
        final int showCount = status.getInt2(showCountKey, 0);

        status.edit2().putLong(lastShownKey.getKey(), System.currentTimeMillis())
                .putInt(showCountKey.getKey(), showCount + 1)
                .apply();
    }

    @Override
    public JSONObject toJson() {
        final JsonBuilder builder = new JsonBuilder();

        builder.put("guid", guid);
        builder.put("promotion_begin_time", beginTime);
        builder.put("promotion_end_time", endTime);
        builder.putInt("show_times", showTimes);
        builder.put("show_intervals", showIntervals);
        builder.put("promotion_icon", promotionIcon);
        builder.putArray("promotion_text_list", textList);
        builder.putArray("promotion_text_color", textColors);
        builder.putModel("promotion_open", open);
        builder.putModel("pic_info", picInfo);

        return builder.json;
    }
}
