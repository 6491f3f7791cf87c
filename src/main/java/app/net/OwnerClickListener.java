/*
 * On click, tells the controller's callback to stop, and does nothing when the controller has no
 * callback.
 */
package app.net;

import android.view.View;

public class OwnerClickListener implements View.OnClickListener {
	public final VideoPlaybackController owner;

	public OwnerClickListener(VideoPlaybackController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (VideoPlaybackController.callbackOf(owner) != null) {
			VideoPlaybackController.callbackOf(owner).onStop();
		}
	}
}
