/*
 * Reports a question action from the expert Q&A feature as a statistics event. The work is wrapped
 * in a NetworkRunnable and handed to TaskManager under the name expert_qa_ga, so the event is
 * built and sent when that task runs. The int constants are values callers pass in as action and
 * entrance ids.
 */
package com.oblatia.pregnancy.ybbtools.utils;

import com.oblatia.framework.statistics.GaController;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import java.util.HashMap;

import app.AppContextHolder;

/**
 * 专家问答bi统计
 */
public class ExpertQaBiHelper {
    private static final String TAG = "ExpertQABIHelper";

    public static final int ACTION_TYPE_1 = 1;
    public static final int ACTION_TYPE_2 = 2;
    public static final int ACTION_TYPE_3 = 3;
    public static final int ACTION_TYPE_4 = 4;

    public static final int ENTRANCE_TYPE_1 = 1;
    public static final int ENTRANCE_TYPE_2 = 2;
    public static final int ENTRANCE_TYPE_3 = 3;
    public static final int ENTRANCE_TYPE_4 = 4;

    public static final int LIMIT_SIX = 6;
    public static final int LIMIT_TEN = 10;
    public static final int LIMIT_TWELVE = 12;

    /**
     * * bi统计专家问答在问题跳转后的bi统计
     *
     * @param questionId 问题id
     * @param action     操作
     * @param entranceId 入口
     * @param floor      发表层数
     */
    public static void reportQuestionAction(final int questionId, final int action,
                                            final int entranceId, final int floor) {
        TaskManager.getInstance().submitTask("expert_qa_ga", new NetworkRunnable() {
            @Override
            public void run() {
                HashMap<String, String> data = new HashMap<>();
                data.put("question_id", String.valueOf(questionId));
                data.put("action", String.valueOf(action));
                data.put("entrance_id", String.valueOf(entranceId));
                // All values are sent as strings, and floor is shifted by one, so a floor of 0 is
                // reported as 1.
                data.put("floor ", String.valueOf(floor + 1));
                // This event path identifies the report on the statistics side; the log line below
                // repeats it with the entrance and action.
                GaController.getInstance(AppContextHolder.getContext()).onEvent("/bi_wdjx_bgdj", data);
                Logger2.debug(TAG, "bi_wdjx_bgdj, entranceId: %1$d, action: %2$s", entranceId, action);
            }
        });
    }
}
