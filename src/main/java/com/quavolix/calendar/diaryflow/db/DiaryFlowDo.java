/*
 * One diary record row, persisted through BaseDO with diaryId as its unique key. Rows are
 * soft-deleted through isDelete, and isUpload tracks whether the row still has to be sent to the
 * server. The creation time is kept twice, as a timestamp and as a formatted string, and the
 * single setter for the timestamp keeps the two in step.
 */
package com.quavolix.calendar.diaryflow.db;

import com.oblatia.sdk.common.database.BaseDO;
import com.oblatia.sdk.common.database.annotation.Unique;

import util.date.DateUtils;

public class DiaryFlowDo extends BaseDO {

    /**
     * DiaryFlowTable finds and updates rows by diaryId, so two records must never share one.
     */
    @Unique
    private String diaryId; //记录的ID
    private String diaryData;  //记录内容的json
    /**
     * Deleted rows stay in the table; the query methods filter on isDelete = 0, and the deletion
     * still has to be uploaded.
     */
    private int isDelete = 0; //0 为未删除， 1为删除
    private String diaryCreateTime; //记录创建的时间
    private long diaryCreateTimestamp; //记录创建的时间戳
    private String diaryDate; //记录日期
    private String diaryType; //记录类别
    /**
     * queryDiaryFlowByDateRange returns every row with repeatType > 0, whatever its diaryDate.
     */
    private int repeatType;  //重复类型，0为非重复性记录，大于0为重复性记录
    /**
     * false means pending; queryUnUploadDiaryFlowLimit selects these rows, and updateUploadSuccess
     * sets the flag to true.
     */
    private boolean isUpload; //是否上传成功

    public String getDiaryCreateTime() {
        return diaryCreateTime;
    }

    public long getDiaryCreateTimestamp() {
        return diaryCreateTimestamp;
    }

    public String getDiaryData() {
        return diaryData;
    }

    public String getDiaryDate() {
        return diaryDate;
    }

    public String getDiaryId() {
        return diaryId;
    }

    public String getDiaryType() {
        return diaryType;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public boolean isUpload() {
        return isUpload;
    }

    /**
     * diaryCreateTime has no setter of its own, so it only changes here, always derived from the
     * new timestamp.
     */
    public void setDiaryCreateTimestamp(long diaryCreateTimestamp) {
        this.diaryCreateTimestamp = diaryCreateTimestamp;
        this.diaryCreateTime = DateUtils.toDateTimeString(diaryCreateTimestamp);
    }

    public void setDiaryData(String diaryData) {
        this.diaryData = diaryData;
    }

    public void setDiaryDate(String diaryDate) {
        this.diaryDate = diaryDate;
    }

    public void setDiaryId(String diaryId) {
        this.diaryId = diaryId;
    }

    public void setDiaryType(String diaryType) {
        this.diaryType = diaryType;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public void setUpload(boolean upload) {
        this.isUpload = upload;
    }

    @Override
    public String toString() {
        return "DiaryFlowDo{" +
                "diaryId='" + diaryId + '\''+
                ", diaryData='" + diaryData + '\''+
                ", isDelete=" + isDelete +
                ", diaryCreateTimestamp='" + diaryCreateTimestamp +
                ", diaryCreateTime='" + diaryCreateTime +'\''+
                ", diaryDate='" + diaryDate +'\''+
                ", diaryType='" + diaryType +'\''+
                ", isUpload=" + isUpload +
                '}';
    }
}
