/*
 * Parses the "list" array of a successful response into category models, the same way
 * ReduceCategoryEvent does, and also keeps the type supplied by the caller.
 */
package home.reduce;

import com.quavolix.calendar.reduce.model.ReduceCategoryModel;
import com.oblatia.period.base.event.BaseNetEvent;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReduceCategoryListEvent extends BaseNetEvent {
    public List<ReduceCategoryModel> categories = new ArrayList<>();
    public int type;

    public ReduceCategoryListEvent(HttpResult result,int type, long time) {
        super(result, time);
        // Assigned before the success check, so type is set even when the response failed or
        // parsing threw.
        this.type = type;
        if (isSuccess) {
            try {
                JSONObject object = new JSONObject(dataString);
                String category = object.getString("list");
                JSONArray jsonArray = new JSONArray(category);
                int length = jsonArray.length();
                // Each element is read with optString and passed to the model constructor. If an
                // exception occurs part way through, the models already added stay in categories.
                for (int index = 0; index < length; index ++) {
                    String itemString = jsonArray.optString(index);
                    ReduceCategoryModel model = new ReduceCategoryModel(itemString);
                    categories.add(model);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
