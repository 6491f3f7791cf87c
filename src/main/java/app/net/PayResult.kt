package app.net

/** A payment's result as the gateway reports it. */
class PayResult(val isSuccess: Boolean)
