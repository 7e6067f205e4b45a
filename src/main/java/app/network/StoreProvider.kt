/*
 * Writes response bodies to files in a temporary-directory store folder, named by key, and uses
 * each file's modification time as its stored version.
 */
package app.network

import okhttp3.ResponseBody
import java.io.File

internal object StoreProvider {
    private val folder = File(System.getProperty("java.io.tmpdir"), "store")

    fun save(key: String, body: ResponseBody, timestamp: Long, force: Boolean) {
        val file = File(folder, key)
        body.use {
            // A missing file reports zero here, so any positive timestamp is written; with 5
            // stored, an incoming 5 is skipped unless forced, yet the body is still closed.
            if (force || file.lastModified() < timestamp) {
                folder.mkdirs()
                file.writeBytes(it.bytes())
                file.setLastModified(timestamp)
            }
        }
    }

    fun clear() = folder.deleteRecursively()

    fun getInstance() = this
}
