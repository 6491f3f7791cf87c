package app.net;

import android.text.TextUtils;

import app.net.InputBoxHelper.DialogHolder;

public class InputFocusListener implements InputStateListener {
    public final DialogHolder host;

    public InputFocusListener(DialogHolder host) {
        this.host = host;
    }

    @Override
    public void focusInput() {
        // Ignore focus changes while showing is off or within 900 ms of the last show.
        if (!DialogHolder.isShouldShow(host) || System.currentTimeMillis() - DialogHolder.getLastShowTime(host) <= 900)
            return;

        host.pendingShow = true;

        // pendingShow stays set even when the box already holds text; only an empty box goes on to
        // the entrance.
        if (!TextUtils.isEmpty(DialogHolder.getInputView(host).getText()))
            return;

        AppConfig2 config = PromotionClient.getConfig();
        if (config == null)
            return;

        // Results are cleared whenever this switch is on, even if the focus entrance below is off.
        if (config.associationSwitch)
            DialogHolder.clearResultsOf(host);

        if (!config.inputboxFocusSwitch)
            return;

        EntranceConfig canvasConfig = config.findEntrance("inputBoxFocus");
        if (canvasConfig == null)
            return;

        PromotionInfo result = canvasConfig.getBannerInfo(DialogHolder.getActivity(host));
        if (result == null || result.open == null)
            return;

        AdClickHandler.handleClick(DialogHolder.getActivity(host), result.open, result.guid, "input", null, null);
        // Marked shown only after the click handler has run.
        canvasConfig.markShown(DialogHolder.getActivity(host));
    }

    @Override
    public void hideInput() {
        if (!DialogHolder.isShouldShow(host) || System.currentTimeMillis() - DialogHolder.getLastShowTime(host) <= 900)
            return;

        host.pendingShow = false;
        DialogHolder.dismissPopupOf(host);
    }
}
