/*
 * Holds a mutable base URL that CacheStore prepends to paths, and builds default OkHttp clients.
 */
package app.network.client.http.factory

import okhttp3.OkHttpClient

object ClientFactory {
    var baseUrl = "http://localhost:8080/"

    fun create() = OkHttpClient()

    fun getInstance() = this
}
