/*
 * Stores ovulation test paper records in the local database and syncs them with the server. Each
 * record has a user id, a shoot time in milliseconds and a needUploadState. uploadPapers sends
 * state 0 as an addition, 1 or 3 as an update and 2 as a deletion, and a state-2 row stays in the
 * table until the server confirms it. On success, the state-2 rows are removed and the rest are
 * saved. Most queries filter by user and shoot time, and rows whose id is 999 are queried apart
 * from regular rows.
 */
package com.quavolix.calendar.ovulatepaper.controll;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavolix.calendar.R;
import com.quavolix.calendar.ovulatepaper.api.PregnancyToolAPI;
import com.quavolix.calendar.ovulatepaper.entity.OvulatePagerRemoteDO;
import com.quavolix.calendar.ovulatepaper.entity.OvulatePaperDO;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonArrayRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OvulatePagerManager extends ToolBaseManager {
    /**
     * Runs only after a successful upload. Rows in state 2 are deleted from the database and also
     * removed from the caller's list, which is changed in place. The remaining rows have their
     * upload fields written back.
     */
    private void purgeDeletedAndUpdate(List<OvulatePaperDO> papers) {
        List<OvulatePaperDO> deleteAll = new ArrayList<>();
        for (OvulatePaperDO opdo : papers) {
            if (opdo.getNeedUploadState() == 2)
                deleteAll.add(opdo);
        }
        if (!deleteAll.isEmpty()) {
            deleteAll(deleteAll);
            papers.removeAll(deleteAll);
        }
        updateUploadFields(papers);
    }

    /**
     * Type 1 gives the date only, and 2 adds hours and minutes. Type 3 puts colons between the
     * date parts and adds seconds, and 4 takes its pattern from a string resource. Any other type
     * gives the full date and time with seconds. Any failure, including a null calendar, is
     * printed and yields an empty string.
     */
    public static String formatDate(Calendar cal, int type) {
        String result = "";
        try {
            DateFormat format;
            switch (type) {
                case 1:
                    format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    break;
                case 2:
                    format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
                    break;
                case 3:
                    format = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.ENGLISH);
                    break;
                case 4:
                    format = new SimpleDateFormat(FrameworkApplication.getApplication().getString(R.string.framework_DateUtils_string_8), Locale.ENGLISH);
                    break;
                default:
                    format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    break;
            }
            result = format.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Writes only the listed columns, so id and remoteIamgeUrl keep their stored values;
     * updateWithIds also writes those two.
     */
    public void updateUploadFields(List<OvulatePaperDO> papers) {
        dao.updateAll(papers, "degree", "userId", "isUpload", "needUploadState", "localImageUrl", "shootTime");
    }

    public void updateWithIds(List<OvulatePaperDO> papers) {
        dao.updateAll(papers, "degree", "userId", "isUpload", "needUploadState", "localImageUrl", "shootTime", "id", "remoteIamgeUrl");
    }

    public void updateFields(OvulatePaperDO paper) {
        dao.update(paper, "degree", "userId", "isUpload", "needUploadState", "localImageUrl", "remoteIamgeUrl", "shootTime");
    }

    public void updateRemoteUrl(OvulatePaperDO paper) {
        dao.update(paper, "remoteIamgeUrl");
    }

    public void saveOvulatePaper(OvulatePaperDO paper) {
        dao.insert(paper);
    }

    public void saveAll(List<OvulatePaperDO> papers) {
        dao.insertAll(papers);
    }

    public void deletePaper(OvulatePaperDO paper) {
        dao.delete(paper);
    }

    public void deleteAll(List<OvulatePaperDO> papers) {
        dao.deleteAll(papers);
    }

    /**
     * Deletes only the row with id 999 for that user and that exact shoot time.
     */
    public void deleteTempByTime(long userId, long ts) {
        dao.delete(OvulatePaperDO.class, WhereBuilder
                .create("userId", "=", userId)
                .and("shootTime", "=", ts)
                .and("id", "=", 999));
    }

    public void deleteAllByUser(long userId) {
        dao.delete(OvulatePaperDO.class, WhereBuilder.create("userId", "=", userId));
    }

    public void deleteRegularByUser(long userId) {
        dao.delete(OvulatePaperDO.class, WhereBuilder
                .create("userId", "=", userId)
                .and("id", "!=", 999));
    }

    /**
     * This changes the caller's Calendar, leaving it at 23:59:59.999 of the same day. Both bounds
     * are inclusive and cover every millisecond of that local day.
     */
    public List<OvulatePaperDO> queryByDay(long uid, Calendar day) {
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long startTime = day.getTimeInMillis();
        day.set(Calendar.HOUR_OF_DAY, 23);
        day.set(Calendar.MINUTE, 59);
        day.set(Calendar.SECOND, 59);
        day.set(Calendar.MILLISECOND, 999);
        long endTime = day.getTimeInMillis();
        return dao.query(OvulatePaperDO.class, Selector.from(OvulatePaperDO.class)
                .where("userId", "=", uid)
                .and("shootTime", ">=", startTime)
                .and("shootTime", "<=", endTime));
    }

    /**
     * Returns the matching rows as a JSON array string, with both ends inclusive, or an empty
     * string when the query returns null.
     */
    public String queryJsonInRange(long uid, long start, long end) {
        List<OvulatePaperDO> all = dao.query(OvulatePaperDO.class, Selector.from(OvulatePaperDO.class)
                .where("userId", "=", uid)
                .and("shootTime", ">=", start)
                .and("shootTime", "<=", end));
        if (all != null)
            return JSON.toJSONString(all);
        return "";
    }

    /**
     * Here end is exclusive, unlike in queryJsonInRange, so a record shot exactly at end is not
     * counted.
     */
    public int countInRange(long uid, long start, long end) {
        List<OvulatePaperDO> all = dao.query(OvulatePaperDO.class, Selector.from(OvulatePaperDO.class)
                .where("userId", "=", uid)
                .and("shootTime", ">=", start)
                .and("shootTime", "<", end));
        if (all != null)
            return all.size();
        return 0;
    }

    /**
     * Rows awaiting deletion (state 2) are skipped. existsAt runs the same query and only tests
     * for a result.
     */
    public OvulatePaperDO queryByShootTime(long ts, long userId) {
        return (OvulatePaperDO) dao.queryEntity(OvulatePaperDO.class, Selector.from(OvulatePaperDO.class)
                .where("userId", "=", userId)
                .and("shootTime", "=", ts)
                .and("needUploadState", "!=", 2));
    }

    public void saveOrUpdateAll(List<OvulatePaperDO> papers) {
        dao.insertOrUpdateAll(papers);
    }

    /**
     * Moves every row of fromUser to toUser and resets each one to state 0 and not uploaded, so
     * the next uploadPapers sends them as additions. The update uses a template object and writes
     * only the three named columns.
     */
    public void transferUser(long fromUser, long toUser) {
        List<OvulatePaperDO> all = dao.query(OvulatePaperDO.class, Selector.from(OvulatePaperDO.class)
                .where("userId", "=", fromUser));
        if (all != null && all.size() > 0) {
            OvulatePaperDO tmp = new OvulatePaperDO();
            tmp.setUserId(toUser);
            tmp.setNeedUploadState(0);
            tmp.setIsUpload(false);
            dao.update(tmp,
                    WhereBuilder.create("userId", "=", fromUser),
                    "userId", "isUpload", "needUploadState");
        }
    }

    /**
     * Returns null without a request for a null or empty list, or when no record lands in any
     * list. Every paper is marked as uploaded in memory first, and those flags reach the database
     * only through purgeDeletedAndUpdate after a success. On an HTTP, parse or I/O error the
     * result stays null.
     */
    public HttpResult uploadPapers(HttpHelper httpHelper, List<OvulatePaperDO> papers) {
        HttpResult result = null;
        if (papers == null || papers.isEmpty()) return result;
        List<OvulatePagerRemoteDO> addList = new ArrayList<>();
        List<OvulatePagerRemoteDO> updateList = new ArrayList<>();
        List<OvulatePagerRemoteDO> deleteList = new ArrayList<>();
        for (int i = 0; i < papers.size(); i++) {
            OvulatePaperDO papersi = papers.get(i);
            papersi.setIsUpload(true);
            OvulatePagerRemoteDO opwriti = new OvulatePagerRemoteDO();
            // An id of 0 takes precedence over the state, so a record with id 0 and state 2 lands
            // here, not in the delete list. It is added only when time, image URL and label are
            // all non-empty, so a record with no remote image URL is left out.
            if (papersi.getNeedUploadState() == 0 || papersi.getId() == 0) {//新增
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(papersi.getShootTime());
                // Type 0 falls to the default pattern, yyyy-MM-dd HH:mm:ss.
                opwriti.setTime(formatDate(c, 0));
                opwriti.setImg(papersi.getRemoteIamgeUrl());
                // A degree of -1 is sent as label "2"; any other degree is sent as its own number,
                // for example 0 as "0".
                String degree = papersi.getDegree() != -1 ? String.valueOf(papersi.getDegree()) : "2";
                opwriti.setLabel(degree);
                if (!TextUtils.isEmpty(opwriti.getTime()) && !TextUtils.isEmpty(opwriti.getImg()) && !TextUtils.isEmpty(opwriti.getLabel())) {
                    addList.add(opwriti);
                }
            } else if (((papersi.getId() != 0) && (papersi.getNeedUploadState() == 1 || papersi.getNeedUploadState() == 3))) {//更新
                String degree = papersi.getDegree() != -1 ? String.valueOf(papersi.getDegree()) : "2";
                opwriti.setLabel(degree);
                opwriti.setId(String.valueOf(papersi.getId()));
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(papersi.getShootTime());
                opwriti.setTime(formatDate(c, 0));
                opwriti.setImg(papersi.getRemoteIamgeUrl());
                updateList.add(opwriti);
            } else if ((papersi.getId() != 0) && (papersi.getNeedUploadState() == 2)) {//删除
                opwriti.setId(String.valueOf(papersi.getId()));
                deleteList.add(opwriti);
            }
        }
        if (addList.size() == 0 && updateList.size() == 0 && deleteList.size() == 0) {
            return null;
        }

        // Empty lists are left out of the JSON body, so the server sees only the keys that have
        // entries.
        JSONObject object = new JSONObject();
        if (addList.size() != 0) {
            object.put("add", addList);
        }
        if (updateList.size() != 0) {
            object.put("update", updateList);
        }
        if (deleteList.size() != 0) {
            object.put("delete", deleteList);
        }
        try {
            result = requestWithoutParse(
                    httpHelper, PregnancyToolAPI.OVULATEPAGER_EDITOR.getUrl(), PregnancyToolAPI.OVULATEPAGER_EDITOR.getMethod(),
                    new JsonArrayRequestParams(object.toString(), null));
            if (result != null && result.isSuccess()) {
                purgeDeletedAndUpdate(papers);
            }
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the user's rows that are not awaiting deletion, whatever their upload flag.
     */
    public List<OvulatePaperDO> queryPendingUpload(long uid) {
        return dao.query(OvulatePaperDO.class, Selector
                .from(OvulatePaperDO.class)
                .where("userId", "=", uid)
                .and("needUploadState", "!=", "2"));
    }

    public List<OvulatePaperDO> queryByShootTimeExact(long userId, long ts) {
        return dao.query(OvulatePaperDO.class, Selector.from(OvulatePaperDO.class)
                .where("userId", "=", userId)
                .and("shootTime", "=", ts));
    }

    public List<OvulatePaperDO> queryTempRecords(long uid) {
        return dao.query(OvulatePaperDO.class, Selector
                .from(OvulatePaperDO.class)
                .where("userId", "=", uid)
                .and("id", "=", 999));
    }

    public List<OvulatePaperDO> queryRegularRecords(long uid) {
        return dao.query(OvulatePaperDO.class, Selector
                .from(OvulatePaperDO.class)
                .where("userId", "=", uid)
                .and("id", "!=", 999));
    }

    /**
     * Selects by the isUpload flag alone, so rows awaiting deletion are included when they are not
     * yet uploaded.
     */
    public List<OvulatePaperDO> queryUnuploaded(long uid) {
        return dao.query(OvulatePaperDO.class, Selector
                .from(OvulatePaperDO.class)
                .where("userId", "=", uid)
                .and("isUpload", "=", Boolean.FALSE));
    }

    /**
     * 获取LH检测测试结果
     *
     * @param httpHelper
     * @param src
     */
    public HttpResult fetchLhResult(HttpHelper httpHelper, String src) {
        // The source string is sent as the "src" parameter. Any exception, including unchecked
        // ones, is printed and null is returned.
        HttpResult result = null;
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("src", src);
            result = requestWithoutParse(
                    httpHelper, PregnancyToolAPI.OVULATEPAGER_LH.getUrl(), PregnancyToolAPI.OVULATEPAGER_LH.getMethod(),
                    new RequestParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * 获取排卵试纸购买信息
     *
     * @param httpHelper
     */
    public HttpResult fetchPagerBuyInfo(HttpHelper httpHelper) {
        HttpResult result = null;
        try {
            Map<String, String> params = new HashMap<String, String>();
            // Sent with an empty parameter map.
            result = requestWithoutParse(
                    httpHelper, PregnancyToolAPI.OVULATEPAGER_PAGER_BUY.getUrl(),PregnancyToolAPI.OVULATEPAGER_PAGER_BUY.getMethod(),
                    new RequestParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sent with no parameters at all; returns null on an HTTP, parse or I/O error.
     */
    public HttpResult fetchPagerList(HttpHelper httpHelper) {
        HttpResult result = null;
        try {
            result = requestWithoutParse(
                    httpHelper, PregnancyToolAPI.OVULATEPAGER_GET.getUrl(), PregnancyToolAPI.OVULATEPAGER_GET.getMethod(),
                    null);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean existsAt(long ts, long uid) {
        return dao.queryEntity(OvulatePaperDO.class, Selector.from(OvulatePaperDO.class)
                .where("userId", "=", uid)
                .and("shootTime", "=", ts)
                .and("needUploadState", "!=", 2))
                != null;
    }

    /**
     * Sets state 1 and not uploaded before writing. The next uploadPapers then sends the record as
     * an update when it has a nonzero id, or as an addition when its id is 0.
     */
    public void markForReupload(OvulatePaperDO paper) {
        paper.setNeedUploadState(1);
        paper.setIsUpload(false);
        dao.update(paper, "degree", "needUploadState", "isUpload");
    }

    /**
     * Writes only the shoot time, local image path and degree; the upload state is left as it is.
     */
    public void updateShootInfo(OvulatePaperDO paper) {
        dao.update(paper, "shootTime", "localImageUrl", "degree");
    }
}
