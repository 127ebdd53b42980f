/*
 * Singleton facade for reading and writing DiaryFlowDo rows. Each operation asks
 * DiaryFlowDbManager for a DAO, so it always works on the current user's database file. Writes
 * fill in missing ids and set the delete and upload flags on the caller's objects before saving
 * them. Queries on date or type exclude soft-deleted rows. Exceptions are caught and logged.
 * Count-returning methods report -1 on failure, and the others return null.
 */
package com.quavolix.calendar.diaryflow.db;

import app.FrameworkClient;

import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;
import java.util.List;

import util.date.DateUtils;

public class DiaryFlowTable {

    private static String LOG_TAG = "DiaryFlowTableUtil";

    /**
     * Id is millis, user id and a fixed suffix, e.g. "123_42_Android"; the user id comes from
     * FrameworkClient, not the uid used for the database file name.
     */
    public static String generateDiaryId() {
        long timeStamp = System.currentTimeMillis();
        long userId = FrameworkClient.getInstance().getUserId();
        return timeStamp + "_" + userId + "_Android";
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization runs it only once.
     */
    private static class SingletonHolder {
        static DiaryFlowTable INSTANCE = new DiaryFlowTable();
    }

    /**
     * Fetched per call rather than stored, so a user switch between calls takes effect
     * immediately.
     */
    private BaseDAO getDao() {
        return DiaryFlowDbManager.getInstance().getDao();
    }

    public static DiaryFlowTable getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private DiaryFlowTable() {
    }

    private void log(String msg) {
        Logger2.debug(LOG_TAG, msg);
    }

    /**
     * 标记删除日记
     */
    public int markDiaryFlowDeleted(DiaryFlowDo diaryFlowDo) {
        int row = 0;
        try {
            // The caller's object is changed before the write and stays changed even if the update
            // fails.
            diaryFlowDo.setIsDelete(1);
            diaryFlowDo.setUpload(false);
            // Only the isDelete and isUpload columns are written, on the row whose diaryId
            // matches; other edits to the object are not saved.
            row = getDao().update(diaryFlowDo, WhereBuilder.create("diaryId", "=", diaryFlowDo.getDiaryId()), "isDelete", "isUpload");
            log("deleteDiaryFlow row = " + row);
        } catch (Exception e) {
            e.printStackTrace();
            // -1 tells an exception apart from 0 rows matched.
            row = -1;
            log("deleteDiaryFlow Exception = " + e.getMessage());
        }
        return row;
    }

    /**
     * 批量标记删除日记
     */
    public int markDiaryFlowsDeleted(List<DiaryFlowDo> diaryFlowDos) {
        int row = 0;
        try {
            // A null or empty list returns 0 without opening the database.
            if (diaryFlowDos != null && diaryFlowDos.size() > 0) {
                for (DiaryFlowDo diaryFlowDo : diaryFlowDos) {
                    diaryFlowDo.setIsDelete(1);
                    diaryFlowDo.setUpload(false);
                }
                row = getDao().updateAll(diaryFlowDos, "isDelete", "isUpload");
            }
            log("deleteDiaryFlow row = " + row);
        } catch (Exception e) {
            e.printStackTrace();
            row = -1;
            log("deleteDiaryFlow Exception = " + e.getMessage());
        }
        return row;
    }

    public synchronized DiaryFlowDo insertOrUpdateDiaryFlow(DiaryFlowDo diaryFlowDo) {
        DiaryFlowDo result = null;
        try {
            if (diaryFlowDo != null) {
                // The generated id is set on the caller's object, so the returned instance carries
                // it back.
                if (StringUtils.isEmpty(diaryFlowDo.getDiaryId())) {
                    diaryFlowDo.setDiaryId(generateDiaryId());
                }
                long row = getDao().insertOrUpdate(diaryFlowDo);
                log("insertOrUpdateDiaryFlow row = " + row);
                // The same instance is returned on success; null means the input was null or the
                // write threw, and the row count is only logged.
                result = diaryFlowDo;
            } else {
                log("insertOrUpdateDiaryFlow row = 0");
            }
        } catch (Exception e) {
            e.printStackTrace();
            log("insertOrUpdateDiaryFlow Exception = " + e.getMessage());
        }
        return result;
    }

    /**
     * 批量插入或更新记录，没有ID的记录会生成ID
     */
    public synchronized int insertOrUpdateDiaryFlows(List<DiaryFlowDo> diaryFlowDos) {
        int result = 0;
        try {
            if (diaryFlowDos != null && !diaryFlowDos.isEmpty()) {
                for (int i = 0; i < diaryFlowDos.size(); i++) {
                    DiaryFlowDo diaryFlowDo = diaryFlowDos.get(i);
                    if (diaryFlowDo != null && StringUtils.isEmpty(diaryFlowDo.getDiaryId())) {
                        // Ids made in one loop can share a millisecond, so the index keeps them
                        // unique, e.g. item 3 gets "123_42_Android_3".
                        diaryFlowDo.setDiaryId(generateDiaryId() + "_" + i);
                    }
                }
                result = getDao().insertOrUpdateAll(diaryFlowDos);
                log("insertOrUpdateDiaryFlows row = " + result);
            } else {
                log("insertOrUpdateDiaryFlows row = 0");
            }
        } catch (Exception e) {
            e.printStackTrace();
            log("insertOrUpdateDiaryFlows Exception = " + e.getMessage());
            result = -1;
        }
        return result;
    }

    public synchronized List<DiaryFlowDo> queryAllDiaryFlow() {
        List<DiaryFlowDo> diaryFlowDos = null;
        try {
            // No filter: soft-deleted rows are included.
            diaryFlowDos = getDao().queryAll(DiaryFlowDo.class);
            log("queryAllDiaryFlow size = " + (diaryFlowDos == null ? -1 : diaryFlowDos.size()));
        } catch (Exception e) {
            e.printStackTrace();
            log("queryAllDiaryFlow Exception  = " + e.getMessage());
        }
        return diaryFlowDos;
    }

    public int getCount() {
        return 0;
    }

    public List<DiaryFlowDo> queryDiaryFlowByDate(Calendar cal) {
        return null;
    }

    /**
     * 根据日期范围查询记录
     */
    public List<DiaryFlowDo> queryDiaryFlowByDateRange(Calendar startTime, Calendar endTime) {
        List<DiaryFlowDo> diaryFlowDos;
        try {
            // Both bounds are formatted by DateUtils.formatDate and compared to diaryDate as
            // strings, so diaryDate must use the same format for the range to match.
            String startDate = DateUtils.formatDate(startTime.getTimeInMillis());
            String endDate = DateUtils.formatDate(endTime.getTimeInMillis());

            BaseDAO dao = getDao();
            Selector selector = Selector.from(DiaryFlowDo.class)
                    .where(WhereBuilder.create());
            diaryFlowDos = dao.query(DiaryFlowDo.class,
                    selector.raw("(diaryDate >= '" + startDate + "' and diaryDate <= '" + endDate + "' or repeatType > 0) and isDelete = 0 ORDER BY diaryDate DESC, diaryCreateTimestamp DESC"));
            log("queryDiaryFlow size = " + (diaryFlowDos == null ? -1 : diaryFlowDos.size()));

        } catch (Exception e) {
            e.printStackTrace();
            diaryFlowDos = null;
            log("queryDiaryFlow Exception  = " + e.getMessage());
        }
        return diaryFlowDos;
    }

    public DiaryFlowDo queryDiaryFlowByDiaryId(String diaryId) {
        DiaryFlowDo diaryFlowDo = null;
        try {
            // Matches on the unique diaryId, deleted or not; null when no row matches or the query
            // throws.
            diaryFlowDo = (DiaryFlowDo) getDao().queryEntity(DiaryFlowDo.class, Selector.from(DiaryFlowDo.class).where(WhereBuilder.create("diaryId", "=", diaryId)));
            log("queryDiaryFlowByDiaryId diaryFlowDo is null  " + (diaryFlowDo == null ? "true" : "false"));
        } catch (Exception e) {
            e.printStackTrace();
            log("queryDiaryFlowByDiaryId Exception  = " + e.getMessage());
        }
        return diaryFlowDo;
    }

    public List<DiaryFlowDo> queryDiaryFlowByType(String diaryType) {
        List<DiaryFlowDo> diaryFlowDoList = null;
        try {
            // Same ordering as the date-range query, limited to rows that are not deleted.
            Selector s = Selector.from(DiaryFlowDo.class).where(
                    WhereBuilder.create("diaryType", "=", diaryType).and("isDelete", "=", "0")
                            .append("ORDER BY diaryDate DESC, diaryCreateTimestamp DESC"));
            diaryFlowDoList = getDao().query(DiaryFlowDo.class, s);
            log("queryDiaryFlowByType size = " + (diaryFlowDoList == null ? -1 : diaryFlowDoList.size()));
        } catch (Exception e) {
            e.printStackTrace();
            log("queryDiaryFlowByType Exception  = " + e.getMessage());
        }
        return diaryFlowDoList;
    }

    public List<DiaryFlowDo> queryUnUploadDiaryFlowLimit(int limit) {
        List<DiaryFlowDo> diaryFlowDoList = null;
        try {
            // Deleted rows are included so their deletion gets uploaded; limit caps the size of
            // each batch.
            Selector s = Selector.from(DiaryFlowDo.class)
                    .where(WhereBuilder.create("isUpload", "=", Boolean.FALSE))
                    .limit(limit);
            diaryFlowDoList = getDao().query(DiaryFlowDo.class, s);

            log("queryUnUploadDiaryFlowLimit diaryFlowDoList size = " + (diaryFlowDoList == null ? -1 : diaryFlowDoList.size()));
        } catch (Exception e) {
            e.printStackTrace();
            log("queryUnUploadDiaryFlowLimit Exception = " + e.getMessage());
        }
        return diaryFlowDoList;
    }

    public int updateUploadSuccess(List<DiaryFlowDo> diaryFlowDoList) {
        int rows = 0;
        try {
            // A null list throws inside the try and returns -1.
            for (DiaryFlowDo diaryFlowDo : diaryFlowDoList) {
                if (diaryFlowDo != null) {
                    diaryFlowDo.setUpload(true);
                }
            }
            // Only the isUpload column is written; other fields of the objects are not saved.
            rows = getDao().updateAll(diaryFlowDoList, "isUpload");
            log("updateUploadSuccess row = " + rows);
        } catch (Exception e) {
            e.printStackTrace();
            log("updateUploadSuccess Exception = " + e.getMessage());
            rows = -1;
        }
        return rows;
    }
}
