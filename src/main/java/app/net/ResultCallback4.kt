/*
 * Payment and authorization results arrive through separate methods; failures of either come
 * through onError.
 */
package app.net

/** What a pay gateway's app reports back: a payment's or an authorization's result, or a failure. */
interface ResultCallback4 {
    fun onPayResult(result: PayResult)

    fun onAuthResult(result: AuthResult)

    fun onError(e: Throwable)
}
