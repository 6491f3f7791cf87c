package app.net;

import android.text.TextUtils;

import com.ixdetec.sop.api.models.open.forms.BQMMEvent;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.util.HashMap;

public class EventSender {
    public EmojiRepository listener;

    public void sendEvent(BQMMEvent event) {
        EventLogger.getHandler().obtainMessage(0, new OpenIdCallback(this, null, event)).sendToTarget();
    }

    public static HashMap<String, ?> toParamMap(BQMMEventParam param) {
        HashMap<String, Object> map = new HashMap<>();
        try {
            if (param.getIndex() != -1)
                map.put("index", param.getIndex());
            if (!isNullOrEmpty(param.getDuration()))
                map.put("duration", param.getDuration());
            if (!isNullOrEmpty(param.getEmojiCode()))
                map.put("emojiCode", param.getEmojiCode());
            if (!isNullOrEmpty(param.getEmojiId()))
                map.put("emojiId", param.getEmojiId());
            if (!isNullOrEmpty(param.getIsNew()))
                map.put("isNew", param.getIsNew());
            if (!isNullOrEmpty(param.getPackageId()))
                map.put("packageId", param.getPackageId());
            if (param.getPromotion() != -1)
                map.put("promotion", param.getPromotion());
            if (!isNullOrEmpty(param.getCategoryId()))
                map.put("categoryId", param.getCategoryId());
            if (!isNullOrEmpty(param.getUnicodeString()))
                map.put("unicodeString", param.getUnicodeString());
            if (!isNullOrEmpty(param.getKeyword()))
                map.put("keyword", param.getKeyword());
            if (!isNullOrEmpty(param.getGifId()))
                map.put("gifId", param.getGifId());
            if (param.getCount() != -1)
                map.put("count", param.getCount());
            if (!TextUtils.isEmpty(param.getSessionId()))
                map.put("session_id", param.getSessionId());
            if (param.getPlayTime() > -1)
                map.put("play_time", param.getPlayTime());
            if (param.getFullscreen() > -1) {
                map.put("fullScreen", param.getFullscreen());
            }
            if (param.getVideoDetailUrl() != null) {
                map.put("video_detail_url", param.getVideoDetailUrl());
            }
            if (param.getUrl() != null) {
                map.put("url", param.getUrl());
            }
            if (param.getType() != null) {
                map.put("type", param.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.equals("");
    }

    public static EmojiRepository getListener(EventSender eventSender) {
        return eventSender.listener;
    }

    public static EmojiRepository setListener(EventSender eventSender, EmojiRepository listener) {
        eventSender.listener = listener;
        return listener;
    }
}
