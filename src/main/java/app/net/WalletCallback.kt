/*
 * Payment-step events; payPassword defaults to null when left out.
 */
package app.net

interface WalletCallback {
    fun onCancel()
    fun onSurePay(payWay: Int, bankCardCode: String?, payPassword: String? = null)
    fun onPaySelected(payWay: Int)
    fun onCancelPay()

}
