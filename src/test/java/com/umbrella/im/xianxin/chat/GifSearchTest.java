/*
 * Walks the chat's GIF search panel through its states. With no keyword it shows trending results
 * and hot keywords. A keyword search returns 30 results plus a further page of 10 on scrolling to
 * the end, an unknown keyword shows the empty view, and sending a GIF closes the search. The
 * GifSearchView is found as the last child of the window's decor view, and its Presenter and
 * GridAdapter fields are read directly to poll counts and visibility. lay forces measure and
 * layout so the list creates rows, and search types a keyword and fires the search editor action.
 */
package com.umbrella.im.xianxin.chat;

import static com.umbrella.im.xianxin.chat.ChatSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;

import app.net.GifSearchView;
import app.net.Presenter;
import com.shengns.xmgou.R;
import com.valnezo.sdk.visible.state.Loadable;
import com.valnezo.sdk.widget.grid.GridAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The chat's GIF search: trending, a keyword paged on, an unknown keyword, and a GIF sent. */
@RunWith(RobolectricTestRunner.class)
public class GifSearchTest {

    @Test
    public void searchPageOnAndSendAGif() throws Exception {
        ChatSession session = new ChatSession();
        try {
            session.peerSends("s1", "MSG_TEXT", new JSONObject().put("emojiName", "hi").toString());
            ChatActivity chat = session.openChat();
            chat.findViewById(R.id.btnGif).performClick();
            ViewGroup decor = (ViewGroup) chat.getWindow().getDecorView();
            // The search view is added last to the decor view, so it is found as its last child.
            GifSearchView search = (GifSearchView) decor.getChildAt(decor.getChildCount() - 1);
            Presenter panel = GifSearchView.getPanel(search);
            GridAdapter grid = panel.suggestAdapter;
            // no keyword: the trending GIFs, a page of 30, and the hot keywords
            waitFor(() -> grid.trending && grid.items.size() == 30 && panel.hotKeywordsView.getChildCount() == 4);
            assertEquals(View.VISIBLE, panel.resultList.getVisibility());

            search(panel, "hello");
            waitFor(() -> !grid.trending && grid.items.size() == 30);
            // Every result of the keyword search carries a text that starts with the keyword and a
            // space.
            assertTrue(grid.items.stream().allMatch(e -> e.callback.text.startsWith("hello ")));
            // scrolled to the end, the next page (10 more) follows
            lay(panel);
            // The listener is read from AbsListView's private field and called with
            // SCROLL_STATE_IDLE, as when a scroll stops, after lay has laid out the whole list.
            AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(panel.resultList, "mOnScrollListener");
            scroll.onScrollStateChanged(panel.resultList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            // The next page appends to the items: 30 + 10 = 40.
            waitFor(() -> grid.items.size() == 40 && grid.getCount() == 10);

            search(panel, "nosuchword");
            waitFor(() -> panel.emptyView != null && panel.emptyView.getVisibility() == View.VISIBLE);
            // A keyword without results leaves no items.
            assertEquals(0, grid.items.size());

            search(panel, "goodnight");
            // the rows follow the items on the main thread: until then the list holds its footer alone
            waitFor(() -> {
                lay(panel);
                return grid.items.size() == 12 && panel.resultList.getChildAt(0) instanceof GridAdapter.GridRowView;
            });
            View cell = ((GridAdapter.GridRowView) panel.resultList.getChildAt(0)).firstCell;
            // The first cell is only clicked once its image is in the READY state.
            waitFor(() -> ((com.valnezo.sdk.widget.ImageLoadView) cell).getState() == Loadable.LoadState.READY);
            cell.performClick();
            waitFor(() -> session.peerReceivedOf("MSG_TEXT") != null);
            JSONObject body = new JSONObject(session.peerReceivedOf("MSG_TEXT").getString("body"));
            // A GIF goes out as MSG_TEXT whose body names a webSticker and carries the GIF's
            // dataId.
            assertEquals("webSticker", body.getString("msgType"));
            assertEquals("gif-goodnight-1", body.getJSONObject("msgData").getString("dataId"));
            // the search closes
            assertTrue(search.getParent() == null);
        } finally {
            session.close();
        }
    }

    private static void lay(Presenter panel) {
        // An exact 1080 by 100000 px size, so the list lays out every row it holds.
        panel.resultList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        panel.resultList.layout(0, 0, 1080, 100000);
    }

    private static void search(Presenter panel, String keyword) {
        // Setting the text and then firing IME_ACTION_SEARCH takes the same path as the keyboard's
        // search key.
        panel.getInputView().setText(keyword);
        panel.getInputView().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
