/*
 * Fetches /category with a GET and routes the response to the handler through
 * ResultPresenterCallback on ThreadMode.Current.
 */
package app.net;

import java.util.List;

public class CategoryApi extends ApiClient {
    public void loadCategories(ResponseHandler<List<EmoticonCategory>> handler) {
        get("/category",
                new ResultPresenterCallback(this, com.valnezo.app.scheduler.ThreadMode.Current, handler));
    }
}
