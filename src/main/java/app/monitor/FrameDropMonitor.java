/*
 * Receives frame-drop callbacks from the monitor framework and can turn each one into an APM block
 * record. The drop threshold is read from the APM config at construction. Each callback can print
 * the symbol. If reporting is on, it builds a JSON payload of device, page, symbol, user and
 * resolved type and hands it to the APM manager. Turning console logging on also forces callbacks
 * through forceCallback.
 */
package app.monitor;

import android.content.Context;

import apm.config.ApmConfig;
import app.FrameworkClient;
import com.oblatia.common.new_apm.ApmManager;
import com.oblatia.common.new_apm.db.ApmRecord;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import framemonitor.MonitorSettings;

import org.json.JSONObject;

public class FrameDropMonitor extends MonitorSettings {
    private static final String TAG = "FrameMonitorManager";
    private int frameDropCount = 0;
    private int dropStandard; // 丢帧标准
    private boolean apmReportEnabled = false; // 是否上报到APM系统
    private boolean logDrops = false; // 是否在控制台打印日志

    @Deprecated
    public FrameDropMonitor(Context context) {
        try {
            // A config failure is only printed. dropStandard then stays 0, and getDropStandard
            // reports that 0.
            dropStandard = ApmConfig.getInstance().getMissFrameCount(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.info(TAG, "丢帧标准:" + dropStandard);
    }

    @Deprecated
    public FrameDropMonitor(Context context, boolean isLog) {
        try {
            this.apmReportEnabled = isLog;
            dropStandard = ApmConfig.getInstance().getMissFrameCount(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.info(TAG, "丢帧标准:" + dropStandard);
    }

    /**
     * isLog turns APM reporting on or off. logDrops turns the console line on or off and also
     * forces callbacks.
     */
    public FrameDropMonitor(Context context, boolean isLog, boolean logDrops) {
        try {
            this.logDrops = logDrops;
            this.apmReportEnabled = isLog;
            dropStandard = ApmConfig.getInstance().getMissFrameCount(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.info(TAG, "丢帧标准:" + dropStandard);
    }

    @Override
    public boolean skipHook() {
        return false;
    }

    /**
     * 丢帧回调
     */
    @Override
    public void onFrameDrop(String tag, String currentSymbol) {
        try {
            if (logDrops) {
                Logger2.info(TAG, "丢帧了：" + currentSymbol);
            }
            // Printing happens before this check, so with logDrops on and reporting off, drops are
            // still printed but nothing reaches the APM manager.
            if (!apmReportEnabled) {
                Logger2.info(TAG, "禁止往APM发送");
                return;
            }
            // 防止字符串过长
            if (!StringUtils.isEmpty(currentSymbol) && currentSymbol.length() > 1024) {
                // A symbol longer than 1024 characters is cut to its first 1021; a 2000-character
                // symbol, for example, is sent as 1021 characters.
                currentSymbol = currentSymbol.substring(0, 1021);
            }
            ApmRecord apm = new ApmRecord();
            apm.type = "apm_block";
            JSONObject object = new JSONObject();
            object.put("phone", "" + DeviceUtils2.getPhoneModel());
            object.put("os", "" + DeviceUtils2.getOsVersion());
            // A failed page lookup is caught on its own, so the record is still sent, only without
            // a page field.
            try {
                object.put("page", "" + WatcherManager2.getInstance().getActivityWatcher().getCurrentActivityName());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // An empty symbol falls back to the top activity's class name. If that lookup fails
            // and the symbol was null, the string concatenation below writes it as the text null.
            if (StringUtils.isEmpty(currentSymbol)) {
                try {
                    currentSymbol = WatcherManager2.getInstance().getActivityWatcher().getTopActivity().getClass().getName();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            object.put("symbols", "" + currentSymbol);
            object.put("user_id", FrameworkClient.getInstance().getUserId());
            // The error type is resolved from the symbol after truncation and fallback, so it
            // matches the symbols value that is sent.
            object.put("type", "" + ApmManager.getInstance().getErrorTypeResolver().getModeByPackage(currentSymbol));
            apm.content = object.toString();
            ApmManager.getInstance().onEvent(apm);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    @Override
    public boolean forceCallback() {
        // With console logging on, callbacks are always forced; otherwise the superclass default
        // decides.
        if (logDrops) {
            return true;
        }
        return super.forceCallback();
    }

    @Override
    public int getDropStandard() {
        return dropStandard;
    }
}
