/*
 * Holds an integer hash code given at construction and returns it unchanged.
 */
package com.quavolix.calendar.view

/**
 * 保留原始 hashCode
 */
class HashCodeWrapper(private val hashCode: Int) {
    fun getHashCode(): Int = hashCode
}
