package com.quavolix.crsdk.model;

import com.quavolix.crsdk.listener.OnCRClickListener;

/**
 * What a list needs to report the ad stock of its rows: the page and position ids, the local
 * stock key of the page, the forum, the news style fields of the home feeds, and the click
 * listener of its ad rows.
 */
public class CRReportConfig {

    private CR_ID crId;
    private CR_ID posId;
    private int localKucunKey;
    private int forum_id;
    private boolean enableVideoAutoPlay;
    private int styleType;
    private int newsCid;
    private int newsOrdinal;
    private OnCRClickListener onCRClickListener;

    public CR_ID getCrId() {
        return crId;
    }

    public void setCrId(CR_ID crId) {
        this.crId = crId;
    }

    public CR_ID getPosId() {
        return posId;
    }

    public void setPosId(CR_ID posId) {
        this.posId = posId;
    }

    public int getLocalKucunKey() {
        return localKucunKey;
    }

    public void setLocalKucunKey(int localKucunKey) {
        this.localKucunKey = localKucunKey;
    }

    public int getForum_id() {
        return forum_id;
    }

    public void setForum_id(int forum_id) {
        this.forum_id = forum_id;
    }

    public boolean isEnableVideoAutoPlay() {
        return enableVideoAutoPlay;
    }

    public void setEnableVideoAutoPlay(boolean enableVideoAutoPlay) {
        this.enableVideoAutoPlay = enableVideoAutoPlay;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public int getNewsCid() {
        return newsCid;
    }

    public void setNewsCid(int newsCid) {
        this.newsCid = newsCid;
    }

    public int getNewsOrdinal() {
        return newsOrdinal;
    }

    public void setNewsOrdinal(int newsOrdinal) {
        this.newsOrdinal = newsOrdinal;
    }

    public OnCRClickListener getOnCRClickListener() {
        return onCRClickListener;
    }

    public void setOnCRClickListener(OnCRClickListener onCRClickListener) {
        this.onCRClickListener = onCRClickListener;
    }
}
