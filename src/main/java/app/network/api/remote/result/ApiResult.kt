/*
 * Represents a call outcome as either a Success carrying a value or one shared Failure with none.
 */
package app.network.api.remote.result

sealed class ApiResult<out T> {
    data class Success<T>(val value: T) : ApiResult<T>()
    object Failure : ApiResult<Nothing>()
}
