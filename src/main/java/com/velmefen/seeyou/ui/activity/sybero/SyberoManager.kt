/*
 * Owns one shared NewUserAdPolicy, built when this object first loads.
 */
package com.velmefen.seeyou.ui.activity.sybero

object SyberoManager {
    private val policy = NewUserAdPolicy()
    private var pendingKey: String? = null

    fun getPolicy(): NewUserAdPolicy = policy
}
