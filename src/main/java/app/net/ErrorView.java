/*
 * Status panel that shows a loading, empty or network-error state. Its inner layout comes from
 * StoreViews, and the child views are found through an id map stored in that layout's tag.
 * setState chooses the picture, the text, the progress bar and whether taps retry. Clicks on the
 * panel reach onClick, which calls retryListener only while retry is enabled. Hiding through hide
 * or setVisibility(GONE) records the GONE state.
 */
package app.net;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Map;

public class ErrorView extends LinearLayout implements View.OnClickListener {
    /**
     * These are the state codes setState handles; any other value only makes the view visible and
     * leaves state unchanged.
     */
    private static final int NETWORK_ERROR = 1;
    private static final int LOADING = 2;
    private static final int EMPTY = 3;
    private static final int GONE = 4;
    public int state = LOADING;
    public View.OnClickListener retryListener;
    public ImageView errorImage;
    public boolean retryEnabled = true;
    public View layout;
    public TextView errorText;
    public ProgressBar progressBar;
    public String errorMessage = "";

    public ErrorView(Context context) {
        super(context);
        initViews();
    }

    public static boolean isRetryEnabled(ErrorView view) {
        return view.retryEnabled;
    }

    public static View.OnClickListener getRetryListener(ErrorView view) {
        return view.retryListener;
    }

    private void initViews() {
        layout = StoreViews.createErrorView(getContext());
        // The tag map supplies the child view ids by key, so each of the three keys must be
        // present, or unboxing the missing id throws.
        Map errorViewT = (Map) this.layout.getTag();
        errorImage = (ImageView) layout.findViewById((Integer) errorViewT.get("errorLayoutImageView"));
        errorText = (TextView) layout.findViewById((Integer) errorViewT.get("errorLayoutTextView"));
        progressBar = (ProgressBar) layout.findViewById((Integer) errorViewT.get("errorLayoutProgress"));
        this.setBackgroundColor(Color.WHITE);
        setOnClickListener(this);
        // The view starts in the loading state, so retry stays off until a later state turns it
        // on.
        setState(LOADING);
        errorImage.setOnClickListener(new ClickDelegate(this));
        addView(layout);
    }

    public void hide() {
        this.state = GONE;
        this.setVisibility(View.GONE);
    }

    public void setState(int state) {
        // Visibility is set first so every visible state shows; the GONE case then hides the view
        // again.
        setVisibility(View.VISIBLE);
        switch (state) {
            case GONE:
                hide();
                break;
            case NETWORK_ERROR:
                this.state = NETWORK_ERROR;
                // Offline shows the network picture, otherwise the failed-load one.
                if (!NetworkChecker.isNetworkAvailable(getContext())) {
                    errorImage.setBackgroundDrawable(
                            DrawableHelper.loadAssetDrawable("bqmm_page_icon_network.png", getContext()));
                } else {
                    errorImage.setBackgroundDrawable(DrawableHelper.loadAssetDrawable("bqmm_failload.png",
                            getContext()));
                }
                errorImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                errorText.setText(DownloadButtonState.texts.failedText);
                // Error and empty states accept taps for retry, while loading turns retry off.
                retryEnabled = true;
                break;
            case EMPTY:
                errorImage.setBackgroundDrawable(DrawableHelper.loadAssetDrawable("bqmm_page_icon_empty.png",
                        getContext()));
                errorImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                updateErrorText();
                retryEnabled = true;
                this.state = EMPTY;
                break;
            case LOADING:
                this.state = LOADING;
                progressBar.setVisibility(View.VISIBLE);
                errorImage.setVisibility(View.GONE);
                errorText.setText(DownloadButtonState.texts.loadingText);
                retryEnabled = false;
                break;
            default:
                break;
        }
    }

    /**
     * A null or empty errorMessage falls back to the shared empty text.
     */
    public void updateErrorText() {
        if (android.text.TextUtils.isEmpty(errorMessage)) {
            errorText.setText(DownloadButtonState.texts.emptyText);
        } else {
            errorText.setText(errorMessage);
        }
    }

    @Override
    public void onClick(View v) {
        if (retryEnabled) {
            if (retryListener != null) {
                retryListener.onClick(v);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Any caller that hides the view records GONE, so state stays in line with visibility.
        if (visibility == View.GONE)
            state = GONE;
        super.setVisibility(visibility);
    }
}
