/*
 * Opens the package detail screen for the package behind the emoji preview, passing the package in
 * the Intent extras under "EmojiPackages". It then queues a preview-page event that carries the
 * package guid and the current emoji guid.
 */
package app.net;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valnezo.store.activity.DTStoreEmojiDetailActivity;
import com.valnezo.store.activity.DTStorePackageDetailActivity;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

public class EmojiDetailClickListener implements View.OnClickListener {
	public final DTStoreEmojiDetailActivity activity;

	public EmojiDetailClickListener(DTStoreEmojiDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The whole click is ignored while the activity shows no package.
		if (DTStoreEmojiDetailActivity.getEmojiPackage(activity) != null) {
			// A missing download state is set to "0" before the package is serialized into the
			// extras, so the next screen receives a set value.
			if (DTStoreEmojiDetailActivity.getEmojiPackage(activity).getDownstate() == null) {
				DTStoreEmojiDetailActivity.getEmojiPackage(activity).setDownstate("0");
			}
			Intent intent = new Intent(activity, DTStorePackageDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("EmojiPackages", DTStoreEmojiDetailActivity.getEmojiPackage(activity));
			intent.putExtras(bundle);
			activity.launchActivity(activity, intent);
			// The event is queued after the launch call and reads the current emoji from the
			// activity at that moment.
			BQMMEventParam param = new BQMMEventParam();
			param.setPackageId(DTStoreEmojiDetailActivity.getEmojiPackage(activity).getGuid());
			param.setEmojiId(DTStoreEmojiDetailActivity.getCurrentEmoji(activity).getGuid());
			StoreHub.queueEvent(com.ixdetec.bqmmsdk.event.EventType.clickPackageItemOnEmojiPreviewPage.toString(), param);
		}
	}
}
