/*
 * Starts frame-drop detection by building a FrameDropMonitor and registering it with the monitor
 * proxy, but only when the APM config enables frame checks. The simple variants leave console
 * logging off, and the advanced one also sets it. The time taken to start is logged. Any failure
 * is printed and swallowed.
 */
package app.monitor;

import android.app.Application;

import apm.config.ApmConfig;
import com.oblatia.monitor.core.MonitorProxy;
import com.oblatia.sdk.core.Logger2;

public class FrameDropStarter {

    /**
     * 本方法用于启动自建丢帧检测，不是通过APM上报
     */
    @Deprecated
    public void startFrameDropMonitor(Application context) {
        // Passes false, so this path neither reports to the APM manager nor prints drops.
        startFrameDropMonitorSimple(context, false);
    }

    /**
     * 可配置的丢帧检测
     *
     * @param context
     * @param isLog 上报APM
     */
    @Deprecated
    public void startFrameDropMonitorSimple(Application context, boolean isLog) {
        try {
            long start = System.currentTimeMillis();
            //检查是否启用丢帧检测
            if (!ApmConfig.getInstance().isFrameEnabled(context)) {
                return;
            }
            FrameDropMonitor frameDropMonitor = new FrameDropMonitor(context, isLog);
            // start is called on what init returns, so the monitor is registered before detection
            // begins.
            MonitorProxy.getInstance().init(context, frameDropMonitor).start();
            Logger2.info("ApmTag", "启用丢帧检测,耗时：" + (System.currentTimeMillis() - start));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     *
     * @param context
     * @param isLog 上报APM
     * @param logDrops 在控制台打印日志
     */
    public void startFrameDropMonitorAdvanced(Application context, boolean isLog, boolean logDrops) {
        try {
            long start = System.currentTimeMillis();
            //检查是否启用丢帧检测
            if (!ApmConfig.getInstance().isFrameEnabled(context)) {
                return;
            }
            // logDrops is passed through, so console output and forced callbacks can be on or off
            // independently of APM reporting.
            FrameDropMonitor frameDropMonitor = new FrameDropMonitor(context, isLog, logDrops);
            MonitorProxy.getInstance().init(context, frameDropMonitor).start();
            Logger2.info("ApmTag", "启用丢帧检测,耗时：" + (System.currentTimeMillis() - start));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
