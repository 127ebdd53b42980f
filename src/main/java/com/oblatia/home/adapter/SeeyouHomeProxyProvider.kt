/*
 * Forwards every home hook to a stub obtained from ProtocolInterpreter, so the Seeyou app supplies
 * the helpers, the calendar navigation and the tips result itself.
 */
package com.oblatia.home.adapter

import android.content.Context
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.home.proxy.CallbackRegistrar
import com.oblatia.home.proxy.FragmentBridge
import com.oblatia.home.proxy.QuavolixHome2SeeyouStub
import java.util.Calendar

object SeeyouHomeProxyProvider : HomeProxyProvider() {

    /**
     * Created once when the object initializes; each override below reads from this same stub.
     */
    private val seeyouStub = ProtocolInterpreter.getDefault().create(QuavolixHome2SeeyouStub::class.java)

    override fun yimaHelper(): CallbackRegistrar {
        return seeyouStub.homeYimaHelper
    }

    override fun weatherViewModel(): FragmentBridge {
        return seeyouStub.weatherViewModel
    }

    override fun gotoCalendar(context: Context) {
        seeyouStub.gotoCalendar(context)
    }

    override fun gotoTodayTips(
        context: Context,
        skillContent: String?,
        date: Calendar?
    ): Boolean {
        // Unlike the default, the result comes from the stub.
        return seeyouStub.gotoTodayTips(context, skillContent, date)
    }
}
