/*
 * Callback that receives a changed date as a millisecond timestamp.
 */
package calendar.period;

/**
 * 时间回调接口
 *
 *
 */
public interface DateCallback {
    public void onDateChanged(long timeMills);
}
