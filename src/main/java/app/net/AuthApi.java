/*
 * Declares Retrofit POST endpoints for user authorization status, bulk group member addition, a
 * red-packet service registration and authorization activation. Each returns an RxJava Observable
 * of the BaseNetBean envelope; the payload is a String everywhere except getUserAuth.
 */
package app.net;

import com.umbrella.im.xxcore.bean.BaseNetBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints. Each call returns an Observable wrapping the server's BaseNetBean envelope.
 */
public interface AuthApi {
    @POST("autoActionAuth/updUserAuthStatus")
    Observable<BaseNetBean<String>> updateUserAuthStatus(@Body Map<String, String> data);

    /**
     * 拉群接口
     */
    @POST("chat/groupBulkMemberAddition")
    Observable<BaseNetBean<String>> addGroupMembers(@Body Map<String, String> data);

    /**
     * 添加需要抢红包服务
     */
    @POST("autoActionAuth/addSendRedPacketService")
    Observable<BaseNetBean<String>> addRedPacketService(@Body Map<String, Object> data);

    /**
     * Sends no request body and carries an Activation payload inside the envelope.
     */
    @POST("autoActionAuth/getUserAuth")
    Observable<BaseNetBean< Activation >> getUserAuth();


    @POST("autoActionAuth/activationUserAuth")
    Observable<BaseNetBean<String>> activateUserAuth(@Body Map<String, Object> data);
}
