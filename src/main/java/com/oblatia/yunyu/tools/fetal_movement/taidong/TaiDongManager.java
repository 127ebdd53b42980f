/*
 * Manages TaiDongDO rows in the local database through the inherited baseDAO, and exchanges them
 * with the server through PregnancyToolAPI endpoints via requestWithoutParse. Rows are selected by
 * user id and their calendar start timestamp. Their uploadState column decides which queries
 * return them and how isRecordExpired judges them. A window of 30 or 720 minutes, chosen from
 * ConfigManager once at class load, is shared with TaiDongTimeUtil through the public interval
 * constants. The request methods catch exceptions from the request call, log or print them, and
 * return null.
 */
package com.oblatia.yunyu.tools.fetal_movement.taidong;

import com.alibaba.fastjson.JSON;
import com.quavolix.intl.DateFormatUtil;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.pregnancy.data.TaiDongDO;
import com.quavolix.calendar.ovulatepaper.api.PregnancyToolAPI;
import com.oblatia.pregnancy.plugin.manager.ToolBaseManager;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.yunyu.tools.fetal_movement.taidong.data.IntelTaiDongRemoteItemDO;

import app.AppContextHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class TaiDongManager extends ToolBaseManager {

    /**
     * Window length in minutes: 720 when the extended-interval config flag is set, otherwise 30.
     * It is captured once when the class initialises, so later config changes do not alter these
     * constants.
     */
    public static final int intervalMinutes; // 间隔分钟数
    public static final int intervalSeconds; // 分钟对应的秒
    public static final int intervalMillis; // 分钟对应的毫秒

    static {
        intervalMinutes = getIntervalMinutes();
        // Example: 30 minutes gives 1800 s and 1,800,000 ms; 720 minutes gives 43,200 s and
        // 43,200,000 ms, both well within int range.
        intervalSeconds = intervalMinutes * 60;
        intervalMillis = intervalSeconds * 1000;
    }

    /**
     * Requests one page of 20 items. last_id is only sent when positive, so 0 or below omits it.
     * Returns null if the request throws.
     */
    public HttpResult requestList(HttpHelper helper, int last_id) {
        HashMap params = new HashMap<>();
        if (last_id > 0) {
            params.put("last_id", last_id);
        }
        params.put("page_size", 20);
        try {
            return requestWithoutParse(helper, PregnancyToolAPI.INTEL_TAI_DONG.getUrl(), PregnancyToolAPI.INTEL_TAI_DONG.getMethod(), new RequestParams(params));
        } catch (Exception e) {
            Logger2.errorWithCause(TAG, "requestList", e);
        }
        return null;
    }

    /**
     * Joins up to 20 non-zero ids with commas and sends one delete request. Records with id 0 are
     * skipped and do not count toward the 20. Example: ids 5, 0, 7 give "5,7". A null or empty
     * list returns null without a request.
     */
    public HttpResult requestDeleteList(HttpHelper helper, List<TaiDongDO> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        int i = 0;
        for (TaiDongDO l : list) {
            if (i >= 20) {
                break;
            }
            if (l.getId() != 0) {
                stringBuilder.append(l.getId());
                stringBuilder.append(",");
                i++;
            }
        }
        String ids = stringBuilder.toString();
        // Strips the trailing comma left by the loop, e.g. "5,7," becomes "5,7".
        if (ids.length() > 1)
            ids = ids.substring(0, ids.length() - 1);
        // Empty only when every record had id 0, in which case no request is sent.
        if (StringUtils.isEmpty(ids)) {
            return null;
        }
        return requestDelete(helper, ids);
    }

    /**
     * Sends the comma-separated ids as the single id parameter of the delete endpoint. Returns
     * null if the request throws.
     */
    public HttpResult requestDelete(HttpHelper helper, String ids) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", ids);
        try {
            return requestWithoutParse(helper, PregnancyToolAPI.INTEL_TAI_DONG_DELE.getUrl(), PregnancyToolAPI.INTEL_TAI_DONG_DELE.getMethod(), new RequestParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts an already-serialised JSON body to the add endpoint.
     */
    private HttpResult postUploadList(HttpHelper helper, String jsonStr) {
        try {
            return requestWithoutParse(helper, PregnancyToolAPI.INTEL_TAI_DONG_ADD.getUrl(), PregnancyToolAPI.INTEL_TAI_DONG_ADD.getMethod(), new JsonRequestParams(jsonStr, null));
        } catch (Exception e) {
            Logger2.errorWithCause(TAG, "uploadList", e);
        }
        return null;
    }

    /**
     * Maps each record to a remote item with its count, duration and ISO-formatted start time,
     * then posts them all as one JSON array. Records whose date formats to empty are left out; if
     * all are left out, an empty array is still posted. A null or empty list returns null without
     * a request.
     */
    public HttpResult uploadRecords(HttpHelper helper, List<TaiDongDO> unupload) {
        if (unupload == null || unupload.size() < 1)
            return null;
        List<IntelTaiDongRemoteItemDO> remoteItemDOS = new ArrayList<>();
        for (TaiDongDO iDto : unupload) {
            String date = DateFormatUtil.Helper.formatIsoUk(iDto.getCalendar());
            if (!StringUtils.isEmpty(date)) {
                IntelTaiDongRemoteItemDO remoteItemDO = new IntelTaiDongRemoteItemDO();
                remoteItemDO.setCount(iDto.getCount_taidong());
                remoteItemDO.setDuration(iDto.getDuration());
                remoteItemDO.setTime(date);
                remoteItemDOS.add(remoteItemDO);
            }
        }
        String toUpload = JSON.toJSONString(remoteItemDOS);
        HttpResult httpResult = postUploadList(helper, toUpload);
        return httpResult;
    }

    /**
     * True only when more than intervalMillis has passed since the start time. A calendar of 0 and
     * a future start are never overdue. Example with a 30-minute window: starting 31 minutes ago
     * gives 1,860,000 > 1,800,000, so it is overdue, while exactly 30 minutes is not.
     */
    private boolean isOverdue(long calendar) {
        if (calendar == 0) {
            return false;
        }
        Calendar current = (Calendar) Calendar.getInstance().clone();
        long millis = current.getTimeInMillis();

        boolean overdue = millis - calendar > intervalMillis;
        return overdue;
    }

    public static int getIntervalMinutes() {
        // Reads the config on every call, unlike the interval constants, which captured it once.
        if (ConfigManager.getInstance(AppContextHolder.getContext()).isExtendedInterval()) {
            return 720;
        } else
            return 30;
    }

    /**
     * 数据库操作
     */


    /**
     * 插入记录
     */

    public int insertRecord(TaiDongDO pojo) {
        return baseDAO.insert(pojo);
    }

    public int insertRecords(List<TaiDongDO> list) {
        return baseDAO.insertAll(list);
    }

    public List<TaiDongDO> getPendingRecords(long userId) {
        List<TaiDongDO> list = baseDAO.query(TaiDongDO.class, Selector.from(TaiDongDO.class).where("userId", "=", userId).and("uploadState", "=", "5").orderBy("calendar", true));
        return list;
    }

    public List<TaiDongDO> getNotUploadedRecords(long userId) {
        // Returns every row for the user except uploadState 2, ordered by calendar.
        // getCurrentRecord takes the first row of this ordering.
        List<TaiDongDO> list = baseDAO.query(TaiDongDO.class, Selector.from(TaiDongDO.class).where("userId", "=", userId).and("uploadState", "!=", "2").orderBy("calendar", true));
        return list;
    }


    /**
     * Reads the delete-uncomplete state held by TaiDongHelper; setSwitchOpen writes the same
     * value.
     */
    public boolean isSwitchOpen() {
        return TaiDongHelper.Companion.isDeleteUnCompleteState();
    }


    /**
     * Returns the first not-uploaded row, or null when there is none or that row is judged
     * expired. Later rows are never examined.
     */
    public TaiDongDO getCurrentRecord(long userId) {
        List<TaiDongDO> recentRecords = getNotUploadedRecords(userId);
        if (recentRecords == null || recentRecords.size() == 0) {
            return null;
        }
        TaiDongDO recentRecord = recentRecords.get(0);
        if (isRecordExpired(recentRecord)) {
            return null;
        }
        return recentRecord;
    }

    public List<TaiDongDO> getUploadingRecords(long userId) {
        // Capped at 50 rows and, unlike the other list queries, left unordered.
        List<TaiDongDO> list = baseDAO.query(TaiDongDO.class, Selector.from(TaiDongDO.class).where("userId", "=", userId).and("uploadState", "=", "4").limit(50));
        return list;
    }


    public List<TaiDongDO> getUploadedRecords(long userId) {
        return baseDAO.query(TaiDongDO.class, Selector.from(TaiDongDO.class).where("userId", "=", userId).and("uploadState", "=", "2"));
    }


    public boolean hasCurrentRecord(long userId) {
        return getCurrentRecord(userId) != null;

    }

    /**
     * Decides by state first. A null record or a zero calendar is never expired, and state 0 is
     * never expired. States 1 and 4 always are; any other state expires only once its window has
     * elapsed.
     */
    public boolean isRecordExpired(TaiDongDO recentRecord) {
        if (recentRecord == null || recentRecord.getCalendar() == 0) {
            return false;
        }
        if (recentRecord.getUploadState() == 0) {
            return false;
        }
        if (recentRecord.getUploadState() == 1 || recentRecord.getUploadState() == 4) {
            return true;
        } else {
            return isOverdue(recentRecord.getCalendar());
        }
    }

    public boolean isTimeExpired(long calendar) {
        // A start time in the future counts as expired, which isOverdue alone would report as not
        // overdue.
        if (Calendar.getInstance().getTimeInMillis() < calendar) {
            return true;
        }

        return isOverdue(calendar);
    }

    public boolean isExpired(long calendar) {
        return isOverdue(calendar);
    }

    public void syncRecords(boolean markDeleteUploaded, List<TaiDongDO> list, long userId) {
        List<TaiDongDO> uploading = baseDAO.query(TaiDongDO.class, Selector.from(TaiDongDO.class).where("userId", "=", userId).and("uploadState", "=", "1"));
        if (uploading != null && uploading.size() > 0) {
            if (list != null && list.size() > 0) {
                for (TaiDongDO upl : list) {
                    for (TaiDongDO up : uploading) {
                        // Truncates the local timestamp to whole seconds in memory only (e.g.
                        // 123,456 becomes 123,000) so it can equal an incoming calendar. The
                        // change is never saved and gives the same value on every outer pass.
                        up.setCalendar(up.getCalendar() / 1000 * 1000); // 截断到秒
                        // Copies looked = 1 from a matching local row onto the incoming record, so
                        // the value survives the delete and re-insert below. A local value other
                        // than 1 never overwrites.
                        if (upl.getCalendar() == up.getCalendar() && up.getLooked() == 1) {
                            upl.setLooked(up.getLooked());
                        }
                    }
                }
            }
            // When markDeleteUploaded is true, the state-1 rows are kept and the incoming records
            // are inserted alongside them.
            if (!markDeleteUploaded) {
                baseDAO.delete(TaiDongDO.class, WhereBuilder.where("userId", "=", userId).and("uploadState", "=", "1"));
            }
        }

        // Runs whether or not any state-1 rows existed.
        insertRecords(list);
    }

    public void updateUploadState(List<TaiDongDO> list) {
        baseDAO.updateAll(list, "uploadState");
    }

    public void updateLooked(TaiDongDO record) {
        baseDAO.update(record, "looked");
    }

    public void updateRecord(TaiDongDO record) {
        // Matches rows by calendar alone, not user id, and writes only the listed columns.
        baseDAO.update(record, WhereBuilder.where("calendar", "=", record.getCalendar()), "id", "duration", "calendar_click", "count_taidong", "count_record", "des", "uploadState");
    }

    /**
     * Sets uploadState 2 on the stored row matched by calendar and user if one exists, otherwise
     * on the passed object. Returns the update count.
     */
    public int markUploaded(TaiDongDO record, long userId) {
        long calender = record.getCalendar();
        TaiDongDO dto = (TaiDongDO) baseDAO.queryEntity(TaiDongDO.class, Selector.from(TaiDongDO.class).where("calendar", "=", calender).and("userId", "=", userId));
        if (dto != null) {
            dto.setUploadState(2);
            return baseDAO.update(dto, "uploadState");
        } else {
            record.setUploadState(2);
            return baseDAO.update(record, "uploadState");
        }
    }

    public int deleteByCalendar(long calendar, long userId) {
        return baseDAO.delete(TaiDongDO.class, WhereBuilder.where("calendar", "=", calendar).and("userId", "=", userId));
    }

    public int deleteRecords(List<TaiDongDO> list) {
        return baseDAO.deleteAll(list);
    }

    public void deleteRecord(TaiDongDO record) {
        baseDAO.delete(record);
    }

    public void setSwitchOpen(boolean open) {
        TaiDongHelper.Companion.setDeleteUnCompleteState(open);
    }


}
