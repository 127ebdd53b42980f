/*
 * Static helpers that report question-and-answer deletion events. Each one builds a parameter map
 * with an event name, action 2 and the target id, and sends it to the "/event" path through
 * GaController.
 */
package com.velmefen.seeyou.ui.qa;

import android.content.Context;

import com.oblatia.framework.statistics.GaController;

import java.util.HashMap;

public class QaEventTracker {

    public static void trackDeleteAnswer(Context context, long sessionId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("event", "delete_answer");
        params.put("action", 2);
        // The sessionId argument is sent under the answer_id key.
        params.put("answer_id", sessionId);
        GaController.getInstance(context).onEvent("/event", params);
    }

    public static void trackDeleteQuestion(Context context, long questionId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("event", "delete_question");
        params.put("action", 2);
        params.put("question_id", questionId);
        GaController.getInstance(context).onEvent("/event", params);
    }
}
