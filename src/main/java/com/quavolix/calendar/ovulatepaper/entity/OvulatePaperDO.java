/*
 * Record of one ovulation test-strip photo: local and remote image paths, upload flags, shoot
 * time, result type and rotation, plus fields marked @Transient for display and temporary values.
 * Instances sort by shoot time through compareTo, oldest first, which lets a list of photos be put
 * in time order with Collections.sort.
 */
package com.quavolix.calendar.ovulatepaper.entity;

import com.oblatia.sdk.common.database.BaseDO;
import com.oblatia.sdk.common.database.annotation.Transient;

import java.io.Serializable;

/**
 * 排卵试纸
 *
 */
@SuppressWarnings("serial")
public class OvulatePaperDO extends BaseDO implements Serializable, Comparable<OvulatePaperDO> {

    /**
     * 排卵试纸的type
     */
    public static final int SEEYOU_ID = 999; // 排卵试纸现在在treeview中的id
    public static final int SEEYOU_UPDATE_ID = 555; // 排卵试纸新版在treeview中的id

    /**
     * 主键
     */
    private int id;

    /**
     * 本地图片路径
     */
    private String localImageUrl;

    /**
     * 服务器返回的图片路径
     */
    private String remoteIamgeUrl;

    /**
     * 是否已经上传了
     */
    private boolean isUpload;

    /**
     * 拍照的时间
     */
    private long shootTime;

    /**
     * 测试结果，默认是无
     */
    private int resultType;

    /**
     * 用来判断是否需要重新提交(两种情况：1、删除2、重新提交)
     */
    private int needUploadState;

    /**
     * 判断item是否需要删除
     */
    @Transient
    private boolean needDelete;

    /**
     * 旋转角度
     */
    private int degree = 0;

    /**
     * lh
     */
    @Transient
    private int lh;

    /**
     * 结果
     */
    @Transient
    private String result;

    /**
     * 结果
     */
    @Transient
    private String resultLeft;

    /**
     * 临时测试结果,为了保证在进行本地时间转换的时候不与主业务冲突
     */
    @Transient
    private int tempResult;

    /**
     * 临时时间
     */
    @Transient
    private long tempTime;

    @Transient
    private String qiniuUrl;


    public int getDegree() {
        return degree;
    }

    public int getId() {
        return id;
    }

    public boolean getIsUpload() {
        return isUpload;
    }

    public int getLh() {
        return lh;
    }


    public String getLocalImageUrl() {
        return localImageUrl;
    }

    public boolean getNeedDelete() {
        return needDelete;
    }

    public int getNeedUploadState() {
        return needUploadState;
    }

    public String getQiniuUrl() {
        return qiniuUrl;
    }

    public String getRemoteIamgeUrl() {
        return remoteIamgeUrl;
    }

    public String getResult() {
        return result;
    }

    public String getResultLeft() {
        return resultLeft;
    }

    public int getResultType() {
        return resultType;
    }

    public long getShootTime() {
        return shootTime;
    }

    public int getTempResult() {
        return tempResult;
    }

    public long getTempTime() {
        return tempTime;
    }


    public void setDegree(int degree) {
        this.degree = degree;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }

    public void setLh(int lh) {
        this.lh = lh;
    }

    public void setLocalImageUrl(String localImageUrl) {
        this.localImageUrl = localImageUrl;
    }

    public void setNeedDelete(boolean needDelete) {
        this.needDelete = needDelete;
    }

    public void setNeedUploadState(int needUploadState) {
        this.needUploadState = needUploadState;
    }

    public void setQiniuUrl(String qiniuUrl) {
        this.qiniuUrl = qiniuUrl;
    }

    public void setRemoteIamgeUrl(String remoteIamgeUrl) {
        this.remoteIamgeUrl = remoteIamgeUrl;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResultLeft(String resultLeft) {
        this.resultLeft = resultLeft;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public void setShootTime(long shootTime) {
        this.shootTime = shootTime;
    }

    public void setTempResult(int tempResult) {
        this.tempResult = tempResult;
    }

    public void setTempTime(long tempTime) {
        this.tempTime = tempTime;
    }

    /**
     * Ascending by shootTime: this at 1000 against another at 2000 returns -1, so the earlier
     * photo sorts first; equal times return 0. A null argument throws NullPointerException at
     * getShootTime.
     */
    @Override
    public int compareTo(OvulatePaperDO another) {
        // Compared with explicit branches rather than subtraction, since the difference of two
        // long times cast to int could overflow and flip the sign.
        long timemillis = this.shootTime;
        long timemillis_pk = another.getShootTime();
        if (timemillis > timemillis_pk) {
            return 1;
        } else if (timemillis < timemillis_pk) {
            return -1;
        } else {
            return 0;
        }
    }
}
