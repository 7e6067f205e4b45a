/*
 * Declares one startup call that takes an Android context, a version string and a debug flag.
 */
package app.network

import android.content.Context

interface Initializer {
    fun initialize(context: Context, voodooSauceVersion: String, debug: Boolean)
}
