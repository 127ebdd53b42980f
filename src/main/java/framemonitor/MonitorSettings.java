/*
 * Keeps one process-wide settings object with overridable defaults; app code installs a subclass
 * through setCurrent, and readers fetch it through getInstance.
 */
package framemonitor;

/**
 * 丢帧监控的设置；app 继承它来接收丢帧回调
 */
public class MonitorSettings {

    /** 采样间隔(毫秒) */
    private static final long SAMPLE_INTERVAL = 300;

    /**
     * Starts with the base defaults, under which skipHook is true and isEnabled false.
     */
    private static MonitorSettings current = new MonitorSettings();

    public static MonitorSettings getInstance() {
        return current;
    }

    /**
     * A null argument is ignored, so the previous settings stay.
     */
    public static void setCurrent(MonitorSettings settings) {
        if (settings != null) {
            current = settings;
        }
    }

    /** 是否跳过监控 */
    public boolean skipHook() {
        return true;
    }

    public boolean isEnabled() {
        return !skipHook();
    }

    /** 丢帧回调 */
    public void onFrameDrop(String tag, String currentSymbol) {
    }

    /** 是否每次丢帧都回调 */
    public boolean forceCallback() {
        return false;
    }

    /** 丢帧标准(帧数) */
    public int getDropStandard() {
        return 0;
    }

    /** 判定丢帧的帧数，即丢帧标准 */
    public int getRefreshRate() {
        // Returns 0 unless a subclass overrides getDropStandard.
        return getDropStandard();
    }

    public long getSampleInterval() {
        return SAMPLE_INTERVAL;
    }

    /** 上报采样到的卡顿堆栈 */
    public void report(String threadName, String stack) {
        // Sampled stacks go to onFrameDrop, so a subclass that overrides only that callback gets
        // them too.
        onFrameDrop(threadName, stack);
    }
}
