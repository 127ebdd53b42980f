/*
 * Singleton poller that, on each poll tick, reads the saved superscript type and number, posts
 * them in a SlotState on the default EventBus, and then stops polling through the shared instance.
 * startTask installs this callback before starting the inherited polling under its tag.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper;

import app.AppContextHolder;
import app.event3.SlotState;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import org.greenrobot.eventbus.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class NewsHomeRedPointTask extends HomeRedPointTaskUtil {
    private static final String TAG5 = "NewsHomeRedPointTaskUtil";

    /**
     * Holder idiom creates the instance when getInstance first runs.
     */
    private static class InstanceHolder {
        private static NewsHomeRedPointTask instance = new NewsHomeRedPointTask();
    }

    public static NewsHomeRedPointTask getInstance(){
        return InstanceHolder.instance;
    }

    public void startTask(long delay, long period) {
        setCallback(new PollCallback() {
            @Override
            public void onPoll() {
                final int superscriptType = DataSaverPrefs.getInstance(AppContextHolder.getContext()).getSuperscriptType();
                final int superscriptNumber = DataSaverPrefs.getInstance(AppContextHolder.getContext()).getSuperscriptNumber();


                SlotState slotState = new SlotState(0, true, superscriptType, superscriptNumber);
                EventBus.getDefault().post(slotState);

                // Polling is stopped through the singleton after the post, so a tick that reaches
                // here posts once and then ends the singleton's polling.
                NewsHomeRedPointTask.getInstance().stopPolling();
            }

            @Override
            public void onStopped(int type, Timer timer, TimerTask timerTask) {

            }
        });
        startPolling(TAG5, delay, period);
    }

}
