/*
 * Checks that Network initialization fetches two descriptor-and-download pairs from a mock server
 * and stores each body under its key. The server answers in request order, so the queue assumes
 * descriptor, download, descriptor, download.
 */
package app.network

import android.content.ContextWrapper
import app.network.client.http.factory.ClientFactory
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File

class NetworkTest {
    @Test(timeout = 10000)
    fun initializeStoresEachDownload() {
        val server = MockWebServer()
        listOf("""{"download":"a","version":5}""", "A", """{"download":"b","version":7}""", "B")
            .forEach { server.enqueue(MockResponse().setBody(it)) }
        ClientFactory.getInstance().baseUrl = server.url("/").toString()
        // Leftover files with later times would make save skip the new bodies.
        StoreProvider.getInstance().clear()
        Network.initialize(ContextWrapper(null), "1", false)
        val store = File(System.getProperty("java.io.tmpdir"), "store")
        // Polls until b carries version 7, since the store may be written after initialize
        // returns; the timeout caps the wait.
        while (File(store, "b").lastModified() != 7L) Thread.sleep(50)
        assertEquals("A", File(store, "a").readText())
        assertEquals("B", File(store, "b").readText())
    }
}
