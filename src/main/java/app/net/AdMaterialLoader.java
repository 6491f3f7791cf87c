/*
 * Fetches ad material for an overlay item's ad position and hands the string response to the
 * caller's callback; title and summary formatting both yield null.
 */
package app.net;

import java.util.HashMap;

public class AdMaterialLoader extends BaseFilter {

   @Override
   public void handle(com.valnezo.overlay.OverlayItem overlayItem, BaseFilter.Callback2 callback) {
      HashMap<String, String> params = new HashMap<>();
      params.put("adPositionId", overlayItem.adPositionId);
      params.put("imei", com.valnezo.app.AppIdentity.installId);
      // The response is parsed as a plain string and routed through a wrapper that runs on the
      // current thread mode.
      AdClient.request("http://ads.example/adMaterialApi/getAdMaterial", params, new GaiResponseCallback(this, com.valnezo.app.scheduler.ThreadMode.Current, callback), Parser2.STRING_PARSER);
   }

   @Override
   public String formatTitle(AdInfo adinfo) {
      return null;
   }

   @Override
   public String formatSummary(AdInfo adinfo) {
      return null;
   }
}
