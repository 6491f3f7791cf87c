package app.net

/** An authorization's result: on success its auth code, else the gateway's memo. */
class AuthResult(val isSuccess: Boolean, val authCode: String?, val memo: String?)
