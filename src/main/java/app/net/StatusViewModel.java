/*
 * Exposes whether sending red packets is enabled as LiveData and issues the related network calls.
 * refresh and reload both re-query the user auth endpoint on the io scheduler and update enabled
 * on the main thread, where LiveData.setValue must run.
 */
package app.net;

import androidx.lifecycle.MutableLiveData;

import com.umbrella.im.xianxin.App;
import com.umbrella.im.xxcore.bean.BaseNetBean;
import com.umbrella.im.xxcore.http.Net;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class StatusViewModel implements StatusContract {

    /**
     * Starts false, so observers see disabled until the first successful load.
     */
    public final MutableLiveData<Boolean> enabled = new MutableLiveData<>(false);

    @Override
    public MutableLiveData<Boolean> getEnabled() {
        return enabled;
    }


    @NotNull
    @Override
    public Observable<BaseNetBean<String>> postRequest(@NotNull Map<String, Object> params) {
        // Returns the request without subscribing; nothing is sent until the caller subscribes.
        return Net.getInstance()
                .create(AuthApi.class)
                .addRedPacketService(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void refresh() {
        loadEnabledState();
    }

    @Override
    public void reload() {
        loadEnabledState();
    }

    private void loadEnabledState() {
        Net.getInstance()
                .create(AuthApi.class)
                .getUserAuth()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<BaseNetBean<Activation>>(App.Companion.getInstance()) {
                    @Override
                    public void onSuccess(@NotNull BaseNetBean<Activation> activationBaseNetBean) {
                        Activation body = activationBaseNetBean.getBody();
                        if (body != null) {
                            // Only the exact string "1" enables; any other status, including null,
                            // yields false.
                            enabled.setValue("1".equals(body.getSendRedpktStatus()));
                        } else {
                            enabled.setValue(Boolean.FALSE);
                        }
                    }
                });
    }

}
