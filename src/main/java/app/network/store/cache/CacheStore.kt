/*
 * Fetches resources over HTTP from the shared base URL plus a path, mapping errors to
 * ApiResult.Failure. Each store reads a JSON descriptor at its own path, yielding an optional
 * download key and version.
 */
package app.network.store.cache

import app.network.api.remote.result.ApiResult
import app.network.client.http.factory.ClientFactory
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import org.json.JSONObject
import java.io.IOException

open class CacheStore(private val client: OkHttpClient, private val path: String = "cache") {
    class Result(val download: String?, val version: Long?)

    /**
     * Computed once on first access, so a failed fetch stays null and is not retried.
     */
    private val result by lazy {
        (get(path) as? ApiResult.Success)?.value?.string()?.let { JSONObject(it) }?.let {
            // An empty or missing download becomes null; {"download":"a","version":5} yields
            // Result("a", 5).
            Result(it.optString("download").ifEmpty { null }, if (it.has("version")) it.getLong("version") else null)
        }
    }

    fun getApiResult() = result

    fun download(key: String) = get(key)

    private fun get(path: String): ApiResult<ResponseBody> = try {
        val response = client.newCall(Request.Builder().url(ClientFactory.getInstance().baseUrl + path).build()).execute()
        // A successful body is returned open for the caller to consume and close; failed responses
        // are closed here.
        if (response.isSuccessful) ApiResult.Success(response.body!!) else ApiResult.Failure.also { response.close() }
    } catch (e: IOException) {
        ApiResult.Failure
    }
}
