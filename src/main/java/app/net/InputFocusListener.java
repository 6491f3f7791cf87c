/*
 * Reacts to focus changes of the input view held by a PopupHolder. Both callbacks return early
 * unless the popup should show and more than 900 ms have passed since its last showing, so a gap
 * of exactly 900 ms is still ignored. On focus it marks a pending show and, with empty text and a
 * promotion config, may clear results and pass the inputBoxFocus banner to AdClickHandler,
 * recording it as shown; on hide it clears the flag and dismisses the popup.
 */
package app.net;

import android.text.TextUtils;

import app.net.AssociationPopup.PopupHolder;

public class InputFocusListener implements InputStateListener {
    public final PopupHolder host;

    public InputFocusListener(PopupHolder host) {
        this.host = host;
    }

    @Override
    public void focusInput() {
        if (!PopupHolder.isShouldShow(host) || System.currentTimeMillis() - PopupHolder.getLastShowTime(host) <= 900)
            return;

        host.pendingShow = true;

        if (!TextUtils.isEmpty(PopupHolder.getInputView(host).getText()))
            return;

        AppConfig2 config = PromotionClient.getConfig();
        if (config == null)
            return;

        if (config.associationSwitch)
            PopupHolder.clearResultsOf(host);

        if (!config.inputboxFocusSwitch)
            return;

        EntranceConfig canvasConfig = config.findEntrance("inputBoxFocus");
        if (canvasConfig == null)
            return;

        BannerInfo result = canvasConfig.getBanner(PopupHolder.getActivity(host));
        if (result == null || result.open == null)
            return;

        AdClickHandler.handleClick(PopupHolder.getActivity(host), result.open, result.guid, "input", null, null);
        result.recordShown(PopupHolder.getActivity(host));
    }

    @Override
    public void hideInput() {
        if (!PopupHolder.isShouldShow(host) || System.currentTimeMillis() - PopupHolder.getLastShowTime(host) <= 900)
            return;

        host.pendingShow = false;
        PopupHolder.dismissPopupOf(host);
    }
}
