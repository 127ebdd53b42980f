/*
 * Sends the calendar's gestation and baby requests and formats times for them. Each request method
 * creates an HttpHelper and builds either a JSON body or a parameter map. It then passes that,
 * with the URL and HTTP method of one CalendarApiUrl entry, to the inherited requestWithoutParse.
 * Exceptions are printed and turn into a null result instead of reaching the caller. Optional ids
 * and fields are left out of the request when they are not positive or are empty.
 */
package com.quavolix.calendar.mananger;

import android.content.Context;
import android.os.Build;

import com.quavolix.account.group.model.GroupRelation;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.util.DateUtil;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.StringRequestParams;
import com.oblatia.sdk.core.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeMap;

import org.json.JSONObject;

public class PregnancyIntelManager extends CalendarBaseManager {
    /**
     * The XXX part prints the offset with a colon, such as +08:00; this pattern is used only on
     * Android N and later.
     */
    public static final String ISO_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";

    public PregnancyIntelManager(Context context) {
        super(context);
    }

    public HttpResult getGestationList() {
        // -1 is not positive, so getGestation sends no gestation_id at all.
        return getGestation(-1L);
    }

    /**
     * 编辑怀孕时间
     */
    public HttpResult updateGestationDates(long gestationId, String startDate, String dueDate) {
        // Stays null if building the JSON or sending the request throws.
        HttpResult result = null;
        try {
            HttpHelper mHttpHelper = new HttpHelper();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("gestation_id", gestationId);
            jsonObject.put("due", dueDate);
            jsonObject.put("start_date", startDate);
            result = requestWithoutParse(mHttpHelper,
                    CalendarApiUrl.GESTATION_OTHER.getUrl(), CalendarApiUrl.GESTATION_OTHER.getMethod(),
                    new JsonRequestParams(jsonObject.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 按怀孕 id 请求怀孕相关数据
     */
    public HttpResult getGestationDetail(String gestationId) {
        // The id goes as a string in a plain map wrapped in RequestParams, unlike the long ids
        // that the other queries put in a TreeMap.
        HashMap<String, String> params = new HashMap<>();
        params.put("gestation_id", gestationId);
        HttpResult result = null;
        try {
            HttpHelper mHttpHelper = new HttpHelper();
            result = requestWithoutParse(mHttpHelper,
                    CalendarApiUrl.GESTATION_EXTRA.getUrl(), CalendarApiUrl.GESTATION_EXTRA.getMethod(),
                    new RequestParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取关联用户的怀孕数据，geatationId 不大于 0 时不传
     */
    public HttpResult getRelatedGestation(GroupRelation groupRelation, long geatationId) {
        HttpResult result = null;
        try {
            HttpHelper mHttpHelper = new HttpHelper();
            // The TreeMap keeps the parameters ordered by key, and its raw type accepts values of
            // any type.
            TreeMap params = new TreeMap<>();
            // Example: an id of 0 or -1 sends only relation_id and group_id.
            if (geatationId > 0) {
                params.put("gestation_id", geatationId);
            }
            params.put("relation_id", groupRelation.getRelation_id());
            params.put("group_id", groupRelation.getGroup_id());
            result = requestWithoutParse(mHttpHelper,
                    CalendarApiUrl.MATE_GESTATION.getUrl(), CalendarApiUrl.MATE_GESTATION.getMethod(),
                    new StringRequestParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 新增怀孕时间
     */
    public HttpResult createGestation(String startTime, String dueDate) {
        try {
            HttpHelper mHttpHelper = new HttpHelper();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("start_date", startTime);
            jsonObject.put("due", dueDate);
            return requestWithoutParse(mHttpHelper,
                    CalendarApiUrl.GESTATION_SAVE.getUrl(), CalendarApiUrl.GESTATION_SAVE.getMethod(),
                    new JsonRequestParams(jsonObject.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when an exception was caught.
        return null;
    }

    /**
     * 获取怀孕数据，gestationId 不大于 0 时不传
     */
    public HttpResult getGestation(long gestationId) {
        HttpResult result = null;
        try {
            HttpHelper mHttpHelper = new HttpHelper();
            TreeMap params = new TreeMap<>();
            if (gestationId > 0) {
                params.put("gestation_id", gestationId);
            }
            result = requestWithoutParse(mHttpHelper,
                    CalendarApiUrl.GESTATION.getUrl(), CalendarApiUrl.GESTATION.getMethod(),
                    new StringRequestParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 保存宝宝生日
     */
    public HttpResult saveGestation(long geatationId, String birthday) {
        // With a null avatar and nickname and a gender of 0, the body holds only gestation_id
        // (when positive) and birthday.
        return saveGestationDetail(geatationId, birthday,
                null, null, 0);
    }

    /**
     * 保存宝宝生日及头像、昵称、性别（为空或不大于 0 时不传）
     */
    public HttpResult saveGestationDetail(long geatationId, String birthday, String avatarUrl, String nickname, int gender) {
        try {
            HttpHelper mHttpHelper = new HttpHelper();
            JSONObject jsonObject = new JSONObject();
            // An id of 0 or below omits gestation_id, so the body carries only the baby fields.
            if (geatationId > 0) {
                jsonObject.put("gestation_id", geatationId);
            }
            jsonObject.put("birthday", birthday);
            if (!StringUtils.isEmpty(avatarUrl)) {
                jsonObject.put("avatar", avatarUrl);
            }
            if (!StringUtils.isEmpty(nickname)) {
                jsonObject.put("nickname", nickname);
            }
            // A gender of 0 or below is treated as unset and left out.
            if (gender > 0) {
                jsonObject.put("gender", gender);
            }
            return requestWithoutParse(mHttpHelper,
                    CalendarApiUrl.PARENTING_BABY.getUrl(), CalendarApiUrl.PARENTING_BABY.getMethod(),
                    new JsonRequestParams(jsonObject.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 孕期结束
     */
    public HttpResult finishGestation(long periodId, String endDate) {
        HttpResult result = null;
        try {
            HttpHelper mHttpHelper = new HttpHelper();
            JSONObject jsonObject = new JSONObject();
            // The periodId argument is sent under the gestation_id key.
            jsonObject.put("gestation_id", periodId);
            jsonObject.put("end_date", endDate);
            result = requestWithoutParse(mHttpHelper,
                    CalendarApiUrl.GESTATION_STOP.getUrl(), CalendarApiUrl.GESTATION_STOP.getMethod(),
                    new JsonRequestParams(jsonObject.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 格式化为带时区偏移的 ISO 8601 时间
     */
    public String formatGestationTime(long timeInMillis) {
        // Android N is API level 24; from that level on, the XXX pattern is handed to DateUtil
        // with Locale.UK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return DateUtil.formatTime(timeInMillis, ISO_DATE_FORMAT, Locale.UK);
        }
        return formatIsoWithOffset(timeInMillis);
    }

    // 低版本不支持 XXX 格式，手动拼接时区偏移
    private String formatIsoWithOffset(long timeInMillis) {
        DateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String base = isoFormat.format(new Date(timeInMillis));
        // getOffset includes any daylight saving in effect at that instant.
        int offsetMillis = TimeZone.getDefault().getOffset(timeInMillis);
        String sign = offsetMillis < 0 ? "-" : "+";
        // Example: an offset of 19800000 ms gives 330 minutes, hours 5 and minutes 30, so +05:30.
        // An offset of -12600000 ms gives -210 minutes and -03:30, because abs is applied after
        // dividing and the sign comes from offsetMillis.
        int totalMinutes = offsetMillis / 1000 / 60;
        int hours = Math.abs(totalMinutes / 60);
        int minutes = Math.abs(totalMinutes % 60);
        // %02d pads each part to two digits, so 5 becomes 05.
        return base + sign + String.format("%02d:%02d", hours, minutes);
    }


}
