/*
 * Hides the owning video detail view's chrome on click by starting its hide animator and setting
 * its toolbar and bottom bar to GONE.
 */
package app.net;

import android.view.View;

public class AnimatedHideClickListener implements View.OnClickListener {
	public final VideoDetailView owner;

	public AnimatedHideClickListener(VideoDetailView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		VideoDetailView.getHideAnimator(owner).start();
		VideoDetailView.getToolbar(owner).setVisibility(View.GONE);
		VideoDetailView.getBottomBar(owner).setVisibility(View.GONE);
	}
}
