package app.lifecycle

/**
 * Frees what an object holds when its owner goes away.
 */
interface ReleaseCallback {
    fun onRelease()
}
