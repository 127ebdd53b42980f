/*
 * Builds one ReduceCategoryModel from the "info" entry of a successful response. category stays
 * null when the request failed or parsing threw.
 */
package home.reduce;

import com.quavolix.calendar.reduce.model.ReduceCategoryModel;
import com.oblatia.period.base.event.BaseNetEvent;
import com.oblatia.sdk.common.http.HttpResult;

import org.json.JSONObject;

public class ReduceCategoryInfoEvent extends BaseNetEvent {
    public ReduceCategoryModel category;

    public ReduceCategoryInfoEvent(HttpResult result, long time) {
        super(result, time);
        try {
            if (isSuccess) {
                JSONObject object = new JSONObject(dataString);
                // A missing key gives an empty string, which is still passed to the model
                // constructor.
                String jsonCategory = object.optString("info");
                category = new ReduceCategoryModel(jsonCategory);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
