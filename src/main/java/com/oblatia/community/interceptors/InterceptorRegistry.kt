/*
 * Keeps a lazily created set of string-and-interceptor pairs and, on flushInterceptors, hands each
 * pair to the Router singleton's registerInterceptor.
 */
package com.oblatia.community.interceptors

import com.oblatia.dilutions.Router

import interceptor.BaseInterceptor

object InterceptorRegistry {

    private val pendingInterceptors: MutableSet<Pair<String, BaseInterceptor>> by lazy {
        mutableSetOf()
    }

    private fun getPending(): Set<Pair<String, BaseInterceptor>> {
        return pendingInterceptors
    }

    @JvmStatic
    fun flushInterceptors() {
        // Pairs stay in the set after registering.
        for (interceptor in getPending()) {
            Router.getInstance().registerInterceptor(interceptor.first, interceptor.second)
        }
    }
}
