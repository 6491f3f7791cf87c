package app.net;

import java.util.List;

public class CategoryApi extends BaseApi {
    public void loadCategories(ResponseHandler<List<Category>> handler) {
        // The handler receives results according to ThreadMode.Current.
        request("/category",
                new ResultPresenterCallback(this, com.valnezo.app.scheduler.ThreadMode.Current, handler));
    }
}
