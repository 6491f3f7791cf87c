/*
 * Loads paged search or trending results and merges them into one list of entries, with an
 * optional extra entry built from AdInfo and OverlayItem. loadTrending and search restart at page
 * 1, loadMore asks for the next page, and each of them sets currentRequest. Responses return
 * through the static publishResult, clearRequest and dispatchResult methods, and only those
 * matching currentRequest by keyword and page are applied.
 */
package app.net;

import android.text.TextUtils;

import com.valnezo.overlay.OverlayItem;
import com.valnezo.overlay.Overlays.ClickItem;

import java.util.ArrayList;

public class SearchRequestManager {
  public boolean quarter;
  public int pageSize;
  public final ArrayList<SearchItemEntry> items = new ArrayList<>();
  public SearchQuery currentRequest = null;

  public void setListener(SearchListener listener) {
    this.listener = listener;
  }

  public SearchListener listener;
  public int page = 0;
  public boolean endReached = false;
  public String keyword = null;
  public boolean hasMore = true;

  public SearchRequestManager(int pageSize, boolean quarter) {
    this.pageSize = pageSize;
    this.quarter = quarter;
  }

  public void loadTrending() {

    items.clear();
    SearchRequestManager.this.page = 0;
    SearchRequestManager.this.hasMore = true;

    // These single-element arrays are handed to both callback objects below, so the two loads
    // share the same mutable cells.
    final boolean[] dataFetched = new boolean[]{false};
    final AdInfo[] resultViewHolder = new AdInfo[]{null};
    final OverlayItem[] resultData = new OverlayItem[]{null};
    final boolean[] cleared = new boolean[]{false};
    final ImageInfo[][] listCallback = new ImageInfo[][]{null};

    final SearchQuery request = new SearchQuery(true, null, 1);
    // From here on only a response for this keyword and page is accepted; an earlier request that
    // is still running is ignored when it answers.
    currentRequest = request;
    ClickItem eventName = quarter ? ClickItem.QUARTER_TRENDING : ClickItem.OVERLAY_TRENDING_LIST;
    final SearchResultCallback callback = new SearchResultCallback(this, dataFetched, resultViewHolder, resultData, request, cleared, listCallback);
    EventLogger.loadList(eventName, callback);
    EventLogger.loadPage(request, quarter, pageSize, true, new GifListLoader(this, cleared, listCallback, dataFetched, resultViewHolder, resultData, request));
  }

  public void search(String keyword, boolean searchImage) {
    items.clear();
    page = 0;
    hasMore = true;
    final boolean[] dataFetched = new boolean[]{false};
    final AdInfo[] resultViewHolder = new AdInfo[]{null};
    final OverlayItem[] resultData = new OverlayItem[]{null};
    final boolean[] cleared = new boolean[]{false};
    final ImageInfo[][] listCallback = new ImageInfo[][]{null};

    final SearchQuery request = new SearchQuery(false, keyword, 1);
    currentRequest = request;
    ClickItem eventName = quarter ? ClickItem.QUARTER_SEARCH : ClickItem.OVERLAY_SEARCH_LIST;
    final SearchResultCallback callback = new SearchResultCallback(this, dataFetched, resultViewHolder, resultData, request, cleared, listCallback);
    EventLogger.loadList(eventName, callback);
    // Unlike loadTrending, this uses MainThreadCallback and passes searchImage where loadTrending
    // passes true.
    EventLogger.loadPage(request, quarter, pageSize, searchImage, new MainThreadCallback(this, cleared, listCallback, dataFetched, resultViewHolder, resultData, request));
  }

  public void loadMore() {
    if (hasMore) {
      // Continues from the last accepted page: after page 2 was applied, this asks for page 3 with
      // the stored keyword and endReached.
      final SearchQuery request = new SearchQuery(endReached, keyword, page + 1);
      currentRequest = request;
      EventLogger.loadPage(request, quarter, pageSize, true, new HandlerDispatcher(this, request));
    }
  }

  /**
   * Clears page, endReached and keyword only; items, hasMore and currentRequest keep their values.
   */
  public void reset() {
    SearchRequestManager.this.page = 0;
    SearchRequestManager.this.endReached = false;
    SearchRequestManager.this.keyword = null;
  }

  public static void publishResult(SearchRequestManager manager, SearchQuery request, AdInfo resultData, OverlayItem resultViewHolder, ImageInfo[] listCallback) {
    manager.addResult(request, resultData, resultViewHolder, listCallback);
  }

  public static void clearRequest(SearchRequestManager manager, SearchQuery request) {
    manager.removeRequest(request);
  }

  public static void dispatchResult(SearchRequestManager manager, boolean result, AdInfo resultData, OverlayItem resultViewHolder, SearchQuery request, boolean append, ImageInfo[] listCallback) {
    manager.handleResult(result, resultData, resultViewHolder, request, append, listCallback);
  }

  /**
   * Synchronized with removeRequest, so a result and a clear for the same request cannot
   * interleave.
   */
  private synchronized void addResult(SearchQuery request, AdInfo resultData, OverlayItem resultViewHolder, ImageInfo[] listCallback) {
    if (currentRequest != null) {
      // Stale responses are dropped: after search("cat") is replaced by search("dog"), a late page
      // 1 response for "cat" no longer matches. TextUtils.equals treats two null keywords as
      // equal, so trending pages still match.
      if (TextUtils.equals(request.keyword, currentRequest.keyword) && request.page == currentRequest.page) {
        // Null elements are skipped. Entries are appended after those of earlier pages, since only
        // loadTrending and search clear items.
        for (ImageInfo callback : listCallback) {
          if (callback != null) {
            final SearchItemEntry entry = new SearchItemEntry(quarter, request, callback);
            items.add(entry);
          }
        }
        if (!items.isEmpty()) {
          if (resultData != null) {
            boolean gotViewHolder = false;
            // Scans all accumulated items, not just this page; any ImageInfo with imageType 2
            // prevents the extra entry.
            for (SearchItemEntry entry : items) {
              if (entry != null) {
                final ImageInfo callback = entry.callback;
                if (callback != null && callback.imageType == 2) {
                  gotViewHolder = true;
                  break;
                }
              }
            }
            if (!gotViewHolder) {
              // Inserted at index resultViewHolder.position - 1, so position 3 gives index 2.
              ListUtils.insertClamped(resultViewHolder.position - 1, items, new SearchItemEntry(quarter, request, resultData, resultViewHolder));
            }
          }
        }

        currentRequest = null;
        // endReached takes the request's trending flag, which loadMore later passes back into the
        // next SearchQuery.
        endReached = request.trending;
        keyword = request.keyword;
        page = request.page;
        // A full page means more may follow: with pageSize 20, 20 results keep hasMore true, while
        // 13 set it false and make loadMore do nothing.
        hasMore = listCallback.length == pageSize;
        if (listener != null) {
          // The listener receives this response's array, not the merged items list.
          listener.onResult(this, listCallback);
        }
      }
    }
  }

  private synchronized void removeRequest(SearchQuery request) {
    if (currentRequest != null) {
      // Uses the same keyword and page match as addResult, so a clear for a superseded request
      // changes nothing.
      if (TextUtils.equals(request.keyword, currentRequest.keyword) && request.page == currentRequest.page) {
        currentRequest = null;
        if (listener != null) {
          listener.onFinish();
        }
      }
    }
  }

  private void handleResult(boolean searchImage, AdInfo resultData, OverlayItem resultViewHolder, SearchQuery request, boolean append, ImageInfo[] listCallback) {
    // A result is applied only when both append and the first flag are true; otherwise it is
    // dropped and currentRequest stays set.
    if (append) {
      if (searchImage) {
        addResult(request, resultData, resultViewHolder, listCallback);
      }
    }
  }

  public boolean isHasMore() {
    return hasMore;
  }

  public boolean isEndReached() {
    return endReached;
  }

  public int getPage() {
    return page;
  }

  public String getKeyword() {
    return keyword;
  }

  public interface SearchListener {
    void onResult(SearchRequestManager manager, ImageInfo[] callback);

    void onFinish();
  }

  public int getPageSize() {
    return pageSize;
  }

  /**
   * One list row: either an image entry wrapping an ImageInfo, or the extra entry that holds
   * AdInfo and OverlayItem and has no ImageInfo.
   */
  public static class SearchItemEntry implements IntArrayCallback {
    public final boolean isUserUpload;
    public final SearchQuery request;
    public final ImageInfo callback;
    public final AdInfo viewHolder;
    public final OverlayItem data;

    private SearchItemEntry(boolean isUserUpload, SearchQuery request, ImageInfo callback) {
      this.isUserUpload = isUserUpload;
      this.request = request;
      this.callback = callback;
      this.viewHolder = null;
      this.data = null;
    }

    private SearchItemEntry(boolean isUserUpload, SearchQuery request, AdInfo viewHolder, OverlayItem data) {
      this.isUserUpload = isUserUpload;
      this.request = request;
      this.callback = null;
      this.viewHolder = viewHolder;
      this.data = data;
    }

    @Override
    public void onResult(int[] params) {
      // An image entry lets its ImageInfo fill params. The extra entry writes fixed values
      // instead: 400 and 400 when quarter was true, otherwise 750 and 280. params needs at least
      // two slots.
      if (callback != null) {
        callback.onResult(params);
      } else {
        params[0] = isUserUpload ? 400 : 750;
        params[1] = isUserUpload ? 400 : 280;
      }
    }
  }
}
