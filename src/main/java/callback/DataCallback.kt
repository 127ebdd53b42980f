package callback

/**
 * Hands back data that was loaded asynchronously; null when loading failed.
 */
fun interface DataCallback<T> {
    fun onResult(data: T?)
}
