/*
 * Holds the page-selection state of a keyboard emoji store panel: the shown tab and page, the
 * positions just before and after it, and a remembered page for each tab. It pushes snapshots of
 * that state to the keyboard view. Data arrives from several asynchronous loaders: the store load
 * listener, the collection load, the package order, the recommendation fetch and the group loader.
 * The default selection is applied only once the view-created, store-loaded and data-loaded flags
 * are all true. Add and remove callbacks keep packages, packageScrolls and packageGuids in step
 * and shift currentTab so the same package stays shown. State changes are posted to a background
 * handler and view work to the main handler, and the static helpers at the end give other classes
 * access to fields and private methods.
 */
package app.net;

import android.content.Context;
import android.text.TextUtils;

import com.valnezo.store.widget.DTStoreKeyboard;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implementing PackageListener routes package order, add and remove events to onOrderChanged,
 * onPackageAdded and onPackageRemoved.
 */
public class KeyboardStorePanel implements EmojiPackageManager.PackageListener {
   /**
    * Held weakly so the panel does not keep the view alive; each view update checks get() for null
    * and skips the work, and the progress updaters then unregister eventListener.
    */
   public final WeakReference<DTStoreKeyboard> keyboardRef;
   public final StoreDataModel dataStore;
   /**
    * GUIDs of packages the panel already has; rebuildPackageList leaves these out of the recommend
    * list, and onPackageAdded puts new ones at index 0.
    */
   public final ArrayList<String> packageGuids = new ArrayList<>();
   /**
    * Last recommendation group fetched; only while it is active do its packages fill the recommend
    * tab.
    */
   public EmoticonCategory currentGroup;
   /**
    * viewCreated, storeLoaded and dataLoaded are the three conditions tryInitialize waits for;
    * initialized records that it ran, and add/remove events change tabs only after that.
    */
   public boolean viewCreated = false;
   public boolean dataLoaded = false;
   public boolean storeLoaded = false;
   public boolean initialized = false;
   public String selectedGuid;
   /**
    * currentTab/currentIndex is the shown page; the recommend and pinned pairs below are the
    * previous and next positions that recalculatePositions derives from it.
    */
   public int currentTab = -1;
   public int currentIndex = -1;
   public int recommendTab = -1;
   public int recommendIndex = -1;
   public int pinnedTab = -1;
   public int pinnedIndex = -1;
   /**
    * Remembered page per built-in tab, written by setSelection and restored by selectItem.
    */
   public int recommendScroll = 0;
   public int unicodeScroll = 0;
   public int collectionScroll = 0;
   /**
    * Parallel to dataStore.packages. Entries are inserted at index 0 and removed by the same index as
    * rows, so packageScrolls.get(i) belongs to package tab i.
    */
   public final ArrayList<Integer> packageScrolls = new ArrayList<>();
   /**
    * Set through setPendingNew; the next shop-tab report consumes it and resets it.
    */
   public boolean pendingNew = false;
   /**
    * Registered with EmojiManager2 in the constructor and removed once the keyboard reference is
    * cleared.
    */
   public ConfigObserver eventListener = new SessionObserver(this);

   /**
    * dataStore is created before any loader starts, because every callback below reads or writes
    * it.
    */
   public KeyboardStorePanel(DTStoreKeyboard kbd, Context ctx) {
      keyboardRef = new WeakReference<>(kbd);
      dataStore = new StoreDataModel(ctx);

      // The collection result goes to setStoreItems; the second callback puts the collection into
      // its empty state.
      StoreHub.withDataStore(collection -> registerListeners(collection));
      dataStore.addLoadListener(() -> onStoreLoaded());
      // The view helper drives package order and recommendation loading through loadGroups.
      StoreHub.withViewHelper(helper -> loadGroups(helper));

      GroupLoader loader = new GroupLoader();
      // The group loader's result is delivered through DataCallback2 in UI thread mode.
      loader.load(new DataCallback2(this, com.valnezo.app.scheduler.ThreadMode.UI));
      EmojiManager2.getInstance().addObserver2(eventListener);
   }

   private void registerListeners(com.valnezo.store.data.CollectionManager listener) {
      listener.loadWithCallbackAsync(items -> setStoreItems(items), () -> resetStoreState());
   }

   /**
    * Keeps the first collection entry and replaces the rest; for example, with four old entries
    * the loop removes three and then appends the new items. A null list leaves only the first
    * entry.
    */
   public void setStoreItems(ArrayList<EmojiItem> items) {
      EmojiListAdapter2 adapter = dataStore.collectTab;
      adapter.showAll = false;
      adapter.showNone = false;
      // Removing index 1 repeatedly keeps item 0 in place while the rest is dropped.
      while (dataStore.collectTab.items.size() > 1) {
         dataStore.collectTab.items.remove(1);
      }

      if (items != null) {
         for (EmojiItem item : items) {
            dataStore.collectTab.items.add(new Result2(false, item));
         }
      }

      // Rows are rebuilt before refreshSelection so neighbour positions and page counts see the
      // new collection.
      dataStore.collectTab.rebuildRows();
      refreshSelection();
   }

   private void resetStoreState() {
      EmojiListAdapter2 adapter = dataStore.collectTab;
      adapter.showAll = false;
      adapter.showNone = true;
      adapter.rebuildRows();
      refreshSelection();
   }

   /**
    * If the collection (-1) is shown, its index is recomputed against the changed rows. Otherwise
    * a refresh happens only when a neighbour position is the collection tab (-1). Both paths pass
    * false to scheduleRefresh.
    */
   private void refreshSelection() {
      if (currentTab == -1) {
         currentIndex = dataStore.clampColumn(-1, currentIndex);
         recalculatePositions();
         scheduleRefresh(false);
      } else if (recommendTab == -1 || pinnedTab == -1) {
         recalculatePositions();
         scheduleRefresh(false);
      }
   }

   /**
    * Asks the store to load packages for the current GUID list, reporting through
    * GuidSyncCallback; onOrderChanged calls this after clearing dataStore.packages.
    */
   private void observeGuids(EmojiPackageManager store) {
      store.loadMissingPackages(packageGuids, new GuidSyncCallback(this));
   }

   private void onGroupLoaded(EmojiPackageManager store, EmoticonCategory category, ArrayList<String> guids) {
      // Appends to the known GUIDs rather than replacing them. A failed fetch brings none (null),
      // and the panel goes on with the packages it has.
      if (guids != null) {
         packageGuids.addAll(guids);
      }
      // currentGroup is set before rebuildPackageList so the recommend list is built from the new
      // group and excludes every known GUID.
      currentGroup = category;
      rebuildPackageList();
      // Then loads packages for the combined GUID list, reporting through GroupCallback.
      store.loadMissingPackages(packageGuids, new GroupCallback(this));
   }

   /**
    * Clears the recommend items, then adds each package of an active group whose GUID is not
    * already known. For example, a group of a, b and c with known GUID b yields a and c. A null or
    * inactive group leaves the list empty.
    */
   private void rebuildPackageList() {
      dataStore.recommendTab.items.clear();
      if (currentGroup != null && currentGroup.active) {
         EmojiPackageInfo[] packages = currentGroup.packages;
         if (packages != null) {
            for (EmojiPackageInfo pkg : packages) {
               if (!packageGuids.contains(pkg.guid)) {
                  dataStore.recommendTab.items.add(pkg);
               }
            }
         }
      }
   }

   private void loadGroups(EmojiPackageManager store) {
      // The downloaded packages in their stored order come first (this runs on the background
      // thread, where loadOrderAsync answers at once); the server's preload ids are appended.
      store.loadOrderAsync(guids -> packageGuids.addAll(guids), null);
      store.fetchRecommendation((group, guids) -> onGroupLoaded(store, group, guids), this);
      // The unicode emoji tab is ready at once, so it is selected at page 0 before the
      // recommendation answers and before tryInitialize picks the final default.
      dataStore.emojiTab.rebuildRows();
      setSelection(-2, 0);
   }

   private void onStoreLoaded() {
      // Each of the three readiness events sets its flag and retries initialization, so the last
      // one to arrive does the work.
      storeLoaded = true;
      tryInitialize();
   }

   /**
    * Reached through showPanel on the background handler; it hooks page changes from the content
    * view to ScrollCallback before the readiness check.
    */
   private void onPanelShown() {
      viewCreated = true;
      DTStoreKeyboard kbd = keyboardRef.get();
      if (kbd != null) {
         kbd.contentView.setOnPageChangeListener(new ScrollCallback(this));
      }
      tryInitialize();
   }

   /**
    * Applies default selection only when all three flags are true; any call made earlier returns
    * without effect.
    */
   private void tryInitialize() {
      if (viewCreated && storeLoaded && dataLoaded) {
         // The recommend tab is switched on if either of its lists has content; this step never
         // switches it off.
         if (!dataStore.recommendTab.items.isEmpty() || !dataStore.recommendTab.entries.isEmpty()) {
            dataStore.setHasRecommendTab(true);
         }

         dataStore.recommendTab.rebuildRows();

         // One score of -1 per recommended package, so scores stay index-parallel to the recommend
         // items; -1 is the same value a download in neither the downloading nor done state gets.
         for (EmojiPackageInfo pkg : dataStore.recommendTab.items) {
            dataStore.scores.add(-1.0F);
         }

         AppConfig2 config = PromotionClient.getConfig();
         // The recommend tab (-3) is the default only when config exists, the tab is shown and
         // defaultLaunchPage equals "recommend"; with a null config the unicode tab (-2) is
         // chosen.
         boolean useRecommend = config != null && dataStore.getHasRecommendTab() && TextUtils.equals(config.defaultLaunchPage, "recommend");
         int defaultTab = useRecommend ? -3 : -2;
         setSelection(defaultTab, 0);
         initialized = true;
      }
   }

   /**
    * Moves a selection request to the main thread through runOnMain; requestSelection is the entry
    * point.
    */
   private void postSelection(int tab, int index) {
      com.valnezo.app.scheduler.BackgroundScheduler.runOnMain(() -> applySelection(tab, index));
   }

   private void applySelection(int tab, int index) {
      setSelection(tab, index);
   }

   // Tabs >= 0 are packages; -1 is the collection, -2 the unicode emoji and -3 the recommend tab.
   private void setSelection(int tab, int index) {
      // The index is also stored as that tab's remembered page, so selectItem can return to it; a
      // package tab beyond packageScrolls only updates the current fields.
      this.currentTab = tab;
      this.currentIndex = index;
      if (tab >= 0 && tab < packageScrolls.size()) {
         packageScrolls.set(tab, index);
      } else if (tab == -1) {
         collectionScroll = index;
      } else if (tab == -2) {
         unicodeScroll = index;
      } else if (tab == -3) {
         recommendScroll = index;
      }

      // Neighbours are recomputed first so both posted snapshots include them; this path always
      // passes true to scheduleRefresh.
      recalculatePositions();
      postPackageListUpdate();
      scheduleRefresh(true);
   }

   /**
    * Removes the entry given by tab from the list chosen by category, then updates the selection.
    * When the shown tab is another one, only neighbours may point at the changed tab. When it is
    * the shown tab, the index is recomputed instead.
    */
   private void onTabDataChanged(com.valnezo.store.result.ListItem.Category category, int tab) {
      if (category == com.valnezo.store.result.ListItem.Category.RECOMMEND) {
         dataStore.recommendTab.removeEntry(tab);
         // Once the recommend tab has no rows it is hidden; if it was shown, the selection falls
         // back to unicode page 0, and the tab bar is reposted.
         if (dataStore.recommendTab.rows.isEmpty()) {
            if (currentTab == -3) {
               currentTab = -2;
               currentIndex = 0;
            }
            dataStore.setHasRecommendTab(false);
            postPackageListUpdate();
         }
         currentIndex = dataStore.clampColumn(currentTab, currentIndex);
         recalculatePositions();
         scheduleRefresh(true);
      } else if (category == com.valnezo.store.result.ListItem.Category.UNICODE_EMOJI) {
         dataStore.emojiTab.removeEntry(tab);
         if (currentTab != -2) {
            recalculatePositions();
            scheduleRefresh(false);
         } else {
            currentIndex = dataStore.clampColumn(currentTab, currentIndex);
            scheduleRefresh(true);
         }
      } else if (category == com.valnezo.store.result.ListItem.Category.COLLECTION) {
         dataStore.collectTab.removeEntry(tab);
         if (currentTab != -1) {
            recalculatePositions();
            scheduleRefresh(false);
         } else {
            currentIndex = dataStore.clampColumn(currentTab, currentIndex);
            scheduleRefresh(true);
         }
      }
   }

   /**
    * Copies packages and currentTab on the calling thread, so the main thread draws the state as
    * it was when posted even if background work changes it meanwhile.
    */
   private void postPackageListUpdate() {
      ArrayList flattened = new ArrayList<>(dataStore.packages);
      int snapshot = currentTab;
      com.valnezo.app.scheduler.BackgroundScheduler.mainHandler.post(() -> refreshPackageList(flattened, snapshot));
   }

   private void refreshPackageList(ArrayList items, int tab) {
      DTStoreKeyboard kbd = keyboardRef.get();
      if (kbd != null) {
         kbd.tabBar.setTabs(dataStore.getHasRecommendTab(), items);
         kbd.tabBar.selectTab(tab);
      }
   }

   @Override
   public void onOrderChanged(ArrayList<String> guids) {
      packageGuids.clear();
      packageGuids.addAll(guids);
      dataStore.packages.clear();
      StoreHub.withViewHelper(helper -> observeGuids(helper));
   }

   @Override
   public void onPackageAdded(EmojiPackageInfo2 pkg) {
      // A package with a null GUID is ignored. Before initialization only the GUID list changes.
      if (pkg.guid != null) {
         packageGuids.add(0, pkg.guid);
         if (initialized) {
            int recommendIndexToRemove = -1;
            int idx = 0;

            // Removes the matching recommend item and its score at the same index, keeping scores
            // parallel; the break ends the loop right after the list is modified.
            for (EmojiPackageInfo pkgInfo : dataStore.recommendTab.items) {
               if (TextUtils.equals(pkgInfo.guid, pkg.guid)) {
                  recommendIndexToRemove = idx;
                  dataStore.recommendTab.items.remove(idx);
                  dataStore.removeScore(idx);
                  break;
               }
               idx++;
            }

            // After a match, idx is the removed position. Without a match it ends at the item
            // count, and a row whose header equals that count sets recommendIndexToRemove.
            for (int i = 0; i < dataStore.recommendTab.rows.size(); i++) {
               Integer packageIndex = dataStore.recommendTab.rows.get(i).header;
               if (packageIndex != null && packageIndex == idx) {
                  recommendIndexToRemove = idx;
               }
            }

            dataStore.recommendTab.rebuildRows();
            boolean fallbackToSelections = false;
            // With both recommend lists empty the tab is hidden and its remembered page reset;
            // fallbackToSelections then skips the index adjustment below.
            if (dataStore.recommendTab.items.isEmpty() && dataStore.recommendTab.entries.isEmpty()) {
               dataStore.setHasRecommendTab(false);
               fallbackToSelections = true;
               recommendScroll = 0;
            }

            // The new package becomes tab 0, so every package tab moves up by one; for example,
            // current tab 2 becomes 3 and still shows the same package. Negative built-in tabs are
            // unaffected.
            dataStore.packages.add(0, pkg);
            packageScrolls.add(0, 0);
            if (currentTab >= 0) {
               currentTab++;
            }

            // On the recommend tab, a page after the removed one moves back by one. If the removed
            // page was shown and now lies past the end, the last row is chosen: with two rows
            // left, index 2 becomes 1.
            if (!fallbackToSelections && currentTab == -3 && recommendIndexToRemove >= 0) {
               if (currentIndex > recommendIndexToRemove) {
                  currentIndex--;
               } else if (currentIndex == recommendIndexToRemove && currentIndex >= dataStore.recommendTab.rows.size()) {
                  currentIndex = dataStore.recommendTab.rows.size() - 1;
               }
            }

            recalculatePositions();
            postPackageListUpdate();
            // A refresh is posted only when the shown page was removed, a neighbour pointed at the
            // removed recommend page, or a neighbour is the new tab 0; only the first case passes
            // true.
            boolean shouldScroll = recommendIndexToRemove >= 0 && currentTab == -3 && recommendIndexToRemove == currentIndex;
            boolean removedReference = recommendIndexToRemove >= 0
               && ((recommendTab == -3 && recommendIndexToRemove == recommendIndex) || (pinnedTab == -3 && recommendIndexToRemove == pinnedIndex));
            if (shouldScroll || removedReference || recommendTab == 0 || pinnedTab == 0) {
               scheduleRefresh(shouldScroll);
            }
         }
      }
   }

   @Override
   public void onPackageRemoved(EmojiPackageInfo2 pkg) {
      if (pkg.guid != null) {
         packageGuids.remove(pkg.guid);
         if (initialized) {
            rebuildPackageList();
            dataStore.recommendTab.rebuildRows();
            int deletedIndex = -1;

            // Finds the package's tab index by GUID; -1 if it is not loaded.
            for (int i = 0; i < dataStore.packages.size(); i++) {
               EmojiPackageInfo2 current = dataStore.packages.get(i);
               if (current != null && TextUtils.equals(current.guid, pkg.guid)) {
                  deletedIndex = i;
                  break;
               }
            }

            // Compared before removal, while the stored tab numbers still refer to the old layout.
            boolean removedAny = deletedIndex == recommendTab || deletedIndex == currentTab || deletedIndex == pinnedTab;
            if (deletedIndex >= 0) {
               dataStore.packages.remove(deletedIndex);
               packageScrolls.remove(deletedIndex);
               // Removing a tab at or before the shown one shifts it down by one. For example,
               // deleting tab 0 while on tab 2 gives tab 1, the same package. If the shown tab
               // itself is removed, page 0 of the tab now at the lower index is selected.
               if (deletedIndex <= currentTab) {
                  if (deletedIndex == currentTab) {
                     currentIndex = 0;
                  }
                  currentTab--;
               }
            }

            boolean hasItems = !dataStore.recommendTab.items.isEmpty() || !dataStore.recommendTab.entries.isEmpty();
            // A hidden recommend tab comes back when the rebuilt lists have content, starting at
            // its first page.
            boolean tabRestored = !dataStore.getHasRecommendTab() && hasItems;
            if (tabRestored) {
               dataStore.setHasRecommendTab(true);
               recommendScroll = 0;
            }

            // Scores are reset because the recommend items were rebuilt and the old positions no
            // longer match.
            dataStore.resetScores();
            recalculatePositions();
            postPackageListUpdate();
            if (((dataStore.getHasRecommendTab() || tabRestored) && recommendTab == -3) || removedAny) {
               scheduleRefresh(removedAny);
            }
         }
      }
   }

   public void showPanel() {
      com.valnezo.app.scheduler.BackgroundScheduler.backgroundHandler.post(() -> onPanelShown());
   }

   public void onTabChanged(com.valnezo.store.result.ListItem.Category category, int tab) {
      com.valnezo.app.scheduler.BackgroundScheduler.backgroundHandler.post(() -> onTabDataChanged(category, tab));
   }

   /**
    * Runs on the caller's thread without posting. It switches the collection to its show-all state
    * and refreshes only if the given tab is shown or is a neighbour.
    */
   public void onSelectedChanged(int tab) {
      EmojiListAdapter2 adapter = dataStore.collectTab;
      adapter.showAll = true;
      adapter.showNone = false;
      adapter.rebuildRows();
      if (currentTab == tab || recommendTab == tab || pinnedTab == tab) {
         recalculatePositions();
         scheduleRefresh(false);
      }
   }

   public void reportTabClick() {
      com.valnezo.app.scheduler.BackgroundScheduler.backgroundHandler.post(() -> reportShopTabClick());
   }

   /**
    * Reports a shop-tab click and then a tab click at index 0. A pending new flag records the
    * new-emoji timestamp for selectedGuid and marks the report as new.
    */
   private void reportShopTabClick() {
      BQMMEventParam shopParam = new BQMMEventParam();
      if (pendingNew) {
         EmojiStorage.getInstance().setNewEmojiTimestamp(selectedGuid);
         pendingNew = false;
         shopParam.setIsNew("1");
      } else {
         shopParam.setIsNew("0");
      }

      StoreHub.queueEvent(com.ixdetec.bqmmsdk.event.EventType.clickShopTab.toString(), shopParam);
      BQMMEventParam tabParam = new BQMMEventParam();
      tabParam.setIndex(0);
      StoreHub.queueEvent(com.ixdetec.bqmmsdk.event.EventType.clickTabAt.toString(), tabParam);
   }

   /**
    * Reads every position, page count, item and score on the calling thread and passes them as
    * values to RefreshTask on the main handler, so the view gets one consistent snapshot.
    */
   private void scheduleRefresh(boolean scroll) {
      int recTab = this.recommendTab;
      int recIndex = this.recommendIndex;
      int curTab = this.currentTab;
      int curIndex = this.currentIndex;
      int maxCol = dataStore.getRowItemCount(curTab);
      int nextTab = this.pinnedTab;
      int nextIndex = this.pinnedIndex;
      float scoreRec = dataStore.getScore(recTab, recIndex);
      float scoreCur = dataStore.getScore(curTab, curIndex);
      float scoreNext = dataStore.getScore(nextTab, nextIndex);
      com.valnezo.store.result.ListItem itemRec = dataStore.getItem(this.recommendTab, this.recommendIndex);
      com.valnezo.store.result.ListItem itemCur = dataStore.getItem(this.currentTab, this.currentIndex);
      com.valnezo.store.result.ListItem itemNext = dataStore.getItem(this.pinnedTab, this.pinnedIndex);
      ArrayList rowsSnapshot = new ArrayList<>(dataStore.packages);
      com.valnezo.app.scheduler.BackgroundScheduler.mainHandler.post(
         new RefreshTask(
            this,
            rowsSnapshot,
            maxCol,
            curIndex,
            scroll,
            recTab,
            recIndex,
            itemRec,
            curTab,
            itemCur,
            nextTab,
            nextIndex,
            itemNext,
            scoreRec,
            scoreCur,
            scoreNext
         )
      );
   }

   /**
    * Each lookup returns a pair of tab and page index; the previous pair fills the recommend
    * fields and the next pair the pinned fields.
    */
   private void recalculatePositions() {
      int[] previous = dataStore.getPreviousPosition(currentTab, currentIndex);
      recommendTab = previous[0];
      recommendIndex = previous[1];
      int[] next = dataStore.getNextPosition(currentTab, currentIndex);
      pinnedTab = next[0];
      pinnedIndex = next[1];
   }

   /**
    * Tab bar first, then page count and layout, then the current page; the three pages are bound
    * before their scores are applied.
    */
   private void refreshKeyboard(
      ArrayList rows,
      int currentLimit,
      int currentIndexLocal,
      boolean animate,
      int recTab,
      int recIndex,
      com.valnezo.store.result.ListItem recItem,
      int curTab,
      com.valnezo.store.result.ListItem curItem,
      int nextTab,
      int nextIndex,
      com.valnezo.store.result.ListItem nextItem,
      float recScore,
      float curScore,
      float nextScore
   ) {
      DTStoreKeyboard kbd = keyboardRef.get();
      if (kbd != null) {
         kbd.tabBar.setTabs(dataStore.getHasRecommendTab(), rows);
         kbd.emojiPanel.setPageCount(currentLimit);
         kbd.layoutEmojiPanel();
         kbd.emojiPanel.setCurrentPage(currentIndexLocal);
         EmojiPagerView pager = kbd.contentView;
         pager.bindPages(animate, recTab, recIndex, recItem, curTab, currentIndexLocal, curItem, nextTab, nextIndex, nextItem);
         pager.scrollPages(recScore, curScore, nextScore);
      }
   }

   /**
    * Ignores the tab already shown and tabs outside the range. That range starts at -3 only when
    * the recommend tab is shown, else at -2, and ends below the package count. The remembered page
    * of the target tab is passed through clampColumn before selecting.
    */
   public void selectItem(int tab) {
      int minTab = dataStore.getHasRecommendTab() ? -3 : -2;
      if (tab != currentTab && tab >= minTab && tab < dataStore.packages.size()) {
         if (tab >= 0 && tab < packageScrolls.size()) {
            int col = dataStore.clampColumn(tab, packageScrolls.get(tab));
            setSelection(tab, col);
         } else if (tab == -1) {
            int col = dataStore.clampColumn(tab, collectionScroll);
            setSelection(tab, col);
         } else if (tab == -2) {
            int col = dataStore.clampColumn(tab, unicodeScroll);
            setSelection(tab, col);
         } else if (tab == -3) {
            int col = dataStore.clampColumn(tab, recommendScroll);
            setSelection(tab, col);
         } else {
            // A tab not covered above, such as a package tab beyond packageScrolls, opens at page
            // 0.
            setSelection(tab, 0);
         }
      }
   }

   /**
    * The three updaters set the left, center or right page; each unregisters eventListener once
    * the keyboard is gone.
    */
   private void updateRecommendProgress(float score) {
      DTStoreKeyboard kbd = keyboardRef.get();
      if (kbd != null) {
         kbd.contentView.scrollLeftPage(score);
      } else {
         EmojiManager2.getInstance().removeObserver(eventListener);
      }
   }

   private void updateCurrentProgress(float score) {
      DTStoreKeyboard kbd = keyboardRef.get();
      if (kbd != null) {
         kbd.contentView.scrollCenterPage(score);
      } else {
         EmojiManager2.getInstance().removeObserver(eventListener);
      }
   }

   private void updateCollectionProgress(float score) {
      DTStoreKeyboard kbd = keyboardRef.get();
      if (kbd != null) {
         kbd.contentView.scrollRightPage(score);
      } else {
         EmojiManager2.getInstance().removeObserver(eventListener);
      }
   }

   /**
    * Download events are handled on the background handler, where the other state changes also
    * run.
    */
   private void postDownloadEvent(com.ixdetec.bqmmsdk.model.download.DownloadTask task) {
      com.valnezo.app.scheduler.BackgroundScheduler.backgroundHandler.post(() -> handleDownloadEvent(task));
   }

   /**
    * The score is getProgress divided by getSpeed while downloading, 1 when done and -1 otherwise.
    * It is stored by recommend-item index and compared only with recommend-tab (-3) positions.
    */
   private void handleDownloadEvent(com.ixdetec.bqmmsdk.model.download.DownloadTask task) {
      EmojiPackage pkg = task.getEmojiPackage();
      if (pkg != null) {
         String guid = pkg.getGuid();
         int index = dataStore.indexOfEmoji(guid);
         if (index >= 0) {
            float score;
            if (task.state == com.ixdetec.bqmmsdk.model.download.DownloadTask.DownloadState.DOWNLOADING) {
               score = task.getProgress() / task.getSpeed();
            } else if (task.state == com.ixdetec.bqmmsdk.model.download.DownloadTask.DownloadState.DONE) {
               score = 1.0F;
            } else {
               score = -1.0F;
            }

            dataStore.setScore(index, score);
            // Every visible recommend page matching the index gets its own main-thread update. A
            // page that is not shown keeps only the stored score, which scheduleRefresh reads on
            // the next refresh.
            if (-3 == recommendTab && index == recommendIndex) {
               com.valnezo.app.scheduler.BackgroundScheduler.mainHandler.post(() -> updateRecommendProgress(score));
            }

            if (-3 == currentTab && index == currentIndex) {
               com.valnezo.app.scheduler.BackgroundScheduler.mainHandler.post(() -> updateCurrentProgress(score));
            }

            if (-3 == pinnedTab && index == pinnedIndex) {
               com.valnezo.app.scheduler.BackgroundScheduler.mainHandler.post(() -> updateCollectionProgress(score));
            }
         }
      }
   }

   /**
    * Each setter below returns the value it stored.
    */
   public static int setCurrentTab(KeyboardStorePanel panel, int tab) {
      panel.currentTab = tab;
      return tab;
   }

   public static int setCurrentIndex(KeyboardStorePanel panel, int index) {
      panel.currentIndex = index;
      return index;
   }

   public static String setSelectedGuid(KeyboardStorePanel panel, String guid) {
      panel.selectedGuid = guid;
      return guid;
   }

   public static String getSelectedGuid(KeyboardStorePanel panel) {
      return panel.selectedGuid;
   }

   public static void requestSelection(KeyboardStorePanel panel, int tab, int index) {
      panel.postSelection(tab, index);
   }

   public static WeakReference getKeyboardRef(KeyboardStorePanel panel) {
      return panel.keyboardRef;
   }

   public static boolean setPendingNew(KeyboardStorePanel panel, boolean pending) {
      panel.pendingNew = pending;
      return pending;
   }

   public static boolean setDataLoaded(KeyboardStorePanel panel, boolean loaded) {
      panel.dataLoaded = loaded;
      return loaded;
   }

   public static int getCurrentTab(KeyboardStorePanel panel) {
      return panel.currentTab;
   }

   public static boolean isPendingNew(KeyboardStorePanel panel) {
      return panel.pendingNew;
   }

   public static void requestRefresh(KeyboardStorePanel panel, boolean scroll) {
      panel.scheduleRefresh(scroll);
   }

   public static ArrayList getPackageGuids(KeyboardStorePanel panel) {
      return panel.packageGuids;
   }

   public static StoreDataModel getDataStore(KeyboardStorePanel panel) {
      return panel.dataStore;
   }

   public static ArrayList getPackageScrolls(KeyboardStorePanel panel) {
      return panel.packageScrolls;
   }

   public static int getCurrentIndex(KeyboardStorePanel panel) {
      return panel.currentIndex;
   }

   public static void recalculate(KeyboardStorePanel panel) {
      panel.recalculatePositions();
   }

   public static void updatePackageList(KeyboardStorePanel panel) {
      panel.postPackageListUpdate();
   }

   public static int getRecommendTab(KeyboardStorePanel panel) {
      return panel.recommendTab;
   }

   public static int getRecommendIndex(KeyboardStorePanel panel) {
      return panel.recommendIndex;
   }

   public static void initializeIfReady(KeyboardStorePanel panel) {
      panel.tryInitialize();
   }

   public static int getPinnedIndex(KeyboardStorePanel panel) {
      return panel.pinnedIndex;
   }

   public static int getPinnedTab(KeyboardStorePanel panel) {
      return panel.pinnedTab;
   }

   public static void dispatchKeyboardRefresh(
      KeyboardStorePanel panel,
      ArrayList rows,
      int currentLimit,
      int currentIndexLocal,
      boolean animate,
      int recTab,
      int recIndex,
      com.valnezo.store.result.ListItem recItem,
      int curTab,
      com.valnezo.store.result.ListItem curItem,
      int nextTab,
      int nextIndex,
      com.valnezo.store.result.ListItem nextItem,
      float recScore,
      float curScore,
      float nextScore
   ) {
      panel.refreshKeyboard(rows, currentLimit, currentIndexLocal, animate, recTab, recIndex, recItem, curTab, curItem,
         nextTab, nextIndex, nextItem, recScore, curScore, nextScore);
   }

   public static void dispatchDownloadEvent(KeyboardStorePanel panel, com.ixdetec.bqmmsdk.model.download.DownloadTask task) {
      panel.postDownloadEvent(task);
   }
}
