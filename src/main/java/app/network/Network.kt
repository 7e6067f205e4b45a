/*
 * Exposes a single shared Initializer that forwards every call to a DownloadManager created with
 * the object.
 */
package app.network

object Network : Initializer by DownloadManager()
