package com.quavolix.calendar.dirtys

/**
 * Receives the result of a dirty-pregnancy query once it is known.
 */
fun interface DirtyPairCallback<T> {
    fun invoke(result: T)
}
