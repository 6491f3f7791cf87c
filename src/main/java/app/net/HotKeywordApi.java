/*
 * Asks the held ValnezoClient, through sendGet, for "/hot/keyword", passing a HotKeywordTask built
 * from this api and the callback.
 */
package app.net;

public class HotKeywordApi extends ValueHolder<ValnezoClient> {
    public HotKeywordApi(ValnezoClient value) {
        super(value);
    }

    public void getHotKeywords(KeywordCallback callback) {
        ((ValnezoClient) getValue()).sendGet("/hot/keyword", new HotKeywordTask(this, com.valnezo.app.scheduler.ThreadMode.Current, callback));
    }
}
