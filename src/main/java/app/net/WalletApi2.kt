/*
 * Wraps each wallet request in a one-line method that packs its arguments into a map under the
 * server's key names and hands the map to a WalletApi endpoint. The endpoint's Observable comes
 * back unchanged, apart from an optional type relabel. Nothing is subscribed here, so no request
 * is sent until the caller subscribes, and errors arrive through that subscription. bindAliPay is
 * the only chained call: it issues its second request after the first emits. submitFaceVerify is
 * the only call that goes to FaceApi.
 */
package app.net

import com.umbrella.im.xianxin.bean.AliPayBean
import com.umbrella.im.xianxin.bean.AliPayBindInfo
import com.umbrella.im.xianxin.bean.NewPayAccountBean
import com.umbrella.im.xianxin.bean.NewPayValidateBean
import com.umbrella.im.xianxin.bean.PayRateBean
import com.umbrella.im.xianxin.bean.PayTokenBean
import com.umbrella.im.xianxin.bean.PayUserInfoBean
import com.umbrella.im.xianxin.bean.TransferDetail
import com.umbrella.im.xianxin.util.WalletEnum
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net
import io.reactivex.Observable

/**
 * The wallet's server calls as the view models make them: each builds the request of a WalletApi
 * endpoint. Passwords come in already hashed (md532).
 */
object WalletApi2 {
    /**
     * There is no backing field, so each access calls Net.instance.create again. Every method
     * below builds its request through a freshly obtained WalletApi rather than a stored one.
     */
    private val api: WalletApi
        get() = Net.instance.create(WalletApi::class.java)

    /**
     * walletType is sent as the raw Int, whereas getPayRate and getRateByWallet send the id of a
     * WalletEnum under the same key.
     */
    fun getUserPayInfo(walletType: Int): Observable<BaseNetBean<PayUserInfoBean>> =
        api.getWallet(mutableMapOf("walletType" to walletType))

    /**
     * cast() only relabels the element type so the payload may be null. It converts nothing and,
     * under erasure, checks nothing at runtime.
     */
    fun getCurrentPayUser(): Observable<BaseNetBean<PayUserInfoBean?>> = api.queryWallet().cast()

    fun getPayRate(amount: Double, walletType: WalletEnum): Observable<BaseNetBean<PayRateBean>> =
        api.getRechargeRate(mutableMapOf("amount" to amount, "walletType" to walletType.id))

    fun getRateByWallet(amount: Double, walletType: WalletEnum): Observable<BaseNetBean<PayRateBean?>> =
        api.getWithdrawalFee(mutableMapOf("amount" to amount, "walletType" to walletType.id)).cast()

    fun getPayToken(amount: Double): Observable<BaseNetBean<PayTokenBean>> =
        api.createUpayToken(mutableMapOf("amount" to amount))

    /**
     * Takes the same amount map as getPayToken but goes to a different endpoint,
     * createUpayRechargeOrder, and its result is relabelled as nullable.
     */
    fun getRechargeToken(amount: Double): Observable<BaseNetBean<PayTokenBean?>> =
        api.createUpayRechargeOrder(mutableMapOf("amount" to amount)).cast()

    /**
     * amount is sent as the caller's string, unparsed, unlike the Double amounts of the rate and
     * token calls.
     */
    fun createAliPayOrder(amount: String): Observable<BaseNetBean<AliPayBean>> =
        api.createAlipayRechargeOrder(mutableMapOf("amount" to amount))

    /** Pays amount from the new-pay balance; the order waits for its SMS code (newPay/confirmPay). */
    fun validateTransfer(amount: String): Observable<BaseNetBean<NewPayValidateBean>> =
        api.createPayOrder(mutableMapOf("amount" to amount))

    /** Withdraws from the new-pay wallet (the balance). */
    fun payTransfer(amount: Double, payPwd: String): Observable<BaseNetBean<Any?>> =
        api.withdraw(mutableMapOf("amount" to amount, "payPwd" to payPwd)).cast()

    /** Withdraws from the upay (SXY) wallet. */
    fun withdraw(amount: String, payPwd: String): Observable<BaseNetBean<Any?>> =
        api.createUpayWithdrawOrder(mutableMapOf("amount" to amount, "payPwd" to payPwd)).cast()

    /**
     * All three values travel in one map, so the server receives the new password, validateNum and
     * the old password in a single request.
     */
    fun changePayPassword(payPwd: String, validateNum: String, oldPayPwd: String): Observable<BaseNetBean<Any>> =
        api.changePaymentPasswordV3(mutableMapOf("payPwd" to payPwd, "validateNum" to validateNum, "oldPayPwd" to oldPayPwd))

    /** Sets (or resets) the pay password with an SMS code. */
    fun verifyPayPassword(payPwd: String, validateNum: String): Observable<BaseNetBean<Any>> =
        api.setPaymentPassword(mutableMapOf("payPwd" to payPwd, "validateNum" to validateNum))

    /**
     * name may be null and is still put in the map, so how a null value is sent depends on the
     * WalletApi endpoint.
     */
    fun updatePayUserInfo(phoneNo: String, name: String?): Observable<BaseNetBean<Any>> =
        api.updateUpayWalletInfo(mutableMapOf("phoneNo" to phoneNo, "name" to name))

    fun getPayAccount(): Observable<BaseNetBean<NewPayAccountBean?>> = api.checkAccountDetails().cast()

    /** Starts binding a card: the server sends an SMS code to phone, confirmed by newPay/bindConfirm. */
    fun validateBankCard(bankCardNo: String, phone: String): Observable<BaseNetBean<NewPayValidateBean>> =
        api.bindBankCard(mutableMapOf("bankCardNo" to bankCardNo, "phone" to phone))

    /** The receiver takes the transfer. */
    fun queryTransferStatus(tranNo: String): Observable<BaseNetBean<Any>> =
        api.receiveTransfer(mutableMapOf("tranNo" to tranNo))

    /** The receiver refuses the transfer: it goes back to the sender. */
    fun cancelTransfer(tranNo: String): Observable<BaseNetBean<Any>> =
        api.refuseTransfer(mutableMapOf("tranNo" to tranNo))

    /**
     * Unlike several of the calls above, this keeps the non-null TransferDetail type and is not
     * relabelled.
     */
    fun getTransferDetail(tranNo: String): Observable<BaseNetBean<TransferDetail>> =
        api.getTransferDetails(mutableMapOf("tranNo" to tranNo))

    /** Creates the Alipay wallet account from the auth code, then reads the account bound. */
    fun bindAliPay(authCode: String, faceImgUrl: String, livingBodyState: String): Observable<BaseNetBean<AliPayBindInfo>> =
        api.createAlipayAccount(mutableMapOf("authCode" to authCode, "faceImgUrl" to faceImgUrl, "livingBodyState" to livingBodyState))
            .flatMap { api.getAlipayWallet() }

    /** Unbinds the Alipay wallet. */
    fun confirmOpen(): Observable<BaseNetBean<Any>> = api.unbindAlipay()

    /**
     * Goes through FaceApi rather than WalletApi. phone is sent under the key mobile and the image
     * URL under imgFileUrl, in a read-only mapOf where the other calls use mutableMapOf.
     */
    @Suppress("UNCHECKED_CAST")
    /** A later face check of the user with this phone (FaceApi's face/submitFaceVerify). */
    fun submitFaceVerify(phone: String, faceImageUrl: String): Observable<BaseNetBean<Any>> =
        Net.instance.create(FaceApi::class.java).submitFaceVerify(mapOf("mobile" to phone, "imgFileUrl" to faceImageUrl))

    /**
     * This unchecked generic cast returns the same Observable instance and changes only its
     * declared type. A mismatched T would therefore surface only where a value is used.
     */
    private fun <T> Observable<*>.cast(): Observable<T> = this as Observable<T>
}
