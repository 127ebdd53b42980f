/*
 * Handles the /period/knowledge_search route. It asks the protocol interpreter for the calendar
 * tool stub, builds a knowledge search intent from the given id and name, and starts it from the
 * application context. Any exception along the way is printed and swallowed, so a failed lookup or
 * launch never reaches the caller.
 */
package com.velmefen.seeyou.protocol.flutter

import android.content.Context
import app.AppContextHolder
import com.quavolix.calendar.procotol.SeeyouCalendar2ToolStub
import com.oblatia.dilutions.annotations.MethodParam
import com.oblatia.dilutions.annotations.MethodProtocol
import com.oblatia.framework.summer.ProtocolInterpreter

class PeriodKnowledge {
    @MethodProtocol("/period/knowledge_search")
    fun startKnowledgeSearch(@MethodParam("id") id: String, @MethodParam("name") name: String) {
        try {
            val activity: Context = AppContextHolder.getContext()
            val intent = ProtocolInterpreter.getDefault().create(SeeyouCalendar2ToolStub::class.java).getKnowledgeSearchIntent(activity, -1, id, name,false,null);
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
