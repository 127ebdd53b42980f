/*
 * Records one test paper photo: when it was shot, its local and remote image paths, a degree value
 * and its upload state. It also carries @Transient working fields for results, lh, and a temporary
 * time and URL. Instances order by shootTime, so sorting a list of them puts the earliest shot
 * first.
 */
package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;
import com.oblatia.sdk.common.database.annotation.Transient;

import java.io.Serializable;

/**
 * @类描述：排卵试纸列表数据Model
 */
public class OvulatePaperDO extends BaseDO implements Serializable,
        Comparable<OvulatePaperDO> {
    private int id;
    private long shootTime;// 拍摄时间
    private boolean isUpload;// 是否在服务器
    private String remoteIamgeUrl;// 远程路径
    private String localImageUrl;// 本地路径
    private int degree = 0;
    private int needUploadState;

    @Transient private boolean needDelete;
    @Transient private long tempTime;// 临时时间
    @Transient private String qiniuUrl;// 临时存储七牛URL
    @Transient private String result;
    @Transient private String resultLeft;
    @Transient private int resultType;
    @Transient private int lh;
    @Transient private int tempResult;

	/** 升序排列 */
	public int compareTo(OvulatePaperDO opdo) {
		if (shootTime > opdo.getShootTime()) {
			return 1;
		} else if (shootTime < opdo.getShootTime()) {
			return -1;
		} else {
			return 0;
		}
	}

    public static final int SEEYOU_ID = 999;
    public static final int SEEYOU_UPDATE_ID = 555;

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
}
