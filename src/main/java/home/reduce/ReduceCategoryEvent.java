/*
 * Turns a successful response into ReduceCategoryModel objects, one for each element of the "list"
 * array, each built from that element's text. A failed response leaves the list empty.
 */
package home.reduce;

import com.quavolix.calendar.reduce.model.ReduceCategoryModel;
import com.oblatia.period.base.event.BaseNetEvent;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReduceCategoryEvent extends BaseNetEvent {
    /**
     * Initialized where it is declared, so it is never null. After a parse error it keeps the
     * models added before the failure.
     */
    public List<ReduceCategoryModel> categories = new ArrayList<>();
    public ReduceCategoryEvent(HttpResult result, long time) {
        super(result, time);
        if (isSuccess) {
            try {
                JSONObject object = new JSONObject(dataString);
                // The array is fetched as a string and parsed a second time, so each element
                // reaches the model constructor as raw JSON text.
                String category = object.getString("list");
                JSONArray jsonArray = new JSONArray(category);
                int length = jsonArray.length();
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
