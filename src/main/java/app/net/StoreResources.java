/*
 * Looks up drawable and color resource ids by name in the host app's package. The ids are shared
 * through a static instance that init sets and getInstance returns.
 */
package app.net;

import android.content.Context;
import android.content.res.Resources;

public class StoreResources {
	/**
	 * Replaced on each init call; holders of an earlier object keep its ids.
	 */
	public static StoreResources instance;
	public final int backIcon;
	public final int settingIcon;
	public final int emojiFailIcon;
	public final int stickerFailIcon;
	public final int tipBackgroundColor;
	public final int tipTextColor1;
	public final int tipTextColor2;

	public StoreResources(Context context) {
		Resources resources = context.getResources();
		String packageName = context.getPackageName();

		// getIdentifier returns 0 for a name the package lacks, so a field of 0 means that
		// resource was not found.
		backIcon = resources.getIdentifier("dt_store_back", "drawable", packageName);
		settingIcon = resources.getIdentifier("dt_store_setting2x", "drawable", packageName);
		emojiFailIcon = resources.getIdentifier("dt_store_emoji_fail", "drawable", packageName);
		stickerFailIcon = resources.getIdentifier("dt_store_sticker_fail", "drawable", packageName);
		tipBackgroundColor = resources.getIdentifier("bqmm_message_tip_background_color", "color", packageName);
		tipTextColor1 = resources.getIdentifier("bqmm_message_tip_text_color_1", "color", packageName);
		tipTextColor2 = resources.getIdentifier("bqmm_message_tip_text_color_2", "color", packageName);
	}

	public static void init(Context context) {
		instance = new StoreResources(context);
	}

	/**
	 * Returns null until init has run.
	 */
	public static StoreResources getInstance() {
		return instance;
	}
}
