/*
 * Frame-drop monitor whose setters and lifecycle calls return the monitor, so calls can be
 * chained.
 */
package framemonitor;

import android.app.Activity;
import android.app.Application;

/**
 * 丢帧监控的入口；MonitorProxy 按设备等级选择实现
 */
public interface MonitorApi {

    MonitorApi attachActivity(Activity activity);

    boolean syncDropState();

    boolean toggleDropState();

    MonitorApi setFloatingView(boolean set);

    /**
     * The settings passed here supply the enabled flag, sample interval and drop callbacks.
     */
    MonitorApi init(Application application, MonitorSettings settings);

    FrameConfig getConfig();

    MonitorApi setConfig(FrameConfig frameConfig);

    MonitorApi setCpuEnabled(boolean enabled);

    boolean isStarted();

    boolean getDropState();

    MonitorApi start();

    MonitorApi stop();
}
