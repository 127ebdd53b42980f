/*
 * Supplies the on/off switches and thresholds for performance monitoring, read through the IConfig
 * service that ProtocolInterpreter creates. Four checks look up a status per key, and a true
 * status turns that feature off. Three numeric getters read the "list" object inside the
 * "apm_config" value. They fall back to fixed defaults when the value, the list or the field is
 * missing or not above zero. Only the interval is cached in the single shared instance; the two
 * frame counts are read again on every call.
 */
package apm.config;

import android.content.Context;

import com.oblatia.framework.summer.IConfig;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.core.Logger2;

import org.json.JSONObject;

/**
 * @ClassName ApmConfig
 * @Description APM配置类
 */
public class ApmConfig {
    /**
     * Created lazily on the first getInstance call; the method is synchronized so that concurrent
     * first calls still share one instance.
     */
    private static ApmConfig instance;

    private static final String disableKey = "apm_config_3_disable";
    private static final String crashDisableKey = "apm_config_3_crash_disable";
    private static final String anrDisableKey = "apm_config_anr_3_disable";
    private static final String frameDisableKey = "apm_config_3_frame_disable";

    private static final String configKey = "apm_config";
    private static final long defaultIntervalMs = 30000;
    private static final int defaultMissFrameCount = 15;
    private static final int defaultFrameHappenCount = 2;
    /**
     * -1 marks the interval as not yet read. After the first getInterval call it holds a positive
     * value for the life of the instance, so later config changes are not picked up.
     */
    private long cachedInterval = -1;

    public static synchronized ApmConfig getInstance() {
        if (instance == null) {
            instance = new ApmConfig();
        }
        return instance;
    }

    /**
     * 获取间隔
     *
     * @param con
     * @return ms
     */
    public long getInterval(Context con) {
        try {
            if (cachedInterval != -1) {
                return cachedInterval;
            }
            JSONObject con_obj = ProtocolInterpreter.getDefault().create(IConfig.class).getValue(con, configKey);
            if (con_obj == null) {
                cachedInterval = defaultIntervalMs;
            } else {
                JSONObject object = con_obj.optJSONObject("list");
                if (object != null) {
                    // optLong yields 0 for a missing or non-numeric field, so that case also ends
                    // on the default. Example: {"list":{"interval":60000}} gives 60000 ms, while
                    // {"list":{"interval":-5}} or {"list":{}} gives 30000 ms.
                    long i = object.optLong("interval");
                    if (i > 0) {
                        cachedInterval = i;
                    } else {
                        cachedInterval = defaultIntervalMs;
                    }
                } else {
                    cachedInterval = defaultIntervalMs;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure also stores the default, so the config is not read again on later calls.
            cachedInterval = defaultIntervalMs;
        }
        return cachedInterval;
    }

    /**
     * 获取掉帧计数
     */
    public int getMissFrameCount(Context con) {
        try {
            JSONObject con_obj = ProtocolInterpreter.getDefault().create(IConfig.class).getValue(con, configKey);
            if (con_obj == null) {
                return defaultMissFrameCount;
            } else {
                JSONObject object = con_obj.optJSONObject("list");
                if (object != null) {
                    // optInt gives 0 when the field is absent, so zero, negative or missing counts
                    // all map to 15.
                    int c = object.optInt("miss_frame_count");
                    if (c > 0) {
                        return c;
                    } else {
                        return defaultMissFrameCount;
                    }
                } else {
                    return defaultMissFrameCount;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultMissFrameCount;
    }

    /**
     * 获取掉帧发生计数
     */
    public int getFrameHappenCount(Context con) {
        try {
            JSONObject con_obj = ProtocolInterpreter.getDefault().create(IConfig.class).getValue(con, configKey);
            if (con_obj == null) {
                return defaultFrameHappenCount;
            } else {
                JSONObject object = con_obj.optJSONObject("list");
                if (object != null) {
                    // Same rule as the miss-frame count, with 2 as the default.
                    int c = object.optInt("frame_happen_count");
                    if (c > 0) {
                        return c;
                    } else {
                        return defaultFrameHappenCount;
                    }
                } else {
                    return defaultFrameHappenCount;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultFrameHappenCount;
    }

    public boolean isAnrEnabled(Context context) {
        try {
            IConfig config = ProtocolInterpreter.getDefault().create(IConfig.class);
            if (config.getStatus(context, anrDisableKey)) {
                Logger2.info("ApmTag", "Config禁用APM ANR");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when getStatus returns false or throws, so ANR monitoring stays on unless the
        // config reports the disable key as true.
        return true;
    }

    public boolean isApmEnabled(Context context) {
        try {
            IConfig config = ProtocolInterpreter.getDefault().create(IConfig.class);
            if (config.getStatus(context, disableKey)) {
                Logger2.info("ApmTag", "Config禁用APM");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public boolean isCrashEnabled(Context con) {
        try {
            if (ProtocolInterpreter.getDefault().create(IConfig.class).getStatus(con, crashDisableKey)) {
                Logger2.info("ApmTag", "Config禁用APM CRASH");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    public boolean isFrameEnabled(Context con) {
        try {
            if (ProtocolInterpreter.getDefault().create(IConfig.class).getStatus(con, frameDisableKey)) {
                Logger2.info("ApmTag", "Config禁用APM Frame");
                return false;
            }

        } catch (Exception e) {
            // Unlike the other three switches, an exception here turns frame monitoring off rather
            // than leaving it on.
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
