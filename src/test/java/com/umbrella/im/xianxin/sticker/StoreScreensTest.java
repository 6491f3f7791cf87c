/*
 * Drives the sticker store's screens. Before each test a logged-in store list is opened, its
 * banner auto-scroll is stopped and the list is laid out. Each further screen is built with
 * Robolectric from the intent the screen before it started. The tests cover the list and banner
 * contents, downloading from a package's detail, a sticker's detail, the author page, sorting then
 * deleting downloads, a download with no network and the service declaration page. Helpers find
 * views depth first and read texts, and they read the EmojiRepository and StoreHub singletons to
 * see what was kept.
 */
package com.umbrella.im.xianxin.sticker;

import static com.umbrella.im.xianxin.Waits.waitFor;
import static com.umbrella.im.xianxin.mall.MallTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.net.AdClient;
import app.net.DownloadButtonState;
import app.net.EmojiRepository;
import app.net.StoreApi;
import app.net.StoreHub;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.umbrella.im.xianxin.Logins;
import com.valnezo.store.activity.DTStoreAuthorHomepageActivity;
import com.valnezo.store.activity.DTStoreEmojiDetailActivity;
import com.valnezo.store.activity.DTStorePackageDetailActivity;
import com.valnezo.store.activity.DTStorePackageListActivity;
import com.valnezo.store.activity.DTStorePackageSettingActivity;
import com.valnezo.store.activity.DTStorePackageSortingActivity;
import com.valnezo.store.activity.DTStoreServiceDeclarationActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The sticker store's screens against the store's stand-in, opened as the code's own links open them. */
@RunWith(RobolectricTestRunner.class)
public class StoreScreensTest {
    /** Flat positions in the store list: banner header 0, "New" 1 (birds 2, dogs 3), "Animals" 4 (cats 5, dogs 6, birds 7). */
    static final int CATS_ROW = 5;
    static final int DOGS_ROW = 6;

    DTStorePackageListActivity store;

    @Before
    public void openStore() {
        // the device's free storage (the downloads refuse to start under 50 MB)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000);
        Logins.login("13800000001");
        store = Robolectric.buildActivity(DTStorePackageListActivity.class).setup().get();
        waitFor(() -> store.adapter != null);
        // The banner's auto-scroll re-posts its animation until the clock moves, which the test's
        // paused clock does not: it stays on its first page.
        store.headerView.handler.removeMessages(0);
        // The list is laid out once here so rows can be found by id; download lays it out again
        // before each click.
        layout(store.listView);
    }

    @Test
    public void storeListsBannerCategoriesAndPackagesWithDownloadButtons() {
        // The header's two items carry the cats and dogs packages, in that order.
        assertEquals(List.of("pkg_cats", "pkg_dogs"), List.of(store.headerView.items.get(0).emojiPackage.getGuid(),
                store.headerView.items.get(1).emojiPackage.getGuid()));
        List<String> texts = texts(store.listView);
        // The collected texts serve as the failure message, so a miss shows what the list held.
        assertTrue(texts.toString(), texts.containsAll(List.of("New", "Animals", "Cats", "Dogs", "Birds")));
        // The row is looked up by an id equal to its flat position; a package that is not yet
        // downloaded shows the DOWNLOAD text.
        assertEquals(DownloadButtonState.Status.DOWNLOAD, button(store.listView.findViewById(CATS_ROW)).getText().toString());

        tap(store.listView.findViewById(CATS_ROW));
        // The started intent carries the package as the serializable extra EmojiPackages.
        EmojiPackage opened = (EmojiPackage) nextStarted(store).getSerializableExtra("EmojiPackages");
        assertEquals("Cats", opened.getName());

        // the banners emptied by a reload: the next page turn binds nothing
        store.headerView.setBanners(new ArrayList<>(), 0, -1);
        store.headerView.onNext();
        // After the turn the index reads -1, not a position in the empty list.
        assertEquals(-1, store.headerView.currentIndex);
    }

    @Test
    public void packageDownloadsFromItsDetailPageAndItsEmojisShow() {
        DTStorePackageDetailActivity detail = detail(CATS_ROW);
        waitFor(() -> detail.emojiGrid.getAdapter() != null);
        detail.downloadButton.performClick();
        // The button's text is the download state, and DOWNLOADED marks a finished download.
        waitFor(() -> DownloadButtonState.Status.DOWNLOADED.equals(detail.downloadButton.getText().toString()));
        assertEquals(1, EmojiRepository.getInstance().findPackagesByGuid("pkg_cats").size());
        // One package entry and its three emojis are kept in EmojiRepository under pkg_cats.
        assertEquals(3, EmojiRepository.getInstance().findEmojisByPackage("pkg_cats").size());

        waitFor(() -> detail.emojiGrid.getAdapter().getCount() == 3);
        layout(detail.emojiGrid);
        View first = detail.emojiGrid.getChildAt(0);
        // The long-click listener is called directly for the first cell (position 0, id 0), and
        // its preview popup must then show.
        detail.emojiGrid.getOnItemLongClickListener().onItemLongClick(detail.emojiGrid, first, 0, 0);
        assertTrue(detail.previewPopup.isShowing());
    }

    @Test
    public void emojiDetailShowsTheStickerAndItsPackage() {
        // Opens the sticker's detail by its code cats_meow through StoreApi, which starts the
        // activity from the store screen.
        StoreApi.openEmojiDetail(store, "cats_meow", "emoji");
        DTStoreEmojiDetailActivity emoji = Robolectric.buildActivity(DTStoreEmojiDetailActivity.class, nextStarted(store)).setup().get();
        waitFor(() -> emoji.emojiPackage != null);
        assertEquals("Cats", emoji.nameView.getText().toString());
        emoji.contentView.bottomBar.performClick();
        assertEquals("pkg_cats", ((EmojiPackage) nextStarted(emoji).getSerializableExtra("EmojiPackages")).getGuid());
    }

    @Test
    public void authorHomepageListsTheAuthorsPackages() {
        DTStorePackageDetailActivity detail = detail(CATS_ROW);
        // The author row is checked as visible first, because performClick on a hidden view still
        // reaches its listener.
        assertEquals(View.VISIBLE, detail.layoutHolder.authorRow.getVisibility());
        detail.layoutHolder.authorRow.performClick();
        DTStoreAuthorHomepageActivity author = Robolectric.buildActivity(DTStoreAuthorHomepageActivity.class, nextStarted(detail)).setup().get();
        // The author has one group, and its rows are laid out before their texts are read.
        waitFor(() -> author.listView.getExpandableListAdapter().getGroupCount() == 1);
        layout(author.listView);
        assertTrue(texts(author.listView).containsAll(List.of("Stand-in Studio", "Cats", "Dogs", "Birds")));
    }

    @Test
    public void myPackagesSortsThenDeletesAPackage() {
        download(CATS_ROW, "pkg_cats");
        download(DOGS_ROW, "pkg_dogs");
        // The root view's tag maps names to view ids; the title view found through it carries a
        // second such map, which gives the add button's id.
        Map<String, Integer> title = (Map<String, Integer>) store.findViewById(((Map<String, Integer>) store.rootView.getTag())
                .get("storeListViewTitleView")).getTag();
        store.findViewById(title.get("titleViewImageViewAdd")).performClick();
        // The controller is kept to drive this screen's lifecycle while the sorting screen is in
        // front.
        ActivityController<DTStorePackageSettingActivity> mine = Robolectric.buildActivity(DTStorePackageSettingActivity.class, nextStarted(store)).setup();
        DTStorePackageSettingActivity settings = mine.get();
        // the newest download first
        waitFor(() -> settings.settingsData != null && names(settings).subList(0, 2).equals(List.of("Dogs", "Cats")));

        settings.sortButton.performClick();
        DTStorePackageSortingActivity sorting = Robolectric.buildActivity(DTStorePackageSortingActivity.class, nextStarted(settings)).setup().get();
        mine.pause().stop();
        waitFor(() -> sorting.sortItems != null);
        layout(sorting.sortData);
        // Drags the first row, Dogs, onto the second, so the order becomes Cats then Dogs.
        drag(sorting.sortData, 0, 1);
        sorting.sortButton.performClick();
        assertTrue(sorting.isFinishing());
        // back on "my packages" once the new order is kept
        waitFor(() -> StoreHub.getInstance().viewHelperLazy.showingIds.subList(0, 2).equals(List.of("pkg_cats", "pkg_dogs")));
        // Restarting and resuming the settings screen must bring it to the saved order.
        mine.restart().start().resume();
        waitFor(() -> names(settings).subList(0, 2).equals(List.of("Cats", "Dogs")));

        layout(settings.listView);
        // Child 1's button deletes Cats, as the checks below show: Cats' package and emojis are
        // gone while Dogs stays.
        button(settings.listView.getChildAt(1)).performClick();
        waitFor(() -> !names(settings).contains("Cats"));
        assertTrue(EmojiRepository.getInstance().findPackagesByGuid("pkg_cats").isEmpty());
        assertTrue(EmojiRepository.getInstance().findEmojisByPackage("pkg_cats").isEmpty());
        assertEquals(1, EmojiRepository.getInstance().findPackagesByGuid("pkg_dogs").size());
    }

    @Test
    public void downloadWithNoNetworkShowsTheNetworkError() {
        DTStorePackageDetailActivity detail = detail(CATS_ROW);
        // With no active network the download fails before it starts: the toast shows the
        // NO_NETWORK reason and nothing is stored.
        shadowOf((ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        detail.downloadButton.performClick();
        assertEquals(DownloadButtonState.Reason.NO_NETWORK, ShadowToast.getTextOfLatestToast());
        assertTrue(EmojiRepository.getInstance().findPackagesByGuid("pkg_cats").isEmpty());
    }

    @Test
    public void serviceDeclarationLoadsFromTheStandIn() throws Exception {
        DTStorePackageDetailActivity detail = detail(CATS_ROW);
        detail.layoutHolder.hintText.performClick();
        DTStoreServiceDeclarationActivity terms = Robolectric.buildActivity(DTStoreServiceDeclarationActivity.class, nextStarted(detail)).setup().get();
        String url = shadowOf(terms.webView).getLastLoadedUrl();
        assertEquals(AdClient.serverBase + "/pages/sdk/term.html", url);
        // The URL is opened with URL.openStream, and the page must contain the expected
        // declaration text.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("服务声明"));
        }
    }

    /**
     * Taps the row and builds the package detail from the intent the tap started; the list must
     * already be laid out.
     */
    DTStorePackageDetailActivity detail(int row) {
        tap(store.listView.findViewById(row));
        return Robolectric.buildActivity(DTStorePackageDetailActivity.class, nextStarted(store)).setup().get();
    }

    void download(int row, String guid) {
        // Laid out again so that the row's current view is the one found.
        layout(store.listView);
        button(store.listView.findViewById(row)).performClick();
        waitFor(() -> !EmojiRepository.getInstance().findPackagesByGuid(guid).isEmpty());
    }

    static List<String> names(DTStorePackageSettingActivity settings) {
        List<String> names = new ArrayList<>();
        // Each entry in settingsData.packages is read as an EmojiPackageInfo2, and the list keeps
        // their order.
        for (Object p : settings.settingsData.packages) names.add(((app.net.EmojiPackageInfo2) p).name);
        return names;
    }

    static void layout(View view) {
        // Idles the main looper first so posted updates land before measuring; the exact 1080x6000
        // size then lays out the rows these short lists hold.
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 6000);
    }

    /** Drags the row at from by its handle onto the row at to. */
    static void drag(ListView list, int from, int to) {
        View row = list.getChildAt(from);
        View target = list.getChildAt(to);
        View handle = row.findViewById(0x25000005);
        // x is the handle's horizontal centre and y the dragged row's vertical centre; the move
        // and the lift both land on the target row's centre.
        float x = handle.getLeft() + handle.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, target.getTop() + target.getHeight() / 2f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, target.getTop() + target.getHeight() / 2f, 0));
    }

    /** Taps the package row's own clickable layout. */
    static void tap(View row) {
        // Clicks the first RelativeLayout with a click listener, found depth first.
        find(row, v -> v instanceof android.widget.RelativeLayout && v.hasOnClickListeners()).performClick();
    }

    static TextView button(View row) {
        // Returns the first Button or DownloadButton found depth first; either one is read as a
        // TextView.
        return (TextView) find(row, v -> v instanceof android.widget.Button || v instanceof com.ixdetec.bqmmsdk.widget.DownloadButton);
    }

    static View find(View view, java.util.function.Predicate<View> test) {
        // Searches depth first, parent before children: it returns the view itself if it matches,
        // otherwise the first match in child order, or null.
        if (test.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Collects texts in the same order; Buttons are TextViews, so their text is included too.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
