/*
 * Central singleton for the sticker store. init wires the SDK components to the app context, and a
 * Handler on the background scheduler's looper serializes store work. Queue methods post what-202
 * messages that carry a Runnable, and queueClear posts what 201. handleMessage binds the event
 * reporter, makes sure the collection manager exists, then either runs the task or releases state.
 * The with* helpers run a callback on that same background thread, inline when already on it.
 * Attaching an edit view or keyboard hooks it to the activity's KeyboardInputManager layer.
 */
package app.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;

import com.valnezo.sdk.widget.DTImageView;
import com.valnezo.store.widget.DTStoreEditView;
import com.valnezo.store.widget.DTStoreKeyboard;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

/**
 * SDK的初始化
 */
public class StoreHub implements Handler.Callback {

    /**
     * Created eagerly at class load. Every static accessor reads this one object, and its handler
     * field needs the background scheduler's handler to exist by then.
     */
    public static final StoreHub instance = new StoreHub();
    public static com.valnezo.store.StoreApiRequest valnezoApiRequest;
    public static SignedApiClient apiClient;
    public Context appContext;
    public static Dimensions dataProvider = new DefaultDimensions();

    public final EmojiModel eventCallback = new EventForwarder(this);
    public final DatabaseCallback emojiCallbackLazy = new EmojiSdkHolder(this);
    public com.valnezo.store.data.CollectionManager dataCallbackLazy;
    /**
     * Bound to the background scheduler's looper with this object as callback, so every queued
     * message runs on that thread in posting order, on the same thread as withViewHelper and
     * withDataStore work.
     */
    public final Handler handler = new Handler(com.valnezo.app.scheduler.BackgroundScheduler.backgroundHandler.getLooper(), this);

    public static StoreHub getInstance() {
        return instance;
    }

    public StoreObserver listener;

    /**
     * Static accessor for the listener of the given hub, which is null until setListener runs and
     * again after release.
     */
    public static StoreObserver getListener(StoreHub instance) {
        return instance.listener;
    }

    public static void noOp() {
    }


    /** The app's receiver of the stickers sent from the keyboard; none until the app sets one. */
    public static SendListener sendListener;

    public static SendListener getSendListener() {
        return sendListener;
    }

    public static StoreObserver getListenerInstance() {
        return instance.listener;
    }

    public static void setListener(StoreObserver listener) {
        instance.listener = listener;
    }

    /**
     * Sets appContext first because the lazy getters build objects from it. valnezoApiRequest and
     * apiClient stay null until this method finishes.
     */
    public static void init(Context context, String chatId, String appId) {
        instance.appContext = context;
        StoreResources.init(context);
        ThemeColors.init(context);
        ChatSdkFacade.share(context, chatId, appId);

        EventReporter tracker = EventReporter.INSTANCE;
        tracker.setParams(new Tracker.Config(chatId, appId));

        DTImageView.setLoaderFactory(new ScreenMetricsProvider());
        ChatSdkFacade.apply(new ThemeResources(context));
        // A sticker sent from the keyboard reaches the app's observer as a store event (type 0).
        sendListener = event -> instance.eventCallback.onEvent(new ListItem(event.text, event.code, null, 0, 1, true));
        SelectableIconView.setColorProvider(new ColorProviderImpl());
        EmojiManager.getInstance().init(context, EventLogger.appId, EventLogger.appSecret);
        EmojiManager.getInstance().setEmojiLoader(instance.emojiCallbackLazy);
        ChatSdkFacade.sendEmoji(instance.eventCallback);
        valnezoApiRequest = new com.valnezo.store.StoreApiRequest(EventLogger.getRequestConfig());
        apiClient = new SignedApiClient(EventLogger.getRequestConfig());
    }

    /**
     * Runs only from a what-201 message on the handler thread. The next message recreates the
     * collection manager, because handleMessage checks for it first.
     */
    private void release() {
        ChatSdkFacade.reset();
        listener = null;
        dataCallbackLazy = null;
    }

    /**
     * Creates the manager from appContext on first use, so init must have set the context already.
     * getDataStore, by contrast, returns the field as it is and can give null.
     */
    public static com.valnezo.store.data.CollectionManager getDataStoreInstance() {
        if (instance.dataCallbackLazy == null) {
            instance.dataCallbackLazy = new com.valnezo.store.data.CollectionManager(instance.appContext);
        }
        return instance.dataCallbackLazy;
    }

    public static com.valnezo.store.data.CollectionManager getDataStore(StoreHub instance) {
        return instance.dataCallbackLazy;
    }

    public EmojiPackageManager viewHelperLazy;

    /**
     * Runs the callback with the lazily built package manager on the background looper. Called
     * from that thread, it runs at once; otherwise it is posted and runs later, so callers cannot
     * expect the work to be done on return.
     */
    public static void withViewHelper(Callback4<EmojiPackageManager> callback) {
        Runnable task = () -> {
            StoreHub instance = getInstance();
            if (instance.viewHelperLazy == null) {
                instance.viewHelperLazy = new EmojiPackageManager(instance.appContext);
            }
            callback.accept(instance.viewHelperLazy);
        };
        if (Looper.myLooper() == com.valnezo.app.scheduler.BackgroundScheduler.backgroundHandler.getLooper()) {
            task.run();
        } else {
            com.valnezo.app.scheduler.BackgroundScheduler.backgroundHandler.post(task);
        }
    }

    public static Context getAppContext() {
        return instance.appContext;
    }

    public static com.valnezo.store.StoreApiRequest getStoreCore() {
        return valnezoApiRequest;
    }

    public static void queueEvent(String name, BQMMEventParam params) {
        // Each queue method posts a what-202 message whose obj is the Runnable to run. The cast
        // gives the lambda a target type for the Object parameter.
        getInstance().handler.obtainMessage(202, (Runnable) () -> EventReporter.logCountWithParam(name, params)).sendToTarget();
    }

    public static void queueRemoteCall(String method, JsonBuilder json) {
        getInstance().handler.obtainMessage(202, (Runnable) () -> {
            EventReporter.logCount(method, json);
        }).sendToTarget();
    }

    public static void queueRemoteText(String text) {
        getInstance().handler.obtainMessage(202, (Runnable) () -> EventReporter.logCountSimple(text)).sendToTarget();
    }

    public static void queueSendText(String text) {
        // BackgroundTask2 and CacheLookupTask must be Runnable, because handleMessage casts the
        // obj of every what-202 message.
        getInstance().handler.obtainMessage(202, new BackgroundTask2(text)).sendToTarget();
    }

    public static void queueRemoveText(String text) {
        getInstance().handler.obtainMessage(202, (Runnable) () -> EventReporter.logPageView(text)).sendToTarget();
    }

    public static void queueDownload(com.valnezo.store.data.CollectionManager.ItemType type, String path, StickerListCallback listener) {
        // The manager is fetched when the task runs, not when it is queued.
        getInstance().handler.obtainMessage(202, (Runnable) () -> getDataStoreInstance().queryItemCallback(type, path, listener)).sendToTarget();
    }

    public static void queueTextCallback(com.valnezo.store.data.CollectionManager.ItemType type, String name, ResultCallback2 callback) {
        getInstance().handler.obtainMessage(202, (Runnable) () -> getDataStoreInstance().queryItemsSet(
                java.util.Collections.singletonList(new android.util.Pair<>(type, name)), callback)).sendToTarget();
    }

    public static void queueImageCallback(com.valnezo.store.data.CollectionManager.ItemType type, String name, ResultCallback2 callback) {
        getInstance().handler.obtainMessage(202, new CacheLookupTask(type, name, callback)).sendToTarget();
    }

    public static void queueClear() {
        // What 201 makes handleMessage call release after any messages already queued have run.
        getInstance().handler.obtainMessage(201).sendToTarget();
    }

    /** Deletes the cached GIF images, on the store's handler. */
    public static void clearCache() {
        getInstance().handler.obtainMessage(202, (Runnable) () -> {
            // cacheDir may be unset, and listFiles returns null for a missing or unreadable
            // directory; both cases delete nothing. delete does not remove a subdirectory that
            // still has contents.
            File[] files = ImageCache.cacheDir != null ? ImageCache.cacheDir.listFiles() : null;
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }).sendToTarget();
    }

    public static Dimensions getDataProvider() {
        return dataProvider;
    }

    /**
     * Set when an edit view is attached and never cleared here; it gates the download manager
     * start in refreshIfAttached.
     */
    public boolean editViewAttached = false;

    public static void attachEditView(DTStoreEditView view) {
        EmojiManager.getInstance().setEditView(view);
        instance.editViewAttached = true;
        // The view must sit in an Activity context, or this cast throws ClassCastException.
        Activity activity = (Activity) view.getContext();

        // Adds a new KeyboardInputManager only when the lookup finds no layer for the activity. A
        // layer of another type is left in place, and the view then gets no listener.
        WebLayer fragmentWeb = EventLogger.findLayer(activity);
        if (fragmentWeb == null) {
            fragmentWeb = new KeyboardInputManager(activity);
            EventLogger.addLayer(fragmentWeb);
        }

        if (fragmentWeb instanceof KeyboardInputManager) {
            ((KeyboardInputManager) fragmentWeb).addEditView(view);
            StoreViewBinder.setEditViewListener(view, (KeyboardInputManager) fragmentWeb);
        }
        // The flag was set above, so attaching an edit view always starts the download manager.
        refreshIfAttached();
    }

    public static void attachKeyboard(DTStoreKeyboard view) {
        Activity activity = (Activity) view.getContext();

        WebLayer fragmentWeb = EventLogger.findLayer(activity);
        if (fragmentWeb == null) {
            fragmentWeb = new KeyboardInputManager(activity);
            EventLogger.addLayer(fragmentWeb);
        }

        if (fragmentWeb instanceof KeyboardInputManager) {
            StoreViewBinder.setKeyboardListener(view, (KeyboardInputManager) fragmentWeb);
        }
        // A keyboard alone does not set the flag, so this starts the download manager only if an
        // edit view was attached earlier.
        refreshIfAttached();
    }

    /**
     * Same inline-or-post pattern as withViewHelper. It shares the collection manager with
     * getDataStoreInstance and handleMessage.
     */
    public static void withDataStore(Callback4<com.valnezo.store.data.CollectionManager> callback) {
        Runnable task = () -> {
            StoreHub instance = getInstance();
            if (instance.dataCallbackLazy == null) {
                instance.dataCallbackLazy = new com.valnezo.store.data.CollectionManager(instance.appContext);
            }
            callback.accept(instance.dataCallbackLazy);
        };

        if (Looper.myLooper() == com.valnezo.app.scheduler.BackgroundScheduler.backgroundHandler.getLooper()) {
            task.run();
        } else {
            com.valnezo.app.scheduler.BackgroundScheduler.backgroundHandler.post(task);
        }
    }

    public static void refreshIfAttached() {
        if (instance.editViewAttached) {
            EmojiManager.getInstance().initDownloadManager();
        }
    }

    public static void withApiClient(Callback4<SignedApiClient> callback) {
        if (Looper.myLooper() == com.valnezo.app.scheduler.BackgroundScheduler.backgroundHandler.getLooper()) {
            // apiClient is read when the callback runs, so a posted callback sees the value as it
            // stands at that moment.
            callback.accept(apiClient);
        } else {
            com.valnezo.app.scheduler.BackgroundScheduler.backgroundHandler.post(() -> callback.accept(apiClient));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Binding the reporter and creating the manager before the switch means every task finds
        // the manager already built. Messages with an unknown what value still go through this
        // setup.
        EventReporter.INSTANCE.bindContext(instance.appContext);
        if (dataCallbackLazy == null) {
            dataCallbackLazy = new com.valnezo.store.data.CollectionManager(instance.appContext);
        }
        switch (msg.what) {
            case 201:
                release();
                break;
            case 202:
                Runnable task = (Runnable) msg.obj;
                task.run();
                break;
        }
        // Returning true marks the message as handled, so the Handler does not pass it on to its
        // own handleMessage.
        return true;
    }
}
