/*
 * Builds a list of FansDetailModel from a network result while the event is being constructed.
 * After the base constructor runs, parseFans sets the success flag and keeps the raw "data" text
 * in dataString. It then turns each object of the "data" JSON array into one model. Any exception
 * is printed and swallowed, so fans keeps only the entries added before the failure.
 */
package app.message.event;

import com.oblatia.message.ui.community.tab.model.FansDetailModel;
import com.oblatia.period.base.event.BaseNetEvent;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FansListEvent extends BaseNetEvent {
    public List<FansDetailModel> fans = new ArrayList<>();
    public int total;

    public FansListEvent(HttpResult result, long t) {
        super(result, t);
        parseFans(result);
    }

    private void parseFans(HttpResult result) {

        try {
            if (result == null) {
                return;
            }
            // Sets the inherited isSuccess from the result; when it is false, fans stays empty.
            isSuccess = result.isSuccess();
            if (isSuccess) {
                String jsonResult = result.getResult().toString();
                JSONObject jsonObject = new JSONObject(jsonResult);
                dataString = jsonObject.optString("data");
                // getJSONArray throws when "data" is absent or not an array, and the catch below
                // then leaves fans empty.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    // A non-object element yields null here, so the next call throws and no later
                    // entries are parsed.
                    JSONObject detail = jsonArray.optJSONObject(i);
                    int userId = detail.optInt("id");
                    String avatar = detail.optString("avatars");
                    String screenName = detail.optString("screen_name");
                    // The value is multiplied by 1000 and held as a long, so 1500 becomes 1500000.
                    long followTime = detail.optLong("follow_time") * 1000;
                    int followType = detail.optInt("isfollow");
                    int isVIP = detail.optInt("isvip");
                    int statusCode = detail.optInt("status_code");
                    FansDetailModel fansDetailModel = new FansDetailModel();
                    fansDetailModel.setUserID(userId);
                    fansDetailModel.setAvatar(avatar);
                    fansDetailModel.setScreenName(screenName);
                    fansDetailModel.setFollowTime(followTime);
                    fansDetailModel.setFollowType(followType);
                    fansDetailModel.setIsVip(isVIP);
                    fansDetailModel.setStatusCode(statusCode);
                    fans.add(fansDetailModel);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
