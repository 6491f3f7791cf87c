/*
 * Wraps three WalletApi confirmations; each builds its request body as a mutable map and returns
 * the api's Observable as it is.
 */
package app.net

import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net
import io.reactivex.Observable

/** The SMS-code confirmations of the wallet's pending orders (card binding, payments). */
object PaymentRepository {
    /**
     * A getter, so every call creates the WalletApi anew from Net.instance instead of caching one.
     */
    private val api: WalletApi
        get() = Net.instance.create(WalletApi::class.java)

    /** Confirms a bank card binding. */
    fun verifySmsCode(orderId: String, smsCode: String): Observable<BaseNetBean<Any>> =
        api.confirmBind(mutableMapOf("orderId" to orderId, "smsCode" to smsCode))

    /** Confirms a payment order. */
    fun verifyNcountSmsCode(merOrderId: String, ncountOrderId: String, smsCode: String): Observable<BaseNetBean<Any>> =
        api.confirmPay(mutableMapOf("merOrderId" to merOrderId, "ncountOrderId" to ncountOrderId, "smsCode" to smsCode))

    /** Confirms a red packet's payment order. */
    fun verifySmsCodeWithParams(params: Map<String, Any>): Observable<BaseNetBean<Any>> =
        api.confirmPayRedPacket(params.toMutableMap())
}
