/*
 * init builds one OkHttp client and one Retrofit instance for a base URL. create then hands out
 * service proxies, one per interface, cached until the next init. Every request passes an
 * interceptor that first rewrites its host through hostUrls, then strips the isAddToken header and
 * adds a bearer token read from UserCache at send time. Configs holds the app's callbacks for
 * account and address errors as one shared instance.
 */
package com.umbrella.im.xxcore.http

import com.google.gson.Gson
import com.umbrella.im.xxcore.util.UserCache
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The Retrofit client of the app's server. Each request carries the user's token, unless it has
 * the header isAddToken: false (that header itself is not sent).
 */
class Net private constructor() {
    private var retrofit: Retrofit? = null
    private val services = HashMap<Class<*>, Any>()

    @Synchronized
    fun init(baseUrl: String, gson: Gson) {
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val request = chain.request().let { r -> hostUrls[r.url().host()]?.let { r.newBuilder().url(moved(r.url(), it)).build() } ?: r }
                // The header is tested on request, not on builder, so removing it here doesn't
                // hide it from the check below.
                val builder = request.newBuilder().removeHeader(ADD_TOKEN)
                // Read per request, so a new login or a cleared user takes effect without
                // rebuilding the client.
                val token = UserCache.instance.user.getToken()
                // Only the exact value "false" skips the token; a null or empty token also sends
                // no Authorization header.
                if (request.header(ADD_TOKEN) != "false" && !token.isNullOrEmpty()) {
                    builder.header("Authorization", "Bearer $token")
                }
                chain.proceed(builder.build())
            }
            .build()
        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        // Cached proxies belong to the old Retrofit, with its base URL and client, so the cache is
        // emptied.
        services.clear()
    }

    /** A fixed host the code names (key) that a setting points at another base URL. */
    val hostUrls = HashMap<String, HttpUrl>()

    /**
     * Target path "/base/" and request path "/api/x" give "/base/api/x", because trimEnd keeps the
     * slash from doubling. Query and fragment stay as in the original URL.
     */
    private fun moved(url: HttpUrl, to: HttpUrl) = url.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port())
        .encodedPath(to.encodedPath().trimEnd('/') + url.encodedPath()).build()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> create(service: Class<T>): T {
        // Calling create before init fails here with a clear message.
        val retrofit = retrofit ?: throw IllegalStateException("Net is not initialized")
        // create shares its lock with init, so two threads asking for the same interface get one
        // proxy.
        return services.getOrPut(service) { retrofit.create(service) as Any } as T
    }

    /**
     * Alias of create, with the same cache and the same failure before init.
     */
    fun <T> getService(service: Class<T>): T = create(service)

    /** What the app does on the server's account and address error codes. */
    class Configs {
        var tokenExpired: TokenExpired? = null
        var onForbidden: Runnable? = null
        var errorCodeCallback: Runnable? = null
        var updateAddressCallback: AddressCallback? = null

        fun tokenExpired() = tokenExpired
        fun onForbidden() = onForbidden
        fun errorCodeCallback() = errorCodeCallback
        fun updateAddressCallback() = updateAddressCallback
    }

    interface TokenExpired {
        fun onTokenExpired()
        fun onLoginExpired()
    }

    interface AddressCallback {
        fun run(serverUrl: String, socketUrl: String)
    }

    companion object {
        private const val ADD_TOKEN = "isAddToken"
        /**
         * A single Configs held by the companion, so it exists before init and is unaffected by
         * init.
         */
        private val configs = Configs()

        private val net by lazy { Net() }

        val instance: Net
            @JvmName("instance") get() = net

        @JvmStatic
        fun getInstance(): Net = net

        val netWork: Net
            get() = instance

        @JvmStatic
        fun configs(): Configs = configs
    }
}
