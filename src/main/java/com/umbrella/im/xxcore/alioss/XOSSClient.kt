/*
 * Uploads a local file to the bucket with one HTTP PUT and builds object URLs from the endpoint
 * and bucket that init stores; DownLoader also uses urlOf to fetch objects back. init must run
 * first, or every URL comes out as "/" followed by the key.
 */
package com.umbrella.im.xxcore.alioss

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.File
import java.io.IOException
import java.util.UUID

/**
 * Object storage (Aliyun OSS): puts a local file under a directory of the bucket and gives its
 * URL, endpoint + bucket + "/" + key. Blocking; call it off the main thread.
 */
class XOSSClient private constructor() {
    private val client = OkHttpClient()
    private var endpoint = ""
    private var bucket = ""

    fun init(endpoint: String, bucket: String) {
        // A trailing slash is added only when missing, so "e" and "e/" both become "e/" and urlOf
        // neither doubles nor drops the slash before the bucket.
        this.endpoint = if (endpoint.endsWith("/")) endpoint else "$endpoint/"
        this.bucket = bucket
    }

    fun urlOf(key: String): String = "$endpoint$bucket/$key"

    fun uploadFile(dir: String, localPath: String): String {
        val file = File(localPath)
        // The key is dir, then the 32 hex digits of a random UUID, a dot and the file's extension:
        // dir "img/" and "a.jpg" give "img/" + 32 hex + ".jpg". dir must carry its own trailing
        // slash, and a file with no extension still ends in a dot.
        val key = dir + UUID.randomUUID().toString().replace("-", "") + "." + file.extension
        val request = Request.Builder().url(urlOf(key))
            .put(RequestBody.create(MediaType.parse("application/octet-stream"), file)).build()
        client.newCall(request).execute().use {
            // Any non-2xx reply throws; use closes the response either way, and the URL is
            // returned only after success.
            if (!it.isSuccessful) throw IOException("upload of $localPath failed: ${it.code()}")
        }
        return urlOf(key)
    }

    companion object {
        /**
         * Created on first access; instance and getInstance return this same object.
         */
        private val client by lazy { XOSSClient() }

        val instance: XOSSClient
            @JvmName("instance") get() = client

        @JvmStatic
        fun getInstance(): XOSSClient = client
    }
}
