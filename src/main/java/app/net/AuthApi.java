package app.net;

import com.umbrella.im.xxcore.bean.BaseNetBean;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints. Each call returns an Observable4 wrapping the server's BaseNetBean envelope.
 */
public interface AuthApi {
    @POST("autoActionAuth/updUserAuthStatus")
    Observable4<BaseNetBean<String>> updateUserAuthStatus(@Body Map<String, String> data);

    /**
     * 拉群接口
     */
    @POST("chat/groupBulkMemberAddition")
    Observable4<BaseNetBean<String>> addGroupMembers(@Body Map<String, String> data);

    /**
     * 添加需要抢红包服务
     */
    @POST("autoActionAuth/addSendRedPacketService")
    Observable4<BaseNetBean<String>> addRedPacketService(@Body Map<String, Object> data);

    /**
     * This is the only endpoint here that sends no request body.
     */
    @POST("autoActionAuth/getUserAuth")
    Observable4<BaseNetBean< Activation >> getUserAuth();


    @POST("autoActionAuth/activationUserAuth")
    Observable4<BaseNetBean<String>> activateUserAuth(@Body Map<String, Object> data);
}
