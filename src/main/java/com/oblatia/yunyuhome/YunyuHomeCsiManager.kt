/*
 * Singleton entry point that hands out a YunyuHomeContext, created once on the first getContext
 * call by reflectively instantiating YunyuHomeContextImpl. If that throws an Exception, the error
 * is logged and YunyuHomeContext.EMPTY becomes the cached value, so later calls return the same
 * fallback without retrying.
 */
package com.oblatia.yunyuhome

import com.oblatia.dratevio.base.utils.DratevioLog
import kotlin.jvm.JvmStatic

object YunyuHomeCsiManager : CsiMarker {

    const val TAG = "YunyuHomeCsi"

    private val contextLazy = lazy(YunyuHomeContextFactory)
    private val delegate = homeCsi

    /**
     * Has no body; its only effect is to initialize this object, if that has not already happened.
     */
    @JvmStatic
    fun warmUp() { }

    @JvmStatic
    fun getContext(): YunyuHomeContext {
        // The first access runs YunyuHomeContextFactory; every later access returns that same
        // instance.
        val yunyuHomeContext = contextLazy.value
        return yunyuHomeContext
    }

    private object YunyuHomeContextFactory : () -> YunyuHomeContext {
        override fun invoke(): YunyuHomeContext {
            return try {
                // Needs an accessible no-argument constructor; Errors that are not Exceptions,
                // such as an ExceptionInInitializerError, are not caught here.
                YunyuHomeContextImpl::class.java.newInstance()
            } catch (e: Exception) {
                //这里容灾，给默认空实现兜底
                DratevioLog.logErrorThrowable(TAG, "create YunyuHomeContext", e)
                YunyuHomeContext.EMPTY
            }
        }
    }
}
