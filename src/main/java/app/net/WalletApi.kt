/*
 * Declares the wallet, payment, red packet and transfer endpoints as Retrofit POST calls. Each
 * returns an RxJava Observable that emits a BaseNetBean envelope around the typed payload. Most
 * calls send an open string-keyed map as the request body, so field names and value types are
 * agreed with the server rather than checked at compile time. Calls that return Any give the
 * caller nothing but the envelope itself to judge success by.
 */
package app.net

import com.umbrella.im.xianxin.bean.AliPayAuthData
import com.umbrella.im.xianxin.bean.AliPayBean
import com.umbrella.im.xianxin.bean.AliPayBindInfo
import com.umbrella.im.xianxin.bean.BankCard
import com.umbrella.im.xianxin.bean.BillBean
import com.umbrella.im.xianxin.bean.NewAliPayBean
import com.umbrella.im.xianxin.bean.NewPayAccountBean
import com.umbrella.im.xianxin.bean.NewPayBillBean
import com.umbrella.im.xianxin.bean.NewPayValidateBean
import com.umbrella.im.xianxin.bean.NewWalletInfo
import com.umbrella.im.xianxin.bean.PageBean
import com.umbrella.im.xianxin.bean.PayPwdBean
import com.umbrella.im.xianxin.bean.PayRateBean
import com.umbrella.im.xianxin.bean.PayTokenBean
import com.umbrella.im.xianxin.bean.PayUserInfoBean
import com.umbrella.im.xianxin.bean.RedPackageReqVo
import com.umbrella.im.xianxin.bean.RedPacketDetailBean
import com.umbrella.im.xianxin.bean.RedPacketRecord
import com.umbrella.im.xianxin.bean.RedpacketMaxMoneyBean
import com.umbrella.im.xianxin.bean.TotalAmountBean
import com.umbrella.im.xianxin.bean.TransferDetail
import com.umbrella.im.xianxin.bean.TransferReqVo
import com.umbrella.im.xianxin.bean.UnCollectedRedPacketBean
import com.umbrella.im.xianxin.bean.UnCollectedTransferBean
import com.umbrella.im.xianxin.bean.WalletBean
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.bean.NewPayTypeBean

import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Paths have no leading slash, so Retrofit resolves each one against the base URL's path rather
 * than the host root. Every method is a POST, including plain queries that send no body.
 */
interface WalletApi {
    /**
     * Withdrawal to Alipay. The map's keys are untyped, so the caller must match the field names
     * the server expects. The Any payload means the outcome is read only from the envelope.
     */
    @POST("alipay/withdraw/alipayWithdraw")
    fun alipayWithdraw(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<Any>>


    /**
     * 获取用户绑定的现金账号
     */
    @POST("alipay/getAlipayUserInfo")
    fun getAlipayUserInfo(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<Map<String,String>>>


    /**
     * 解绑支付宝
     */
    @POST("alipay/unbindAlipay")
    fun unbindAlipay(): Observable<BaseNetBean<Any>>

    /**
     * 构建充值订单
     */
    //alipay/recharge/createPayOrder
    @POST("alipay/recharge/createPayOrder")
    fun createAlipayRechargeOrder(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<AliPayBean>>

    /**
     * 创建支付宝发送红包的订单
     */
    //alipay/recharge/sendRedPacketCreatePayOrder
    @POST("alipay/recharge/sendRedPacketCreatePayOrder")
    fun createAlipaySendRedPacketOrder(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<AliPayBean>>

    /**
     * 绑定支付宝账号
     */
    @POST("alipay/createAccount")
    fun createAlipayAccount(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<NewWalletInfo>>

    /**
     * 查询用户绑定的支付宝钱包
     */
    //alipay/getAlipayWallet
    @POST("alipay/getAlipayWallet")
    fun getAlipayWallet(): Observable<BaseNetBean<AliPayBindInfo>>


    /**
     * Opens a red packet through the group path, which is separate from redpacket/openRedpacket
     * below. Both calls return only the envelope with an untyped payload.
     */
    @POST("group/openGroupRedpacket")
    fun openGroupRedPacket(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<Any>>

    /**
     * Accepts a pending transfer. It pairs with tranRefuse below: both take the same open map and
     * return only the envelope.
     */
    @POST("transfer/tranReceive")
    fun receiveTransfer(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<Any>>

    /**
     * Binds a bank card under the newPay path and returns a NewPayValidateBean rather than an
     * empty payload. bindConfirm and undoBind below sit under the same path.
     */
    @POST("newPay/bindCard")
    fun bindBankCard(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<NewPayValidateBean>>

    /**
     * Declines a pending transfer. It uses the same request shape as tranReceive, and its payload
     * is untyped.
     */
    @POST("transfer/tranRefuse")
    fun refuseTransfer(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<Any>>

    /**
     * Sends a transfer and returns a TransferReqVo payload. Whatever the server needs goes into
     * the untyped map, so no compile-time check covers missing or misnamed fields.
     */
    @POST("transfer/sendTransfer")
    fun sendTransfer(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<TransferReqVo>>

    /**
     * Confirms a newPay binding. The payload is untyped, so callers can check only the envelope.
     */
    @POST("newPay/bindConfirm")
    fun confirmBind(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<Any>>

    /**
     * Removes the newPay binding. It sends no body, so nothing in this call itself names the
     * binding being removed.
     */
    @POST("newPay/undoBind")
    fun undoBind(): Observable<BaseNetBean<Any>>

    /**
     * 绑定新的钱包账号
     */
    @POST("newPay/bindNewPayAccount")
    fun bindNewPayAccount(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<Any>>

    /**
     * 获取用户钱包信息
     */
    @POST("wallet/getWallet")
    fun getWallet(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<PayUserInfoBean>>

    /**
     * 用户自定义输入提现金额
     */
    @POST("newPay/withdraw")
    fun withdraw(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<Any>>

    /**
     * 设置支付密码
     */
    @POST("userPay/setPaymentPwd")
    fun setPaymentPassword(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<Any>>

    /**
     * Opens a red packet through the redpacket path rather than the group path above. It returns
     * only the envelope.
     */
    @POST("redpacket/openRedpacket")
    fun openRedPacket(@Body params: MutableMap<String, Any?>):  Observable<BaseNetBean<Any>>

    /**
     * This posts to the same endpoint as sendRedPacketWithPayToken below. The two methods differ
     * only in how the payload is parsed: NewPayValidateBean here, PayTokenBean there. The caller
     * must pick the one whose type matches what the server sends back, or parsing the payload will
     * not match.
     */
    @POST("redpacket/sendRedpacket")
    fun sendRedPacket(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<RedPackageReqVo<NewPayValidateBean>>>

    /**
     * 发红包，返回支付token
     */
    @POST("redpacket/sendRedpacket")
    fun sendRedPacketWithPayToken(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<RedPackageReqVo<PayTokenBean>>>

    /**
     * Returns one page of received red packet records wrapped in PageBean. Any paging fields
     * travel inside the request map.
     */
    @POST("redpacket/getAcquireRedpacketList")
    fun getAcquireRedPacketList(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<PageBean<RedPacketRecord>>>

    /**
     * The sent-side counterpart of the list above. It uses the same request map and the same
     * PageBean of RedPacketRecord.
     */
    @POST("redpacket/getSendRedpacketList")
    fun getSendRedPacketList(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<PageBean<RedPacketRecord>>>

    /**
     * 红包人在详情
     */
    @POST("redpacket/redpacketDetails")
    fun getRedPacketDetails(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<RedPacketDetailBean>>

    /**
     * Returns a TotalAmountBean summing received red packets. Any filter fields go in the request
     * map.
     */
    @POST("redpacket/getAcquireRedpacketTotal")
    fun getAcquireRedPacketTotal(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<TotalAmountBean>>

    /**
     * The sent-side total, with the same request and response shape as the received total above.
     */
    @POST("redpacket/getSendRedpacketTotal")
    fun getSendRedPacketTotal(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<TotalAmountBean>>

    /**
     * 获取最大红包金额
     */
    @POST("wallet/getMaxRedPacketAmount")
    fun getMaxRedPacketAmount(): Observable<BaseNetBean<RedpacketMaxMoneyBean>>

    /**
     * 创建upay钱包
     */
    @POST("upay/createWallet")
    fun createUpayWallet(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<Any>>

    /**
     * 创建upay token
     */
    @POST("upay/createUpayToken")
    fun createUpayToken(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<PayTokenBean>>

    /**
     * 创建充值订单
     * upay/recharge/createOrder
     */
    @POST("upay/recharge/createOrder")
    fun createUpayRechargeOrder(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<PayTokenBean>>

    /**
     * 更新用户信息
     */
    @POST("upay/updateUpayWalletInfo")
    fun updateUpayWalletInfo(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<Any>>

    /**
     * upay提现
     */
    @POST("upay/withdraw/createOrder")
    fun createUpayWithdrawOrder(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<PayTokenBean>>

    /**
     * 交易记录拉取
     */
    @POST("upay/traderecord/accountHistory")
    fun getAccountHistory(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<PageBean<BillBean>>>


    /**
     * 获取用户钱包
     */
    @POST("upay/queryWallet")
    fun queryWallet(): Observable<BaseNetBean<PayUserInfoBean>>

    /**
     * 创建新的钱包账号信息
     */
    @POST("newPay/createAccount")
    fun createNewPayAccount(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<NewWalletInfo>>

    /**
     * 创建新的钱包订单
     */
    @POST("newPay/createPayOrder")
    fun createPayOrder(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<NewPayValidateBean>>

    /**
     * 红包订单支付
     * newPay/confirmPayRedPacket
     */
    @POST("newPay/confirmPayRedPacket")
    fun confirmPayRedPacket(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<Any>>

    /**
     * 创建发红包支付
     */
    @POST("newPay/createPayRedPacketOrder")
    fun createPayRedPacketOrder(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<NewPayValidateBean>>

    /**
     * 确认新的钱包支付订单
     */
    @POST("newPay/confirmPay")
    fun confirmPay(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<Any>>

    /**
     * 获取支付手续费
     */
    @POST("wallet/getRechargeRate")
    fun getRechargeRate(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<PayRateBean>>


    /**
     * 获取提现手续费
     */
    @POST("wallet/getWithdrawalFee")
    fun getWithdrawalFee(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<PayRateBean>>

    /**
     * 获取登录人绑定银行卡
     */
    @POST("newPay/queryByNewPayBindCard")
    fun queryBankCardBinding(): Observable<BaseNetBean<BankCard>>

    /**
     * 获取用户是否设置了支付密码
     */
    @POST("userPay/checkSetPwd")
    fun checkPaymentPassword(): Observable<BaseNetBean<PayPwdBean>>

    /**
     * 手机号修改支付密码,判断是否设置密码
     */
    @POST("userPay/phoneCheckSetPwd")
    fun checkPhonePaymentPassword(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<PayPwdBean>>

    /**
     * 用户修改支付密码
     */
    @POST("userPay/changePassword")
    fun changePaymentPassword(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<Any>>

    /**
     * 修改支付密码
     */
    @POST("userPay/changePasswordV3")
    fun changePaymentPasswordV3(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<Any>>

    /**
     * 获取支付宝授权数据
     */
    @POST("alipay/getAlipayAuth")
    fun getAlipayAuth(): Observable<BaseNetBean<AliPayAuthData>>

    /**
     * 获取群红包金额，判断那些退回余额，那些不退回余额
     */
    @POST("redpacket/getMamRedpacket")
    fun getMamRedPacket(@Body params: MutableMap<String, Any?>):  Observable<BaseNetBean<MutableList<UnCollectedRedPacketBean>>>

    /**
     * 获取群红包金额，判断那些退回余额，那些不退回余额
     */
    @POST("redpacket/getGroupRedpacket")
    fun getGroupRedPacket(@Body params: MutableMap<String, Any?>):  Observable<BaseNetBean<MutableList<UnCollectedRedPacketBean>>>

    /**
     * 获取未领取的转账转账
     */
    @POST("transfer/uncollectedTransferList")
    fun getUncollectedTransferList(@Body params: MutableMap<String, Any?>):  Observable<BaseNetBean<MutableList<UnCollectedTransferBean>>>

    /**
     * 获取IKUDOT支付信息
     */
    @POST("alipay/ikudot/createPayOrder")
    fun createIkudotPayOrder(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<NewAliPayBean>>

    /**
     * 创建ikudot发送红包支付订单
     */
    @POST("alipay/ikudot/sendRedPacketCreatePayOrder")
    fun createIkudotSendRedPacketOrder(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<NewAliPayBean>>

    /**
     * 获取支付宝token
     */
    @POST("alipay/getAlipayToken")
    fun getAlipayToken(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<Any>>


    /**
     * Fetches one transfer's TransferDetail. The map carries whatever identifies the transfer,
     * with no typed parameter enforcing it.
     */
    @POST("transfer/transferDetails")
    fun getTransferDetails(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<TransferDetail>>

    /**
     * 获取支持红包故事方式列表
     */
    @POST("wallet/methoditemList")
    fun getMethodItemList(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<MutableList<NewPayTypeBean>>>


    /**
     * 获取钱包支付和充值类型列表
     */
    @POST("wallet/getPayMethodItemList")
    fun getPayMethodList(): Observable<BaseNetBean<MutableList<NewPayTypeBean>>>

    /**
     * 获取发起转账红包支持的钱包列表
     */
    @POST("transfer/supportWalletList")
    fun getTransferSupportWalletList(): Observable<BaseNetBean<MutableList<WalletBean>>>

    /**
     * 获取发起转账红包支持的钱包列表
     * redpacket/supportWalletList
     */
    @POST("redpacket/supportWalletList")
    fun getRedPacketSupportWalletList(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<MutableList<WalletBean>>>


    /**
     * 获取所有官方钱包列表
     */
    @POST("wallet/supportWalletList")
    fun getSupportWalletList(): Observable<BaseNetBean<MutableList<WalletBean>>>

    /**
     * 查询充值订单相关信息
     */
    @POST("recharge/queryRecOrderInfo")
    fun queryRechargeOrderInfo(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<Map<String,Any>>>

    /**
     * 获取账户流水明细
     * wallet/walletRecordPage
     */
    @POST("wallet/walletRecordPage")
    fun getWalletRecordPage(@Body params: MutableMap<String, Any?>): Observable<BaseNetBean<PageBean<NewPayBillBean>>>


    /**
     * 检查新的钱包账户详情
     * newPay/checkAccountDetails
     */
    @POST("newPay/checkAccountDetails")
    fun checkAccountDetails(): Observable<BaseNetBean<NewPayAccountBean>>
}
