/*
 * On initialization, launches one background coroutine on the IO dispatcher that reads a download
 * key and version from each of two stores' API results. Each key is downloaded with retries and,
 * on success, saved to StoreProvider under that version; a missing key or version clears
 * StoreProvider instead.
 */
package app.network

import android.content.Context
import app.network.api.remote.result.ApiResult
import app.network.client.http.factory.ClientFactory
import app.network.store.cache.CacheStore
import app.network.store.cache.ResponseStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class DownloadManager : Initializer {
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.IO + job)

    private val primaryStore: CacheStore =
        CacheStore(ClientFactory.getInstance().create())
    private val secondaryStore: ResponseStore =
        ResponseStore(ClientFactory.getInstance().create())

    override fun initialize(context: Context, voodooSauceVersion: String, debug: Boolean) {
        // Both stores are handled in one coroutine, so the second store starts only after the
        // first store's retries finish.
        scope.launch {
            storeResponse(
                primaryStore.getApiResult()?.download,
                primaryStore.getApiResult()?.version,
                false
            )
            storeResponse(
                secondaryStore.getApiResult()?.download,
                secondaryStore.getApiResult()?.version,
                false
            )
        }
    }

    suspend fun storeResponse(key: String?, timestamp: Long?, force: Boolean) {
        if (key == null || timestamp == null) {
            StoreProvider.getInstance().clear()
        } else {
            // Both keys are downloaded through secondaryStore, including the one read from
            // primaryStore.
            val result = retryWithBackoff { secondaryStore.download(key) }

            if (result is ApiResult.Success) {
                StoreProvider.getInstance().save(key, result.value, timestamp, force)
            } else if (result is ApiResult.Failure) {
                // Failures are ignored
            }
        }
    }

    suspend fun <T> retryWithBackoff(
        maxAttempts: Int = 3,
        initialDelay: Long = 5000, // 5 seconds in milliseconds
        factor: Double = 2.0,
        block: suspend () -> T
    ): T {
        // Any exception stops the retries and falls through to the final attempt
        try {
            var currentDelay = initialDelay
            repeat(maxAttempts) {
                val result = block()
                // Only an ApiResult.Success returns early, so a T that is not an ApiResult always
                // goes through every attempt.
                if (result is ApiResult.Success<*>) {
                    return result
                }
                delay(currentDelay)
                currentDelay = (currentDelay * factor).toLong()
            }
        } catch (e: Exception) {
        }
        // The final result is returned whether it succeeds or fails, and an exception thrown here
        // reaches the caller.
        return block()
    }
}
