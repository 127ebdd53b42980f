package babylist;

import com.oblatia.period.base.event.BaseNetEvent;
import com.oblatia.sdk.common.http.HttpResult;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Result of the baby list request (the user init data). Besides the parse of BaseNetEvent it can
 * tell whether a baby is in the list: the data is searched for objects whose "baby_id" or "id"
 * equals the baby's id.
 */
public class BabyListEvent extends BaseNetEvent {

    public BabyListEvent(HttpResult httpResult, long pageCode) {
        super(httpResult, pageCode);
    }

    public boolean containsBaby(long babyId) {
        if (!isSuccess || dataString == null || dataString.isEmpty()) {
            return false;
        }
        try {
            String data = dataString.trim();
            Object json = data.startsWith("[") ? new JSONArray(data) : new JSONObject(data);
            return contains(json, babyId);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean contains(Object json, long babyId) {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            if (object.optLong("baby_id", Long.MIN_VALUE) == babyId || object.optLong("id", Long.MIN_VALUE) == babyId) {
                return true;
            }
            JSONArray names = object.names();
            if (names == null) {
                return false;
            }
            for (int i = 0; i < names.length(); i++) {
                Object child = object.opt(names.optString(i));
                if ((child instanceof JSONObject || child instanceof JSONArray) && contains(child, babyId)) {
                    return true;
                }
            }
        } else if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++) {
                if (contains(array.opt(i), babyId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
