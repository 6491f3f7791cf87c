package app.net;

/**
 * 结果监听
 *
 */
public interface ProgressListener<T> extends AdRequest {
    /**
     * 返回数据回调
     */
    void onSuccess(T resData, long value);
}
