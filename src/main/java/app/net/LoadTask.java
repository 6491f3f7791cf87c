/*
 * Fetches one page of GIFs, calling the trending fetch when query.trending is set and the keyword
 * search otherwise; both receive query.page, this task's page, the retry flag and the callback.
 */
package app.net;

public final class LoadTask implements Runnable {
    public final SearchQuery query;
    public final int page;
    public final boolean retry;
    public final CallbackDispatcher callback;

    public LoadTask(SearchQuery query, int page, boolean retry,
                    CallbackDispatcher callback) {
        this.query = query;
        this.page = page;
        this.retry = retry;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (query.trending) {
            PromotionClient.fetchTrendingGifs(EventLogger.instance.client,
                    query.page, page, retry, callback);
        } else {
            PromotionClient.searchGifs(EventLogger.instance.client, query.keyword,
                    query.page, page, retry, callback);
        }
    }
}
