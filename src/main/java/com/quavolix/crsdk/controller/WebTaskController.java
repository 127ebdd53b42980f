/*
 * Runs a browse-task countdown on the main thread and then shows a completion dialog whose OK
 * button finishes the current activity. putTask posts a start message, and the main-looper handler
 * turns it into one count-down tick every second. Each tick advances mGlobalTime and refreshes the
 * task's weakly held TextView. Once the task's delay is reached, the dialog pops once, guarded by
 * mStartPop. stopTask resets all three state fields and drops every queued message, so any new
 * task starts from zero.
 */
package com.quavolix.crsdk.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.util.CRLogUtils;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.core.DisplayUtils;

import java.lang.ref.WeakReference;

public class WebTaskController {
    private final String TAG = getClass().getName();
    private final static String title = "已完成浏览任务";
    private final static String okTv = "参与抽奖";
    private final static int OK_TEXT_SIZE = 18;
    /**
     * Tick length in ms; mGlobalTime grows by this amount on each tick.
     */
    private static final int DELAY_TIME = 1000;
    private final static int WEB_TASK_START = 0;
    private final static int WEB_TASK_STOP = 1;
    private final static int WEB_TASK_COUNT_DOWN = 2;

    /**
     * Carries the countdown length and a weak reference to the counter view, so a destroyed view
     * can be garbage-collected while the countdown is still running.
     */
    public static class TaskPModel {
        public long mDelayTime = 30000L;//设置延迟时间
        public WeakReference<TextView> mTvSoft;//浏览任务计数控件
    }

    /**
     * The running task; null means the controller is idle.
     */
    private TaskPModel mGlobalTask = null;

    /**
     * Elapsed ms of the current task, always a multiple of DELAY_TIME.
     */
    private long mGlobalTime = 0;
    /**
     * Set when the dialog has been shown, so it appears at most once per task until stopTask
     * clears the flag.
     */
    private boolean mStartPop = false;

    /**
     * With mDelayTime 30000, ticks run at elapsed 0, 1000, … 29000 and show 30 down to 1 seconds.
     * The tick at 30000 takes the else branch, shows 0 and pops the dialog, and no further tick is
     * scheduled.
     */
    private void countDownTask() {
        if (mGlobalTask == null) {
            // A tick without a task turns into a stop, which clears all state and pending
            // messages.
            mHandler.sendEmptyMessage(WEB_TASK_STOP);
            return;
        }
        if (mGlobalTime < mGlobalTask.mDelayTime) {
            updateCountDownView();
            mGlobalTime += DELAY_TIME;
            mHandler.sendEmptyMessageDelayed(WEB_TASK_COUNT_DOWN, DELAY_TIME);
        } else {
            if (mStartPop) return;
            mStartPop = true;
            updateCountDownView();
            showPizzaDialog();
        }
    }

    private void showPizzaDialog() {
        // Uses whatever activity the watcher reports as current; with none, the completion dialog
        // is skipped.
        Activity iActivity = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();
        if (iActivity == null)
            return;
        // 10 dp converted to px for the top and bottom content padding.
        int mDpSize = DisplayUtils.dpToPx(iActivity, 10.0F);
        ConfirmDialog dialog = new ConfirmDialog(iActivity, null, title);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentPadding(0, mDpSize, 0, mDpSize);
        dialog.setButtonOkText(okTv);
        dialog.showOneButton();
        dialog.setCancelable(false);
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancle() {
            }

            @Override
            public void onOk() {
                // Finishes the activity captured when the dialog was built, not whichever one is
                // current at click time.
                iActivity.finish();
            }
        });
        TextView tvContent = (TextView) dialog.findViewById(R.id.tvContent);
        // setTextSize(float) treats the value as sp, so both the content and the OK button use
        // 18sp.
        tvContent.setTextSize(OK_TEXT_SIZE);
        tvContent.getPaint().setFakeBoldText(true);
        Button btnOk = (Button) dialog.findViewById(R.id.btnOK);
        btnOk.setTextSize(OK_TEXT_SIZE);
        dialog.setButtonOKTextColor(SkinManager2.getInstance().getColor(R.color.xiyou_orange));
    }

    private void startTask(Message msg) {
        // Resetting first sets the elapsed time to 0, clears the dialog flag and drops stale
        // ticks, so two countdowns never interleave.
        stopTask();
        if (msg.obj instanceof TaskPModel) {
            mGlobalTask = (TaskPModel) msg.obj;
            // The first tick runs right away, at elapsed 0.
            mHandler.sendEmptyMessage(WEB_TASK_COUNT_DOWN);
        }
    }

    private void updateCountDownView() {
        if (mGlobalTask == null) return;
        WeakReference<TextView> textViewWR = mGlobalTask.mTvSoft;
        if (textViewWR == null) return;
        TextView textView = textViewWR.get();
        if (textView == null) return;
        CRLogUtils.e(TAG, "updateCountDown_____mDelayTime=" + mGlobalTask.mDelayTime + ",mGlobalTime=" + mGlobalTime);
        // Remaining whole seconds, never negative: delay 30500 with elapsed 1000 gives 29500 /
        // 1000 = 29.
        int secondCountDown = (mGlobalTask.mDelayTime - mGlobalTime) <= 0 ? 0 : (int) ((mGlobalTask.mDelayTime - mGlobalTime) / 1000);
        textView.setText("浏览" + secondCountDown + "秒");
        // Hidden on the first tick (elapsed 0) and shown from the second tick onward.
        if (mGlobalTime == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
    }

    public long getCountDownTime() {
        if (mGlobalTask == null)
            return 0;
        // Remaining time in whole seconds, not ms; 0 when idle or when the countdown has finished.
        return (mGlobalTask.mDelayTime - mGlobalTime) <= 0 ? 0 : (int) ((mGlobalTask.mDelayTime - mGlobalTime) / 1000);
    }

    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case WEB_TASK_COUNT_DOWN:
                    countDownTask();
                    break;
                case WEB_TASK_START:
                    startTask(msg);
                    break;
                case WEB_TASK_STOP:
                    stopTask();
                    break;
            }
            // Returning false lets Handler.handleMessage also see the message.
            return false;
        }
    });

    public void putTask(TaskPModel task) {
        if (task == null) return;
        Message message = mHandler.obtainMessage();
        // While a task is active, a second put only stops it and the new task is dropped. Put,
        // put, put therefore gives start, stop, start.
        if (mGlobalTask != null) {
            message.what = WEB_TASK_STOP;
            mHandler.sendMessage(message);
            return;
        }
        message.what = WEB_TASK_START;
        message.obj = task;
        mHandler.sendMessage(message);
    }

    public void stopTask() {
        // Public, so it may run on the caller's thread as well as from the handler; it clears
        // state at once instead of queuing a stop.
        mGlobalTask = null;
        mGlobalTime = 0;
        mStartPop = false;
        mHandler.removeMessages(WEB_TASK_START);
        mHandler.removeMessages(WEB_TASK_COUNT_DOWN);
        mHandler.removeMessages(WEB_TASK_STOP);
    }
}
