/*
 * A CacheStore that reads its descriptor from the "response" path instead of "cache".
 */
package app.network.store.cache

import okhttp3.OkHttpClient

class ResponseStore(client: OkHttpClient) : CacheStore(client, "response")
