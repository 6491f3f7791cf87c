/*
 * Keeps the emoji package list: the showing order (showingIds), the ids removed by the user
 * (deletedIds) and loaded package data keyed by guid (packageMap). The constructor restores these
 * from preferences and the local repository, then registers a receiver whose add and remove
 * broadcasts change the lists, save the order and notify listeners. Callers subscribe through the
 * load methods, which copy the order and register a weakly held listener; later changes reach
 * every live listener through notifyListeners. Reorders and broadcast changes are both posted to
 * the same backgroundHandler.
 */
package app.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.valnezo.app.scheduler.BackgroundScheduler;
import com.valnezo.store.data.RecommendManager;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 表情列表管理器
 */
public class EmojiPackageManager {

    // 顺序
    public final ArrayList<String> showingIds = new ArrayList<>();
    // 表情包列表
    public final HashMap<String, EmojiPackageInfo2> packageMap = new HashMap<>();
    // 删除的表情ID
    public final ArrayList<String> deletedIds = new ArrayList<>();
    // 对表情包回调的监听
    public final LinkedList<WeakReference<PackageListener>> listeners = new LinkedList<>();
    public final Context context;
    /**
     * Source of recommended packages; in this class it is used only by fetchRecommendation.
     */
    public final RecommendManager packageStore;

    /**
     * Startup order: showing order, deleted ids, default package (left out once deleted), emojis
     * grouped by package, in-memory packages, then the change receiver.
     */
    public EmojiPackageManager(Context context) {
        this.context = context;
        this.packageStore = new RecommendManager(context);

        // A stored list is taken as it is; when absent, the order is rebuilt from the legacy
        // key_order string or, failing that, from the repository.
        List<String> orderArrayList = (List<String>) SpUtils.getObject(context, "showing_emoji_package", "showing_emoji_package_ids");
        if (orderArrayList != null) {
            showingIds.addAll(orderArrayList);
        } else {
            String order = SpUtils.getString4(context, "key_order_file", "key_order");
            boolean migrated = false;

            if (!TextUtils.isEmpty(order)) {
                try {
                    JSONArray jsonArray = new JSONArray(order);
                    // An element whose getString fails is skipped, so the remaining entries are
                    // still kept.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            showingIds.add(jsonArray.getString(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // A parsed legacy order is written in the new format and marks the migration
                    // done, so the repository fallback below is skipped.
                    savePackageOrder();
                    migrated = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The repository is read only when the legacy string is empty or unparsable. A parse
            // failure happens before anything is added, so the list starts empty here.
            List<EmojiPackage> packages = migrated ? null : EmojiRepository.getInstance().findAllPackages();
            if (packages != null) {
                // Packages are visited from last to first and appended, so repository order [p1,
                // p2, p3] yields [p3, p2, p1]; guids already present are not added again.
                for (int i = packages.size() - 1; i >= 0; i--) {
                    EmojiPackage emojiPackageJava = packages.get(i);
                    if (emojiPackageJava != null) {
                        String guid = emojiPackageJava.getGuid();
                        if (!showingIds.contains(guid)) {
                            showingIds.add(guid);
                        }
                    }
                }
            }
            // Saved in every branch of the fallback, including when the list ended up empty.
            savePackageOrder();
        }

        List<String> deletedArrayList = (List<String>) SpUtils.getObject(context, "deleted_emoji_package", "deleted_emoji_package_ids");
        // Without a stored list deletedIds stays empty, so the default package check below treats
        // nothing as deleted.
        if (deletedArrayList != null) {
            deletedIds.addAll(deletedArrayList);
        }

        // 更新本地默认表情
        ensureCurrentPackageShown();

        // 将表情和表情包ID建立关联关系
        HashMap<String, List<Emoji>> keyEmojiMap = new HashMap<>();
        // Emojis are grouped by package id in one pass; for [e1 in A, e2 in B, e3 in A] the map
        // becomes A to [e1, e3] and B to [e2].
        List<Emoji> emojies = EmojiRepository.getInstance().findAllEmojis();
        if (emojies != null) {
            for (Emoji emojiItem : emojies) {
                if (emojiItem != null) {
                    String packageID = emojiItem.getPackageId();
                    List<Emoji> emojiJavaList = keyEmojiMap.get(packageID);
                    if (emojiJavaList == null) {
                        emojiJavaList = new ArrayList<>();
                        keyEmojiMap.put(packageID, emojiJavaList);
                    }
                    emojiJavaList.add(emojiItem);
                }
            }
        }
        // 将本地的表情包数据加载到内存中
        List<EmojiPackage> allPackages = EmojiRepository.getInstance().findAllPackages();
        if (allPackages != null) {
            for (EmojiPackage emojiPackage : allPackages) {
                if (emojiPackage != null) {
                    String packageId = emojiPackage.getGuid();
                    String authorGUID = emojiPackage.getAuthorGUID();
                    // Only packages with a non-empty author guid enter packageMap; a package with
                    // no emojis gets a null list, since keyEmojiMap has no entry for it.
                    if (!TextUtils.isEmpty(authorGUID)) {
                        packageMap.put(packageId, new EmojiPackageInfo2(emojiPackage, keyEmojiMap.get(packageId)));
                    }
                }
            }
        }

        // Registered after all state is built, so any broadcast handled later sees the restored
        // lists.
        IntentFilter filter = new IntentFilter();
        filter.addAction("notification_package");
        BroadcastHub.getInstance(context).registerReceiver(
                new PackageChangeReceiver(), filter);
    }

    //加载显示的
    private void subscribeAndCopy(PackageListener origin, Callback4<ArrayList<String>> callback) {
        // The copy is taken before the listener is added, so the callback gets a snapshot that
        // later reorders do not change.
        final ArrayList<String> list = new ArrayList<>(showingIds);
        addListener(origin);
        callback.accept(list);
    }

    /**
     * Returns the live list, not a copy; the receiver changes the order through this accessor.
     */
    public static ArrayList getShowingIds(EmojiPackageManager emojiPackageManager) {
        return emojiPackageManager.showingIds;
    }

    private void ensureCurrentPackageShown() {
        EmojiPackage presentPackage = DefaultEmojiPackage.get();
        boolean inOrder = false;
        String packageId = presentPackage.getGuid();
        for (String id : showingIds) {
            if (TextUtils.equals(id, packageId)) {
                inOrder = true;
            }
        }
        boolean inDeleted = false;
        for (String id : deletedIds) {
            if (TextUtils.equals(id, packageId)) {
                inDeleted = true;
            }
        }
        // The default package is appended at the end and stored with each of its emojis only when
        // it is neither shown nor deleted, so once the user removes it this method does not add it
        // back.
        if (!inOrder && !inDeleted) {
            showingIds.add(showingIds.size(), presentPackage.getGuid());
            EmojiRepository repository = EmojiRepository.getInstance();
            repository.savePackage(presentPackage);
            for (int i = 0; i < presentPackage.getEmojis().size(); i++) {
                Emoji emoji = presentPackage.getEmojis().get(i);
                repository.saveEmoji(emoji);
            }

        }
        // The order is saved on every call, even when nothing changed.
        savePackageOrder();
    }

    //通知监听器
    private void notifyListeners(Callback4<PackageListener> callback) {
        // Cleared references are collected first and removed after the loop, because removing from
        // the LinkedList during the for-each would throw ConcurrentModificationException.
        ArrayList<WeakReference<PackageListener>> deadListeners = new ArrayList<>();
        for (WeakReference<PackageListener> listener : listeners) {
            PackageListener value = listener.get();
            //触发事件（发送给对应的监听器去处理，达到监听的目的）
            if (value != null) {
                callback.accept(value);
            } else {
                deadListeners.add(listener);
            }
        }

        for (WeakReference listener : deadListeners) {
            listeners.remove(listener);
        }
    }

    /**
     * A null listener is ignored; listeners are held weakly, so one no longer referenced elsewhere
     * is dropped at the next notification.
     */
    private void addListener(PackageListener listener) {
        if (listener != null) {
            listeners.add(new WeakReference<PackageListener>(listener));
        }
    }

    // 订阅并加载
    private void subscribeAndLoad(final PackageListener origin,final LoadCallback<ArrayList<EmojiPackageInfo2>> callback) {
        // The ids are copied first so the load and MapListCallback work on a fixed list.
        final ArrayList<String> list = new ArrayList<>(showingIds);
        addListener(origin);
        loadMissingPackages(
                list,
                new MapListCallback(this,list, callback));
    }

    public static void forwardNotifyListeners(EmojiPackageManager manager, Callback4<PackageListener> name) {
        manager.notifyListeners(name);
    }

    public static void forwardAddListener(EmojiPackageManager emojiPackageManager, PackageListener packageUpdateListener) {
        emojiPackageManager.addListener(packageUpdateListener);
    }

    public static void forwardLoadPackage(EmojiPackageManager emojiPackageManager, EmojiRepository repo, EmojiPackageInfo2 pkg) {
        emojiPackageManager.loadPackageEmojis(repo,pkg);
    }

    // 监听表情包的添加与移除广播
    public class PackageChangeReceiver extends BroadcastReceiver {
        public PackageChangeReceiver() {
        }

        private void handlePackageChange(Intent intent) {
            boolean packagechange = TextUtils.equals(intent.getAction(), "notification_package");
            if (packagechange){
                String type = intent.getStringExtra("notification_package");
                String action = intent.getStringExtra("packagechange_action");

                // Only type "1" is handled; the add branch skips a guid already in showingIds, so
                // a repeated broadcast does not add it twice.
                if (type.equals("1") && action.equals("packagechange_action_add")){
                    final EmojiPackage emojiPackageAdd = (EmojiPackage)intent.getSerializableExtra("packagechange_package");
                    if (emojiPackageAdd != null){
                        final String guid_add = emojiPackageAdd.getGuid();
                        if (guid_add != null){
                            boolean added = false;
                            for (Object id : EmojiPackageManager.getShowingIds(EmojiPackageManager.this)) {
                                if (TextUtils.equals((String) id, guid_add)) {
                                    added = true;
                                    break;
                                }
                            }
                            if (!added){
                                // The new package goes into packageMap and to the front of the
                                // order, e.g. [a, b] becomes [new, a, b]; the order is then saved
                                // and listeners are told.
                                EmojiPackageInfo2 packageInfo = new EmojiPackageInfo2(emojiPackageAdd);
                                EmojiPackageManager.getPackageMap(EmojiPackageManager.this).put(guid_add,packageInfo);
                                EmojiPackageManager.getShowingIds(EmojiPackageManager.this).add(0,guid_add);
                                EmojiPackageManager.forwardSaveOrder(EmojiPackageManager.this);
                                EmojiPackageManager.forwardNotifyListeners(EmojiPackageManager.this, listener -> listener.onPackageAdded(packageInfo));
                            }
                        }
                    }
                } else if (type.equals("1") && action.equals("packagechange_action_remove")) {
                    final EmojiPackage emojiPackageRemove = (EmojiPackage)intent.getSerializableExtra("packagechange_package");
                    if (emojiPackageRemove != null){
                        final String guid_remove = emojiPackageRemove.getGuid();
                        // The guid leaves the order and is appended to deletedIds; listeners get a
                        // new EmojiPackageInfo2 built from the broadcast package.
                        EmojiPackageManager.getShowingIds(EmojiPackageManager.this).remove(guid_remove);
                        EmojiPackageManager.getDeletedIds(EmojiPackageManager.this).add(guid_remove);
                        EmojiPackageManager.forwardSaveOrder(EmojiPackageManager.this);
                        EmojiPackageManager.forwardNotifyListeners(EmojiPackageManager.this,listener -> listener.onPackageRemoved(new EmojiPackageInfo2(emojiPackageRemove)));
                    }
                }
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Handling is posted to backgroundHandler, the same handler reorderPackages posts to,
            // so the lists are changed there and not on the thread that delivers the broadcast.
            BackgroundScheduler.backgroundHandler.post(() -> handlePackageChange(intent));
        }
    }

    public interface PackageListener {
        //          * onOrderChanged(ArrayList<String> updated)：排序改变后回调，通知观察者数据改变。
        //          * onPackageAdded(EmojiPackageInfo2 pkg)：添加包后回调，通知观察者数据改变。
        //          * onPackageRemoved(EmojiPackageInfo2 pkg)：移除包后回调，通知观察者数据改变。
        void onOrderChanged(ArrayList<String> updated);

        void onPackageAdded(EmojiPackageInfo2 pkg);

        void onPackageRemoved(EmojiPackageInfo2 pkg);
    }

    /**
     * Writes the package and then each of its emojis to the repository; with a null emoji list
     * only the package is written.
     */
    private void loadPackageEmojis(EmojiRepository repository, EmojiPackageInfo2 emojiPackageInfo2) {
        EmojiPackage emojiPackageJava = emojiPackageInfo2.getEmojiPackage();
        repository.savePackage(emojiPackageJava);

        List emojideptss = emojiPackageJava.getEmojis();
        if (emojideptss != null) {
            for (int i = 0; i < emojideptss.size(); i++) {
                Emoji emojiItem = (Emoji) emojideptss.get(i);
                repository.saveEmoji(emojiItem);
            }
        }
    }

    //请求数据
    private void loadRemotePackages(ArrayList<String> packageIds, LoadCallback<HashMap<String, EmojiPackageInfo2>> callback, SignedApiClient client) {
        // The batch result goes through a CacheLoadCallback built with this manager before it
        // reaches the caller's callback.
        PackageApi.requestPackageBatch(client, packageIds, new CacheLoadCallback(this,callback));
    }

    //保存表情包排序
    private void savePackageOrder() {
        SpUtils.putObject(context, "showing_emoji_package", "showing_emoji_package_ids", showingIds);
    }

    public static ArrayList getDeletedIds(EmojiPackageManager p) {
        return p.deletedIds;
    }

    private void notifyOrderChanged(PackageListener listener) {
        // Listeners receive the manager's own list, not a copy.
        listener.onOrderChanged(showingIds);
    }

    public static HashMap getPackageMap(EmojiPackageManager p) { return p.packageMap; }

    private void applyReorder(ArrayList<String> updated) {
        // A proposal is applied only if it has the same size and the same set of ids: for [a, b,
        // c], [c, a, b] is accepted, while [a, a, b] (set {a, b}) is dropped without any notice.
        final HashSet<String> origin = new HashSet<>(showingIds);
        final HashSet<String> updatedSet = new HashSet<>(updated);
        if (showingIds.size() == updated.size() && origin.equals(updatedSet)) {
            showingIds.clear();
            showingIds.addAll(updated);
            savePackageOrder();
            notifyListeners(listener -> notifyOrderChanged(listener));
        }
    }

    public static void forwardSaveOrder(EmojiPackageManager emojiPackageManager) {
        emojiPackageManager.savePackageOrder();
    }

    public void loadPackagesAsync(final LoadCallback<ArrayList<EmojiPackageInfo2>> callback,PackageListener listener) {
        // subscribeAndLoad runs through runOnBackground, and the listener is registered inside it
        // as well.
        BackgroundScheduler.runOnBackground(new Runnable() {
            @Override
            public void run() {
                subscribeAndLoad(listener, callback);
            }
        });
    }

    public void fetchRecommendation(PackageLoadCallback callback,PackageListener listener) {
                // The listener is registered here but is not called by this method.
                addListener(listener);
                packageStore.getPackages(new RecommendManager.PackagesCallback() {
                    public void onPackagesLoaded(EmoticonCategory recommendations, String[] etsy) {
                        // A null result or an error both yield onLoaded(null, null); a result with
                        // no preload ids yields an empty list, not null.
                        if (recommendations != null) {
                            ArrayList<String> preload_emoji_package_ids = new ArrayList<>();
                            if (etsy != null) {
                                for (int i = 0; i < etsy.length; i++) {
                                    preload_emoji_package_ids.add(etsy[i]);
                                }
                            }
                            callback.onLoaded(recommendations, preload_emoji_package_ids);
                        } else {
                            callback.onLoaded(null, null);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        callback.onLoaded(null, null);
                    }
                });
    }

    //加载显示的ids
    public void loadOrderAsync(Callback4<ArrayList<String>> callback,PackageListener listener) {
        BackgroundScheduler.runOnBackground( () -> subscribeAndCopy(listener,callback));
    }

    public void reorderPackages(ArrayList<String> proposed) {
        // The change is applied later on backgroundHandler, so the order is not yet updated when
        // this returns.
        BackgroundScheduler.backgroundHandler.post( () -> applyReorder(proposed));
    }

    /**
     * Ids already in packageMap are skipped and only the rest are requested; requested [a, b] with
     * a cached sends [b].
     */
    public void loadMissingPackages(Collection<String> requested, LoadCallback<HashMap<String, EmojiPackageInfo2>> callback) {
        ArrayList<String> missing = new ArrayList<>();
        for (String id : requested) {
            if (!packageMap.containsKey(id)) {
                missing.add(id);
            }
        }
        if (!missing.isEmpty()) {
            StoreHub.withApiClient( (client) -> loadRemotePackages(missing,callback,client));
        } else {
            // When nothing is missing, including an empty request, the callback gets the whole
            // packageMap, not just the requested ids.
            callback.onSuccess(packageMap);
        }
    }

    /**
     * Receives the recommendation category and preload ids, or null for both when nothing could be
     * loaded.
     */
    public interface PackageLoadCallback {
        void onLoaded(EmoticonCategory recommendations, ArrayList<String> preloadIds);
    }

}
