/*
 * Serializable bean carrying the parameters of one short-video detail entry: source and algorithm
 * strings, an origin rectangle with its visible height, display flags, numeric ids and types, a
 * redirect url, a player url and a class name. Every field has a plain getter and setter with no
 * validation. Until they are set, ints read 0, booleans false and strings null. Several accessor
 * names differ from their fields, for example getAl_source reads alSource and isIs_from_bottom
 * reads fromBottom, so callers must use the accessor names as written. The fields are
 * package-private, so code in the same package can skip the accessors.
 */
package com.velmefen.seeyou.ui.activity.new_home.fragment.small_video.detail;

import java.io.Serializable;

public class ShortVideoDetailProtocolInfoModel implements Serializable {
    String alSource;
    String redirectUrl;
    String algorithm;
    /**
     * The four origin edges are stored separately; nothing checks that left is at most right or
     * that top is at most bottom.
     */
    int originLeft;
    int originTop;
    int originRight;
    int originBottom;
    /**
     * Stored on its own, not computed from originTop and originBottom.
     */
    int originVisibleHeight;
    boolean showComment;
    int sourceType;
    int newsId;
    boolean fromBottom;
    int newsType;
    String h5PlayerUrl;
    int channel;
    int catid;
    int entrance;
    String newsClassName;

    /**
     * The underscore name differs from the field alSource.
     */
    public String getAl_source() {
        return alSource;
    }

    public void setAl_source(String alSource) {
        this.alSource = alSource;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public int getOriginLeft() {
        return originLeft;
    }

    public void setOriginLeft(int originLeft) {
        this.originLeft = originLeft;
    }

    public int getOriginTop() {
        return originTop;
    }

    public void setOriginTop(int originTop) {
        this.originTop = originTop;
    }

    public int getOriginRight() {
        return originRight;
    }

    public void setOriginRight(int originRight) {
        this.originRight = originRight;
    }

    public int getOriginBottom() {
        return originBottom;
    }

    public void setOriginBottom(int originBottom) {
        this.originBottom = originBottom;
    }

    public boolean isShow_comment() {
        return showComment;
    }

    public void setShow_comment(boolean showComment) {
        this.showComment = showComment;
    }

    /**
     * getSource_type and setSource_type map to sourceType.
     */
    public int getSource_type() {
        return sourceType;
    }

    public void setSource_type(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getNewsId() {
        return newsId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    /**
     * Has a doubled "is" prefix and reads fromBottom.
     */
    public boolean isIs_from_bottom() {
        return fromBottom;
    }

    public void setIs_from_bottom(boolean fromBottom) {
        this.fromBottom = fromBottom;
    }

    public int getNews_type() {
        return newsType;
    }

    public void setNews_type(int newsType) {
        this.newsType = newsType;
    }

    /**
     * Stored as given, with no url format check; null is allowed.
     */
    public String getRedirect_url() {
        return redirectUrl;
    }

    public void setRedirect_url(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getH5_player_url() {
        return h5PlayerUrl;
    }

    public void setH5_player_url(String h5PlayerUrl) {
        this.h5PlayerUrl = h5PlayerUrl;
    }

    public int getOriginVisibleHeight() {
        return originVisibleHeight;
    }

    public void setOriginVisibleHeight(int originVisibleHeight) {
        this.originVisibleHeight = originVisibleHeight;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getCatid() {
        return catid;
    }

    /**
     * Stored as given; zero is both the default and a value a caller can set.
     */
    public void setCatid(int catid) {
        this.catid = catid;
    }

    public int getEntrance() {
        return entrance;
    }

    public void setEntrance(int entrance) {
        this.entrance = entrance;
    }

    public String getNewsClassName() {
        return newsClassName;
    }

    /**
     * Stored as given; null is allowed.
     */
    public void setNewsClassName(String newsClassName) {
        this.newsClassName = newsClassName;
    }
}
