/*
 * Keeps push channel settings and the registration ids reported for each channel. The type, base
 * type, first-install flag and last type-check time live in a persistent MmkvStore. Registration
 * ids stay in an in-memory map keyed through getRegIdKey, and toJsonString serializes them.
 * shouldRefreshType returns true at most once per stored window and records the time whenever it
 * does.
 */
package app.push.client;

import android.content.Context;

import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PushClientManager {
    private static final String typeKey = "new_push_client_type";

    private static final String baseTypeKey = "new_push_client_base_type";
    private static final String firstInstallKey = "new_push_client_first_install";
    private static final String typeTimeKey = "new_push_client_type_time";

    private Context context;
    /**
     * A value of -1 means the type has not been set on this instance, so the getters fall back to
     * the stored value.
     */
    private int type = -1;
    private int baseType = -1;
    private static final String typeSpName = "new_push_client_type_sp";
    private MmkvStore storage = null;

    private HashMap<String, String> regIds;
    private static final String xiaomiRegIdKey = "xiaomi_reg_id";
    private static final String jpushRegIdKey = "jpush_reg_id";
    private static final String oppoRegIdKey = "oppo_reg_id";
    private static final String vivoRegIdKey = "vivo_reg_id";
    private static final String huaweiRegIdKey = "huawei_reg_id";
    private static final String fcmRegIdKey = "fcm_reg_id";

    public PushClientManager(Context context) {
        regIds = new HashMap<>();
        this.context = context;
        storage = new MmkvStore(context, typeSpName, true);
    }

    private Calendar getTypeTime() {
        long time = storage.getLong(typeTimeKey, context, -1L);
        // A stored value of -1 means no time was ever stored, so the result is null, and
        // shouldRefreshType treats null as due for a refresh.
        if (time == -1) {
            return null;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            return calendar;
        }
    }

    /**
     * Maps a channel id to its key. For example, 3 gives jpush_reg_id. Any unlisted id gives an
     * empty string, which putRegId rejects.
     */
    private String getRegIdKey(int id) {
        switch (id) {
            case 9:
                return fcmRegIdKey;
            case 7:
                return huaweiRegIdKey;
            case 6:
                return vivoRegIdKey;
            case 4:
                return oppoRegIdKey;
            case 3:
                return jpushRegIdKey;
            case 2:
                return xiaomiRegIdKey;
            default:
                return "";
        }
    }

    public void putRegId(int id, String regId) {
        String key = getRegIdKey(id);
        // Ids without a key are dropped silently, so a later getRegId for that id returns an empty
        // string.
        if (StringUtils.isNotEmpty(key)) {
            regIds.put(key, regId);
        }
    }

    public String getRegId(int id) {
        String key = getRegIdKey(id);
        String regId = "";
        // A key that was never put, including the empty key of an unknown id, leaves the empty
        // default. A null regId that was put comes back as null.
        if (regIds.containsKey(key)) {
            regId = regIds.get(key);
        }
        return regId;
    }

    public int getBaseType() {
        // With nothing set or stored, the base type defaults to 2, and getType defaults to 9,
        // which getRegIdKey maps to fcm_reg_id.
        return baseType != -1 ? baseType : storage.getInt(baseTypeKey, 2);
    }

    public int getType() {
        return type != -1 ? type : storage.getInt(typeKey, 9);
    }

    /**
     * The JSON is built only from ids put on this instance. A put that fails is logged, and that
     * pair is left out.
     */
    public String toJsonString() {
        Iterator<String> it = regIds.keySet().iterator();
        JSONObject object = new JSONObject();
        while (it.hasNext()) {
            String key = it.next();
            String value = regIds.get(key);
            try {
                object.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object.toString();
    }

    /**
     * Returns the map itself, so changes made by the caller also change what getRegId and
     * toJsonString see.
     */
    public HashMap<String, String> getRegIds() {
        return regIds;
    }

    public boolean isFirstInstall() {
        return storage.getBoolean(firstInstallKey, true);
    }

    /**
     * Returns true and stores the current time when no time was stored yet
     * or at least one day has passed since the stored time.
     */
    public boolean shouldRefreshType() {
        try {
            Calendar typeTime = getTypeTime();
            if (typeTime == null) {
                updateTypeTime();
                return true;
            } else {
                Calendar now = Calendar.getInstance();
                int betweenDays = DateUtils.daysBetween(typeTime, now);
                // The time is rewritten only when the method returns true, so the next window
                // counts from the last refresh. Any exception is logged and leads to a false
                // result.
                if (betweenDays >= 1) {
                    updateTypeTime();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void updateTypeTime() {
        storage.putLong(typeTimeKey, System.currentTimeMillis());
    }

    /**
     * The field and the store are updated together, so getBaseType answers from the field for the
     * rest of this instance's life.
     */
    public void setBaseType(int channel) {
        baseType = channel;
        storage.putInt(baseTypeKey, baseType);
    }

    public void setType(int channel) {
        type = channel;
        storage.putInt(typeKey, type);
    }

    public void setFirstInstall(boolean value) {
        storage.putBoolean(firstInstallKey, value);
    }
}
