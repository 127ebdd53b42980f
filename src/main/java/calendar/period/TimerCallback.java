/*
 * Callback handed the started Timer along with a page name.
 */
package calendar.period;

import java.util.Timer;

/**
 * 回调接口
 *
 *
 */
public interface TimerCallback {
    public void onTimerStarted(Timer timer, String pageName);
}
