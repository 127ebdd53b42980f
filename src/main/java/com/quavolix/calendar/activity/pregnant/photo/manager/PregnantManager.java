/*
 * Connects the pregnancy photo timeline to two stores: the local photo table, reached through
 * PregnantPhotoDao, and the server photo endpoints, reached through the inherited request method.
 * Local methods pass straight to the DAO. Remote methods build a parameter map or a JSON array and
 * send it through requestWith; they return the parsed HttpResult, or print any exception and
 * return null. getPhotoTimeAxis and isDateInPregnancy share one timeline range. It runs from the
 * start of the day 60 days before the pregnancy start to the start of the end day, and both dates
 * are read from the current PregnancyManager on every call.
 */
package com.quavolix.calendar.activity.pregnant.photo.manager;

import android.content.Context;

import com.quavolix.calendar.activity.pregnant.photo.model.DeletePregnantPhotoEventModel;
import com.quavolix.calendar.activity.pregnant.photo.model.PhotoTimeAxisModel;
import com.quavolix.calendar.activity.pregnant.photo.model.PostPregnantPhotoEvnetModel;
import com.quavolix.calendar.activity.pregnant.photo.model.PregnantPhotoRequestModel;
import com.quavolix.calendar.activity.pregnant.photo.model.PregnantPhotoShareEventModel;
import com.quavolix.calendar.activity.pregnant.photo.util.PregnantPhotoDao;
import com.quavolix.calendar.activity.pregnant.photo.util.PregnantPhotoUtil;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.mananger.CalendarBaseManager;
import com.quavolix.calendar.mananger.IdentifyModeManager;
import com.quavolix.calendar.mananger.PregnancyManager;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.http.WrappedObjectResponseParser;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResponseParser;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonArrayRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PregnantManager extends CalendarBaseManager {

    /**
     * Each manager builds its own DAO, and every local method below uses it.
     */
    PregnantPhotoDao photoDao = new PregnantPhotoDao();
    /**
     * Fetched from the controller in the constructor; isPregnancyFinished fetches it again if it
     * is still null.
     */
    private IdentifyModeManager statusManager;


    public PregnantManager(Context context) {
        super(context);
        statusManager = CalendarController2.getInstance().getCycleManager();
    }

    /**
     * 把单个参数表包装成json数组串
     */
    private String toJsonArray(Map<String, String> params) {
        // Example: the map {picture=a} becomes [{"picture":"a"}], the one-element array shape the
        // save endpoint is sent for a single photo.
        JSONObject jsonObject = new JSONObject(params);
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        return jsonArray.toString();
    }

    private PregnancyManager getPregnancyManager() {
        return CalendarController2.getInstance().getCurrentPregnancyManager();
    }

    /**
     * Takes the URL and HTTP method from the endpoint enum and passes them to the inherited
     * request. Exceptions go to the caller, and every caller in this class catches all of them.
     */
    private <T, K> HttpResult<K> requestWith(HttpHelper http, CalendarApiUrl model,
                                             RequestParams params, HttpResponseParser<T> clz) throws ParseException, IOException, HttpException {
        return request(http, model.getUrl(), model.getMethod(), params, clz);
    }

    //-------------------------操作本地数据-----------------------------
    public int deletePhoto(long date) {
        // Returns the DAO's row count, or 1 when no photo is stored at that date.
        return photoDao.deleteByDate(date);
    }

    /**
     * Sends only a server-side delete; the local table is not changed here. Each photo becomes
     * {photo_date, update_time}, and the whole array is sent as the string value of one form
     * field, data. Any JSON or HTTP exception is printed and gives a null result.
     */
    public HttpResult<LingganDataWrapper<DeletePregnantPhotoEventModel>> deletePhotos(HttpHelper http, List<PhotoTimeAxisModel> deletes) {
        // 删除远程服务器
        try {
            JSONArray arr = new JSONArray();
            for (PhotoTimeAxisModel p : deletes) {
                JSONObject obj = new JSONObject();
                obj.put("photo_date", p.getPhoto_date());
                obj.put("update_time", p.getUpdate_time());
                arr.put(obj);
            }
            Map<String, String> params = new HashMap<>();
            params.put("data", arr.toString());
            return requestWith(http, CalendarApiUrl.PREGNANT_PHOTO_EXTRA,
                    new RequestParams(params), new WrappedObjectResponseParser<>(DeletePregnantPhotoEventModel.class));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param month 1-12
     */
    public long toMillis(int year, int month, int day) {
        Calendar ca = Calendar.getInstance();
        // Calendar months are zero-based, so month 3 is set as 2. Hour, minute and second are set
        // to zero.
        ca.set(year, month - 1, day, 0, 0, 0);
        return ca.getTimeInMillis();
    }


    /**
     * The timestamp is in seconds. It becomes a Calendar, then a week-and-day position in the
     * current pregnancy, then text, all through the PregnancyManager.
     */
    public String formatDate(long dateInSeconds) {
        return getPregnancyManager().formatWeekAndDay(
                getPregnancyManager().getWeekAndDayAt(CalendarHelper.getCalendarAt(dateInSeconds)));
    }

    public Calendar getStartDate() {
        Calendar startDate = getPregnancyManager().getCurrentStartDate();
        // With no recorded start date it falls back to the current time, so callers never get
        // null.
        if (startDate == null) {
            return Calendar.getInstance();
        } else {
            return startDate;
        }
    }

    public Calendar getEndDate() {
        // When isPregnancyFinished is true the range ends today instead of at the due date.
        if (isPregnancyFinished()) {
            return Calendar.getInstance();
        }
        Calendar ca = getPregnancyManager().getLatestBabyOutDate();
        // A missing due date is logged and also falls back to now.
        if (ca == null) {
            //未设置预产期
            Logger2.errorLegacy("孕期结束为空");
            ca = Calendar.getInstance();
        }
        return ca;
    }


    /**
     * Returns the start date moved 60 days earlier through subtractDays. This is the first day of
     * the timeline range.
     */
    public Calendar getEndDatePlus60() {
        Calendar start = getStartDate();
        return getPregnancyManager().subtractDays(start, 60);
    }

    /**
     * @param merge 是否同时加入引导卡片
     */
    public int savePhotos(List<PhotoTimeAxisModel> data, boolean merge) {
        // merge is passed on as the DAO's guide-card flag: true adds the four guide cards when
        // none exist yet.
        return photoDao.mergeAndSave(data, merge);
    }

    /**
     * 把新拉取的数据保存起来
     * 照片路径优先以返回照片路径为主
     */
    public int saveNewPhotos(List<PhotoTimeAxisModel> data) {
        // Every row is stored as type 0 under the current user, and picture falls back to
        // localPath when it is empty.
        return photoDao.saveNewPhotos(data);
    }


    /**
     * A non-empty server path is stored as picture, otherwise the local path is. The DAO starts
     * from the row already stored at that date when there is one.
     */
    public int savePhoto(String localPath, String path, String content, long date,
                         int type) {
        // 数据库保存
        return photoDao.saveOrUpdatePhoto(localPath, path, content, date, type);
    }

    /**
     * 保存仅在本地的照片
     */
    public int saveLocalPhoto(String localPath, String content, long date) {
        // Stored as type -1 with no server path, so picture equals localPath. These rows are what
        // getUnpulledPhotos returns.
        return photoDao.saveLocalPhoto(localPath, content, date);
    }

    public boolean isDateInPregnancy(Calendar calendar) {
        try {
            // Compares start-of-day values, so the time within a day does not matter. Any
            // exception while reading the range gives false.
            Calendar start = CalendarHelper.startOfDay(getEndDatePlus60());
            Calendar end = CalendarHelper.startOfDay(getEndDate());
            return CalendarHelper.isWithinDayRange(CalendarHelper.startOfDay(calendar), start, end);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isPregnancyFinished() {
        if (statusManager == null) {
            statusManager = CalendarController2.getInstance().getCycleManager();
        }
        // getEndDate treats a true result as the range ending today.
        return statusManager.isModeOne();
    }


    public int markDeleted(long date, long update_time) {
        // Only flags the row with type -2 and the given update time. getDeletedPhotos then finds
        // it, and the timeline query leaves it out.
        return photoDao.markDeleted(date, update_time);
    }


    public boolean syncLocalPhotos() {
        // Rows saved under user id 0 are re-saved under the current user, because mergeAndSave
        // assigns it (no guide cards here). Only after that are the user-0 rows deleted. Returns
        // whether any such rows existed.
        List<PhotoTimeAxisModel> local = photoDao.selectPhotosByUser(0);
        if (local.size() > 0) {
            // 有零时数据需要处理
            savePhotos(local, false);
            photoDao.deleteByUserId(0);
            return true;
        }
        return false;

    }

    //-------------------------操作远程数据-----------------------------

    /**
     * 发布孕期照片
     * picture：图片地址
     * content：内容
     * photo_date：图片的时间戳
     */
    public HttpResult<LingganDataWrapper<PostPregnantPhotoEvnetModel>> postPhoto(HttpHelper http,
                                                                                 String picture,
                                                                                 String content,
                                                                                 String photo_date) {
        // photo_date arrives already as a string. The single map is wrapped as a one-element JSON
        // array and sent as the body, with an empty extra-parameter map.
        Map<String, String> params = new HashMap<>();
        params.put("picture", picture);
        params.put("content", content);
        params.put("photo_date", photo_date);
        try {
            return requestWith(
                    http,
                    CalendarApiUrl.PREGNANT_PHOTO_SAVE,
                    new JsonArrayRequestParams(toJsonArray(params),
                            new HashMap<String, String>()),
                    new WrappedObjectResponseParser<>(PostPregnantPhotoEvnetModel.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public HttpResult<LingganDataWrapper<PostPregnantPhotoEvnetModel>> postPhotos(HttpHelper http, List<PhotoTimeAxisModel> add) {
        JSONArray arr = new JSONArray();
        for (PhotoTimeAxisModel p : add) {
            Map<String, String> params = new HashMap<>();
            String picture = p.getPicture();
            // With no server picture, the upload name generated for the local path is sent
            // instead. That name is cached per path, so repeated calls in one process send the
            // same name.
            if (StringUtils.isEmpty(picture)) {
                picture = PregnantPhotoUtil.getCachedImagePath(p.getLocalPath());
            }
            params.put("picture", picture);
            params.put("content", p.getContent());
            // The long photo_date is sent as its decimal string.
            params.put("photo_date", p.getPhoto_date() + "");
            arr.put(new JSONObject(params));
        }
        try {
            return requestWith(
                    http,
                    CalendarApiUrl.PREGNANT_PHOTO_SAVE,
                    new JsonArrayRequestParams(arr.toString(),
                            new HashMap<String, String>()),
                    new WrappedObjectResponseParser<>(PostPregnantPhotoEvnetModel.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //-------------------------操作本地和远程数据-----------------------------

    public HttpResult<LingganDataWrapper<PregnantPhotoRequestModel>> requestPhotoTimeAxis(HttpHelper http,
                                                                                          String update_time) {
        try {
            // update_time is the only parameter sent to the list endpoint; this method does not
            // write the result to the local table.
            Map<String, String> params = new HashMap<String, String>();
            params.put("update_time", update_time);
            Logger2.errorLegacy("PregnantManager requestPhotoTimeAxis update_time=" + update_time);
            return requestWith(http, CalendarApiUrl.PREGNANT_PHOTO_LIST,
                    new RequestParams(params),
                    new WrappedObjectResponseParser<>(PregnantPhotoRequestModel.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public HttpResult<LingganDataWrapper<PregnantPhotoShareEventModel>> requestShareKey(HttpHelper http) {
        Map<String, String> params = new HashMap<String, String>();
        // The share endpoint is asked for a key through the flag getShareKey=1.
        params.put("getShareKey", "1");
        try {
            return requestWith(http, CalendarApiUrl.PREGNANT_PHOTO_SHARE,
                    new RequestParams(params),
                    new WrappedObjectResponseParser<>(PregnantPhotoShareEventModel.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<PhotoTimeAxisModel> getDeletedPhotos() {
        return photoDao.selectDeletedPhotos();
    }

    public PhotoTimeAxisModel getPhotoByDate(long date) {
        return photoDao.selectByPhotoDate(date);
    }

    /**
     * 筛选出时间范围内的照片
     */
    public List<PhotoTimeAxisModel> getPhotoTimeAxis() {
        long start = CalendarHelper.startOfDay(getEndDatePlus60()).getTimeInMillis();
        long end = CalendarHelper.startOfDay(getEndDate()).getTimeInMillis();
        // photo_date is compared in seconds, so both bounds are converted from milliseconds; for
        // example 86400000 ms becomes 86400.
        start = start / 1000;
        end = end / 1000;

        List<PhotoTimeAxisModel> list = photoDao.selectUndeletedPhotosInRange(start, end);
        // 引导卡片加入列表
        list.addAll(photoDao.selectGuidePhotos());
        return list;
    }

    public List<PhotoTimeAxisModel> getUnpulledPhotos() {
        // Returns the current user's type -1 rows, saved by saveLocalPhoto or kept device-only by
        // mergeAndSave.
        return photoDao.selectUnpulledPhotos();
    }

    public void resetCalendarState() {
        // Passes on to the current PregnancyManager's reset.
        getPregnancyManager().reset();
    }
}
