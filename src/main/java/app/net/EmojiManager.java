/*
 * Process-wide entry point that holds the application context, the listeners, the keyword and
 * download managers and a shared thread pool. init stores the application context, then clears
 * stored package and keyword state, initializes repositories and drawables, and starts a
 * background load. EmojiStorage captures this context the first time it is created, so it is null
 * there if EmojiStorage is first used before init.
 */
package app.net;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnezo.store.activity.DTStoreEmojiDetailActivity;
import com.valnezo.store.widget.DTStoreEditView;
import com.ixdetec.bqmmsdk.bean.Emoji;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EmojiManager {
    public static EmojiManager instance;
    public Context context;
    public Map<String, Emoji> emojiMap = new HashMap<>();
    public WeakReference<DTStoreEditView> editViewRef;
    public Boolean enabled = true;
    public DatabaseCallback emojiLoader;
    public DrawableProvider eventListener;
    public KeywordManager keywordManager;
    public Marker2 downloadManager;
    public static ExecutorService executor;
    public String currentPackage;

    /**
     * Lazily creates the single instance under the class lock, together with the ten-thread pool,
     * once.
     */
    public static synchronized EmojiManager getInstance() {
        if (instance == null) {
            instance = new EmojiManager();
            executor = Executors.newFixedThreadPool(10);
        }
        return instance;
    }

    private void initSdk(Context context) {
        EmojiStorage.getInstance().clearPackageDownState();
        EmojiRepository.init(context);
        DrawableResources.init(context);
        // Stores 8 dp, as converted by ScreenUtils.dpToPx, as the default limit.
        NetConstants2.defaultLimit = ScreenUtils.dpToPx(8.0F);
        EmojiStorage.getInstance().clearKeywordEmojis();
        // The start-up load passes force as false.
        this.startLoading(false);
    }

    public void setEventListener(DrawableProvider listener) {
        this.eventListener = listener;
    }

    public void openEmojiDetail(Context context, String detailCode) {
        Intent intent = new Intent(context, DTStoreEmojiDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Emoji_Detail_Code", detailCode);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void init(Context context, String id, String token, String emailIn) {
        // Keeps the application context instead of the caller's, so an activity passed in is not
        // retained.
        this.context = context.getApplicationContext();
        initSdk(this.context);

    }

    public void init(Context context, String id, String token) {
        this.init(context, id, token, "");
    }

    public void setEditView(DTStoreEditView editView) {
        if (editView != null) {
            // A weak reference lets the edit view be garbage-collected; getEditView then returns
            // null, as it does when nothing was set.
            this.editViewRef = new WeakReference<>(editView);
        } else {
            this.editViewRef = null;
        }

    }

    public DTStoreEditView getEditView() {
        return this.editViewRef != null ? (DTStoreEditView) this.editViewRef.get() : null;
    }

    public void setEmojiLoader(DatabaseCallback emojiLoader) {
        this.emojiLoader = emojiLoader;
    }

    public void setKeywordManager(KeywordManager keywordManager) {
        this.keywordManager = keywordManager;
    }

    public void downloadPackages(List<String> packages, EmojiListCallback callback) {
        EmojiLoader.loadEmojis(packages, callback);
    }

    /**
     * Each call starts a new thread instead of using the shared executor.
     */
    public void startLoading(boolean force) {
        (new Thread(new LoadRunnable(this, force))).start();
    }

    public Context getContext() {
        return this.context;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public KeywordManager getKeywordManager() {
        return this.keywordManager;
    }

    public void initDownloadManager() {
        if (this.downloadManager == null) {
            // Fetched only once; later calls keep the first download manager.
            this.downloadManager = EmojiManager3.getInstance();
        }

    }

    public DrawableProvider getEventListener() {
        return this.eventListener;
    }

    public String getCurrentPackage() {
        return this.currentPackage;
    }

    /**
     * Static accessor that reads the field directly, so it returns null before init.
     */
    public static Context contextOf(EmojiManager manager) {
        return manager.context;
    }
}
