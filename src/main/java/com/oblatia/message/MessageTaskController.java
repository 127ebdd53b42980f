/*
 * Base for controllers that run network work through the parent's submitTask, optionally showing a
 * progress dialog while the task runs. A dialog is attached only when both an Activity and
 * non-empty text are given. It appears when the task starts and is dismissed when it finishes.
 * Community tasks take the same path with group "community" and no dialog.
 */
package com.oblatia.message;

import android.app.Activity;
import android.app.ProgressDialog;

import com.oblatia.framework.ui.widgets.dialog.ProgressDialogFactory;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.task.task.NetworkTask;
import com.oblatia.sdk.common.task.task.Task2;
import com.oblatia.sdk.common.task.task.TaskStateListener;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

public class MessageTaskController extends SeeyouController {

    /**
     * 带Dialog的任务
     *
     * @param context    请传入activity,不需要dialog请传入null
     * @param dialogText dialog文案,不需要dialog请传入null
     * @param group      组名
     * @param tag        tag
     * @param listener   异步任务执行内容的内部类
     */
    protected void submitTaskWithDialog(Activity context, String dialogText, String group,
                                        String tag, NetworkRunnable listener) {
        NetworkTask networkTask = new NetworkTask(group, tag, listener);
        if (context != null && !StringUtils.isEmpty(dialogText)) {
            // Created here but shown only from onStart, so nothing appears if the task never
            // starts.
            final ProgressDialog p = ProgressDialogFactory.createWithMessage(context, dialogText);
            networkTask.setTaskStateListener(new TaskStateListener() {

                @Override
                public void onStart(Task2 task) {
                    // Touches outside the dialog do not dismiss it.
                    p.setCanceledOnTouchOutside(false);
                    p.show();
                }

                @Override
                public void onFinish(Task2 task) {
                    p.dismiss();
                }
            });
        }
        // Every task submitted here gets priority 1, set after build().
        super.submitTask(networkTask.build().setPriority(1));
    }

    /**
     * 社区相关任务，使用community组，不带Dialog
     */
    protected void submitCommunityTask(String tag, NetworkRunnable listener) {
        submitTaskWithDialog(null, null, "community", tag, listener);
    }
}
