/*
 * Listener that receives loaded banners keyed by string.
 */
package app.net;

import java.util.Map;

public interface MapListener extends AdRequest {

	void onBannersLoaded(Map<String,BannerInfo> banners);
	
}
