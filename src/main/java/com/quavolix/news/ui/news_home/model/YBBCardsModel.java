/*
 * Holds one card's data as a plain serializable bean: each server value lives in a private
 * camelCase field and is reached through a getter/setter pair with a snake_case name, such as
 * getActivity_title for activityTitle. No accessor validates, converts or copies its value, so
 * each getter returns exactly what its setter last stored, or the Java default (0 or null) if it
 * was never set. The three public booleans at the end hold view state kept beside the card data
 * and are read directly, not through accessors.
 */
package com.quavolix.news.ui.news_home.model;

import com.oblatia.sdk.common.database.annotation.Transient;

import java.io.Serializable;

/**
 * Serializable lets whole cards be passed or stored with standard Java serialization, and every
 * field is written, including the three public flags, because none uses the transient keyword.
 */
public class YBBCardsModel implements Serializable{

    /**
     * Defaults to 0 when never set, which cannot be told apart from a real id of 0.
     */
    private int id;
    private String activityTitle;
    private String coverUrl;
    /**
     * Kept as a raw int; nothing here maps it to named kinds, so callers compare the numbers
     * themselves.
     */
    private int type;
    private String thumbnails;
    private String url;
    private String title;
    private String alias;
    private String cardName;
    private String banner;
    private String introduce;
    private String label;

    /**
     * The counters and flags in this group are plain ints with no range check, so negative or very
     * large values are stored as given.
     */
    private int playTimes;
    private int isXima;
    private int isReservationJoin;
    private String author;
    private String authorTitle;
    private int reservationJoinNum;

    private String doctorIcon;
    private String doctorTitle;
    private String doctorName;

    /**
     * Prices are Strings, stored and returned as received, with no parsing, rounding or currency
     * handling here.
     */
    private int mode;
    private int classSum;
    private String originalPrice;
    private String price;

    private String appImg;
    private String introduction;
    private String jumpUrl;
    /**
     * strTime and endTime are ints with no unit conversion, and nothing here checks that one is
     * not after the other.
     */
    private int strTime;
    private int endTime;
    private String exposureUrl;
    private String redirectUrl;
    private String playUrl;
    /**
     * sales, salesBase and salesNum are independent fields; no accessor adds or combines them.
     */
    private int sales;
    private int salesBase;
    private int salesNum;
    private String createdAt;


    /**
     * 此特殊字段是本地使用字段，不代表接口返回字段。
     */
    @Transient
    public boolean isExposure = false;//此卡片是否已曝光
    @Transient
    public boolean isRead = false;//是否已阅读
    public boolean isPlaying = false;//是否正在播放

    /**
     * Because accessor names use snake_case, JavaBeans introspection sees the property as
     * activity_title while field-based mappers see activityTitle; renaming either side changes
     * which name a mapper matches.
     */
    public String getActivity_title() {
        return activityTitle;
    }

    public String getAlias() {
        return alias;
    }

    public String getApp_img() {
        return appImg;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthor_title() {
        return authorTitle;
    }

    public String getBanner() {
        return banner;
    }

    public String getCard_name() {
        return cardName;
    }

    public int getClass_sum() {
        return classSum;
    }

    public String getCover_url() {
        return coverUrl;
    }

    public String getCreated_at() {
        return createdAt;
    }

    public String getDoctor_icon() {
        return doctorIcon;
    }

    public String getDoctor_name() {
        return doctorName;
    }

    public String getDoctor_title() {
        return doctorTitle;
    }

    public int getEnd_time() {
        return endTime;
    }

    public String getExposure_url() {
        return exposureUrl;
    }

    public int getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getIs_reservation_join() {
        return isReservationJoin;
    }

    public int getIs_xima() {
        return isXima;
    }

    public String getJump_url() {
        return jumpUrl;
    }

    public String getLabel() {
        return label;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Returns the String exactly as stored; comparing it with getPrice means the caller must parse
     * both.
     */
    public String getOriginal_price() {
        return originalPrice;
    }

    public int getPlay_times() {
        return playTimes;
    }

    public String getPlay_url() {
        return playUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getRedirect_url() {
        return redirectUrl;
    }

    public int getReservation_join_num() {
        return reservationJoinNum;
    }

    public int getSales() {
        return sales;
    }

    public int getSales_base() {
        return salesBase;
    }

    public int getSales_num() {
        return salesNum;
    }

    public int getStr_time() {
        return strTime;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Setters store the reference directly with no null or empty check, so passing null makes the
     * paired getter return null.
     */
    public void setActivity_title(String activity_title) {
        this.activityTitle = activity_title;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setApp_img(String app_img) {
        this.appImg = app_img;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthor_title(String author_title) {
        this.authorTitle = author_title;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setCard_name(String card_name) {
        this.cardName = card_name;
    }

    public void setClass_sum(int class_sum) {
        this.classSum = class_sum;
    }

    public void setCover_url(String cover_url) {
        this.coverUrl = cover_url;
    }

    public void setCreated_at(String created_at) {
        this.createdAt = created_at;
    }

    public void setDoctor_icon(String doctor_icon) {
        this.doctorIcon = doctor_icon;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctorName = doctor_name;
    }

    public void setDoctor_title(String doctor_title) {
        this.doctorTitle = doctor_title;
    }

    public void setEnd_time(int end_time) {
        this.endTime = end_time;
    }

    public void setExposure_url(String exposure_url) {
        this.exposureUrl = exposure_url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIs_reservation_join(int is_reservation_join) {
        this.isReservationJoin = is_reservation_join;
    }

    /**
     * Stores any int; nothing here limits it to 0 or 1.
     */
    public void setIs_xima(int is_xima) {
        this.isXima = is_xima;
    }

    public void setJump_url(String jump_url) {
        this.jumpUrl = jump_url;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOriginal_price(String original_price) {
        this.originalPrice = original_price;
    }

    public void setPlay_times(int play_times) {
        this.playTimes = play_times;
    }

    public void setPlay_url(String play_url) {
        this.playUrl = play_url;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirectUrl = redirect_url;
    }

    public void setReservation_join_num(int reservation_join_num) {
        this.reservationJoinNum = reservation_join_num;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public void setSales_base(int sales_base) {
        this.salesBase = sales_base;
    }

    public void setSales_num(int sales_num) {
        this.salesNum = sales_num;
    }

    public void setStr_time(int str_time) {
        this.strTime = str_time;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
