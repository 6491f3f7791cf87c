/*
 * Keeps a collection of items, typed as GIF or sticker, as a PackageList along with an open id,
 * and saves the list as JSON in SharedPrefs. Each query or change is wrapped in a CollectionTask
 * and sent as a TaskMessage to EventLogger's handler. The static accessors let the task classes
 * read and update the manager's private state. Listeners come in two kinds: addListener keeps weak
 * references and loadWithCallbackAsync keeps strong ones, and notifyListeners pushes each one a
 * fresh copy of the collection, or null. The loading and requesting flags make
 * CollectionTask.refused turn work away, and the constructor starts an open-id request at once.
 */
package com.valnezo.store.data;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.valnezo.app.scheduler.BackgroundScheduler;
import com.valnezo.app.storage.SharedPrefs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.net.CallbackRequestTask;
import app.net.CollectionCheckCallback;
import app.net.CollectDeleteTask;
import app.net.EmojiItem;
import app.net.EventLogger;
import app.net.ItemListTask;
import app.net.OpenIdRequestTask;
import app.net.ResultCallback2;
import app.net.SingleItemTask;
import app.net.StickerListCallback;
import app.net.TaskMessage;
import app.net.UpdateCallback;

import com.valnezo.store.json.PackageList;

public class CollectionManager {
    /**
     * Stored in the "valnezo.api.plus.COLLECTION" file. The serialized list is kept under the
     * CollectionAction.LIST key.
     */
    public final SharedPrefs preferences;
    /**
     * Null until a task sets it through setCollection. While it is null, refused reports -2 and
     * listeners receive null.
     */
    public PackageList collection;
    public String openId;
    /**
     * Either loading or requesting being true makes isBusy true. loaded is only read and written
     * through the static accessors.
     */
    public boolean loading = false;
    public boolean loaded = false;
    public boolean requesting = false;
    /**
     * This class never adds to or reads this queue itself. Other code reaches it through
     * getPendingTasks.
     */
    public LinkedList<CollectionTask> pendingTasks = new LinkedList<CollectionTask>();
    /**
     * Weak references let registered objects be garbage-collected. notifyListeners skips cleared
     * entries, but nothing in this class removes them from the list.
     */
    public ArrayList<WeakReference<ResultCallback>> listeners =
            new ArrayList<WeakReference<ResultCallback>>();
    /**
     * Each requestWithCallback call adds one entry here and nothing removes it. Registering the
     * same callback twice gets it notified twice.
     */
    public ArrayList<ResultCallback> strongListeners =
            new ArrayList<ResultCallback>();

    public CollectionManager(Context context) {
        preferences = new SharedPrefs("valnezo.api.plus.COLLECTION", context);
        // A manager starts fetching its open id as soon as it is built.
        requestOpenId();
    }

    /**
     * These static accessors give the task classes the manager's private fields and private
     * methods.
     */
    public static void notifyListenersOf(CollectionManager manager) {
        manager.notifyListeners();
    }

    public static PackageList setCollection(CollectionManager manager, PackageList collection) {
        manager.collection = collection;
        return collection;
    }

    public static String setOpenId(CollectionManager manager, String openId) {
        manager.openId = openId;
        return openId;
    }

    public static void postTask(CollectionManager manager, CollectionTask task) {
        manager.dispatchTask(task);
    }

    public static boolean setLoading(CollectionManager manager, boolean loading) {
        manager.loading = loading;
        return loading;
    }

    public static LinkedList<CollectionTask> getPendingTasks(CollectionManager manager) {
        return manager.pendingTasks;
    }

    public static boolean setLoaded(CollectionManager manager, boolean loaded) {
        manager.loaded = loaded;
        return loaded;
    }

    public static String getOpenId(CollectionManager manager) {
        return manager.openId;
    }

    public static boolean isLoading(CollectionManager manager) {
        return manager.loading;
    }

    public static boolean setRequesting(CollectionManager manager, boolean requesting) {
        manager.requesting = requesting;
        return requesting;
    }

    public static PackageList getCollection(CollectionManager manager) {
        return manager.collection;
    }

    public static SharedPrefs getPreferences(CollectionManager manager) {
        return manager.preferences;
    }

    public static void requestListOf(CollectionManager manager) {
        manager.requestList();
    }

    public static boolean isLoaded(CollectionManager manager) {
        return manager.loaded;
    }

    public static boolean isRequesting(CollectionManager manager) {
        return manager.requesting;
    }

    /** A delete, add or topping is on its way to the server. */
    public static boolean isBusy(CollectionManager manager) {
        return manager.loading || manager.requesting;
    }

    public void requestOpenId() {
        dispatchTask(new OpenIdRequestTask(this));
    }

    private void dispatchTask(CollectionTask task) {
        // The message uses what code 0 and carries the manager together with the task.
        // sendToTarget only queues the message, so this method returns before the task runs.
        Message msg = EventLogger.getHandler().obtainMessage(0, new TaskMessage(this, task));
        msg.sendToTarget();
    }

    /**
     * Despite its name, this method makes no request. It writes the collection as a JSON array
     * string under the LIST key, and does nothing when the collection is null.
     */
    private void requestList() {
        if (collection == null) {
            return;
        }
        preferences.setString(CollectionAction.LIST, collection.toJsonArray().toString());
    }

    private void requestWithCallback(final ResultCallback c, Callback2 callback2) {
        // The callback is registered before the task is posted, so it is already a strong listener
        // by the time that task runs.
        strongListeners.add(c);
        dispatchTask(new CallbackRequestTask(this, c, callback2));
    }

    private void notifyListener(ResultCallback c) {
        // Registers the callback and at once gives it the current state, either a copy of the
        // collection or null if none is loaded.
        listeners.add(new WeakReference<ResultCallback>(c));
        if (collection != null) {
            // The copy keeps receivers from changing the manager's own list. The ArrayList
            // constructor requires PackageList to be a collection of EmojiItem.
            c.onResult(new ArrayList<EmojiItem>(collection));
        } else {
            c.onResult(null);
        }
    }

    private void notifyListeners() {
        // Weak listeners are notified first, then strong ones. Each receiver gets its own copy of
        // the collection.
        for (WeakReference<ResultCallback> wr : listeners) {
            ResultCallback c = wr.get();
            if (c != null) {
                if (collection != null) {
                    c.onResult(new ArrayList<EmojiItem>(collection));
                } else {
                    c.onResult(null);
                }
            }
        }
        for (ResultCallback c : strongListeners) {
            // A null callback can reach this list through loadWithCallbackAsync, so null entries
            // are skipped here.
            if (c != null) {
                if (collection != null) {
                    c.onResult(new ArrayList<EmojiItem>(collection));
                } else {
                    c.onResult(null);
                }
            }
        }
    }

    public void loadWithCallbackAsync(final ResultCallback callback, final Callback2 callback2) {
        // Two thread hops happen here: first onto the background scheduler, then, inside
        // requestWithCallback, onto EventLogger's handler.
        BackgroundScheduler.runOnBackground(new Runnable() {
            @Override
            public void run() {
                requestWithCallback(callback, callback2);
            }
        });
    }

    /**
     * Runs on BackgroundScheduler.backgroundHandler, so registering and the first result both happen on that
     * handler's thread.
     */
    public void addListener(final ResultCallback c) {
        BackgroundScheduler.backgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyListener(c);
            }
        });
    }

    /**
     * Each query method only builds a task from its arguments and posts it. The callback is handed
     * to that task.
     */
    public void queryItem(final ItemType itemType, final String code,
              ResultCallback2 resultCallback2) {
        dispatchTask(new SingleItemTask(this, resultCallback2, itemType, code));
    }

    public void queryItemCallback(final ItemType itemType, final String code,
                                  StickerListCallback stickerListCallback) {
        dispatchTask(new CollectionCheckCallback(this, stickerListCallback, itemType, code));
    }

    public void queryItemsBatch(List<Pair<ItemType, String>> list,
                                ResultCallback2 resultCallback2) {
        dispatchTask(new CollectDeleteTask(this, resultCallback2, list));
    }

    public void queryItemsSet(List<Pair<ItemType, String>> list,
                              ResultCallback2 resultCallback2) {
        dispatchTask(new ItemListTask(this, resultCallback2, list));
    }

    public enum ItemType {
        GIF("gif"), STICKER("emoji");

        public final String value;

        private ItemType(String v) {
            this.value = v;
        }

        /**
         * Needs an exact match. "gif" gives GIF and "emoji" gives STICKER. Any other string, or
         * null, gives null.
         */
        public static ItemType fromValue(String value) {
            if (TextUtils.equals(value, GIF.value)) {
                return GIF;
            } else if (TextUtils.equals(value, STICKER.value)) {
                return STICKER;
            } else {
                return null;
            }
        }
    }

    /**
     * Key names used for the SharedPrefs entries of this manager.
     */
    public enum CollectionAction implements SharedPrefs.KeyName {
        OPEN_ID("O_ccc"),
        LIST("L_LLa");

        public String key;

        CollectionAction(String key) {
            this.key = key;
        }

        @Override
        public String getKey() {
            return key;
        }
    }

    public interface ResultCallback {
        void onResult(ArrayList<EmojiItem> collection);
    }

    public interface Callback2 {
        void onComplete();
    }

    /**
     * Inner class, so each task is bound to the manager that created it. createdAt records the
     * time the task was built.
     */
    public abstract class CollectionTask implements UpdateCallback {
        @SuppressWarnings("unused")
        public final long createdAt = System.currentTimeMillis();

        /**
         * True, after telling the optional callback, while the collection is being changed (-4) or
         * was never loaded (-2): the task then sends nothing.
         */
        protected boolean refused(app.net.ResultCallback2 callback) {
            // The busy check comes first. If the manager is busy and the collection is also null,
            // the caller gets -4, not -2.
            if (isBusy(CollectionManager.this)) {
                if (callback != null) {
                    callback.onError(-4, "CLS Concurrent modification not supported.");
                }
                return true;
            }
            if (getCollection(CollectionManager.this) == null) {
                if (callback != null) {
                    callback.onError(-2, "CLS Unknown init error.");
                }
                return true;
            }
            return false;
        }
    }
}
