/*
 * Handles a send tap in the association popup. Image types 0, 1 and 3 are logged, packed into a
 * share record and sent, and then the popup closes. Any other type launches its promotion if it
 * has an open target, and otherwise just closes the popup.
 */
package app.net;

import android.app.Activity;
import android.text.TextUtils;

public class AssociationClickListener implements StickerPopupWindow.SendListener {

   public final AssociationPopup.PopupHolder host;

   public AssociationClickListener(AssociationPopup.PopupHolder holder) {
      this.host = holder;
   }

   @Override
   public void send(String text, String label, ImageInfo info, int position) {
      if (info.imageType == 0
              || info.imageType == 1
              || info.imageType == 3) {

         EventLogger.logEvent(info.guid, "close", "association_click_sticker", AssociationPopup.PopupHolder.getResults(host).getKeyword(), label);
         ShareInfo shareInfo = new ShareInfo();
         shareInfo.setText(text);
         shareInfo.setKey(info.guid);
         shareInfo.setSummary(info.text);
         shareInfo.setUrl(info.thumb);
         shareInfo.setTag(info.gifThumb);
         shareInfo.setIconUrl(info.main);
         shareInfo.setPosition(info.width);
         shareInfo.setCount(info.height);
         shareInfo.setImageUrl(info.md5);
         shareInfo.setLevel(info.classify);
         // The animated flag is true only when the string is exactly "1"; null or any other value
         // gives false.
         shareInfo.setEnabled(TextUtils.equals(info.isAnimated, "1"));
         shareInfo.setTimestamp(info.fileSize);
         // Sends the share record together with the current result page state: whether the end is
         // reached, the keyword, the tapped position and the page size.
         EventLogger.sendGif(AssociationPopup.PopupHolder.getResults(host).isEndReached(), AssociationPopup.PopupHolder.getResults(host).getKeyword(), position, AssociationPopup.PopupHolder.getResults(host).getPageSize(), shareInfo);
         // Type 0 gets no extra send event, while types 1 and 3 each log their own.
         if (info.imageType == 1) {
            EventLogger.logEvent(info.guid, "uaction", "association_1_send", AssociationPopup.PopupHolder.getResults(host).getKeyword(), label);
         } else if (info.imageType == 3) {
            EventLogger.logEvent(info.guid, "uaction", "association_3_send", AssociationPopup.PopupHolder.getResults(host).getKeyword(), label);
         }

         AssociationPopup.PopupHolder.getPopup(host).dismiss();
      } else {
         BannerInfo bannerInfo = info.promotionInfo;
         // A promotion without an open target has nothing to launch, so the popup is dismissed
         // instead; when a promotion is launched, the popup stays open.
         if (bannerInfo != null && bannerInfo.open != null) {
            EventLogger.logEvent(bannerInfo.guid, "close", "association_click_ad", null, null);
            Activity activity = AssociationPopup.PopupHolder.getActivity(host);
            BannerInfo promotion = info.promotionInfo;
            AdClickHandler.handleClick(activity, promotion.open, promotion.guid, "association_adclick", AssociationPopup.PopupHolder.getResults(host).getKeyword(), label);
         } else {
            AssociationPopup.PopupHolder.getPopup(host).dismiss();
         }
      }
   }
}
