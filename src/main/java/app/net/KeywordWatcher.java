/*
 * Only afterTextChanged acts; the other two TextWatcher hooks are empty.
 */
package app.net;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Follows the text of an association popup's input field: each change drops the shown results, and
 * text that is not blank is searched for stickers.
 */
public class KeywordWatcher implements TextWatcher {
    public final AssociationPopup.PopupHolder holder;

    public KeywordWatcher(AssociationPopup.PopupHolder holder) {
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The popup is dismissed on every edit, even when the text is now blank, so old results
        // never stay over new text.
        AssociationPopup.PopupHolder.dismissPopupOf(holder);
        // Because of the trim, input of only spaces searches nothing, and " cat " searches "cat".
        String keyword = s.toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            AssociationPopup.PopupHolder.getResults(holder).search(keyword, true);
        }
    }
}
