/*
 * A plain holder for the content of one home screen widget: a builder fills it through the setters
 * and a widget view reads it back through the getters. No method checks or derives anything, so
 * each getter returns what the last setter stored, or the Java default when nothing was set: null
 * for the texts, 0 for the numbers and false for the flags, except vipExpired. The texts come in
 * groups, one per widget layout, so a layout reads only its own group and the others may stay
 * null.
 */
package com.oblatia.appwidget.common.model;

import androidx.annotation.Keep;

/**
 * What a home screen widget shows: texts for each widget size (main, apart, long and right
 * column), the period state codes and the images.
 */
@Keep
public class AppWidgetModel {
    /**
     * Text of the main layout; txtMainBig and txtSub belong to the same layout, and all three are
     * null until set.
     */
    private String txtMain;
    private String txtMainBig;
    private String txtSub;
    /**
     * The apart layout has two title lines, a big text and a subtitle; each setter changes only
     * its own field, so setting one leaves the others as they were.
     */
    private String txtApartMainTitleOne;
    private String txtApartMainTitleTwo;
    private String txtApartMainBig;
    private String txtApartSubTitle;
    /**
     * Long layout texts, split into the same three parts as the main layout.
     */
    private String txtLongMain;
    private String txtLongMainBig;
    private String txtLongSub;
    /**
     * The two lines of the right column, each set on its own.
     */
    private String txtRightLineOne;
    private String txtRightLineTwo;
    /**
     * Period state codes kept as plain ints; no range is checked here, so what each code means
     * rests with the code that sets and reads it.
     */
    private int periodState;
    private int periodNewState;
    /**
     * Android resource ids for the right image and the background; 0, the default, is never a
     * valid resource id, so a layout can treat it as no image.
     */
    private int imgRightResourceId;
    private int imgBgResourceId;
    private boolean outPeriodCircle;
    /**
     * Day counts kept as given: nothing here keeps period_day within period_all_day or relates
     * period_all_day_net to either.
     */
    private int period_day;
    private int period_all_day;
    private int period_all_day_net;
    /**
     * The three phase flags are independent; nothing stops more than one from being true at once.
     */
    private boolean fertilePeriod;
    private boolean ovulatoryBefore;
    private boolean ovulatoryAfter;
    /** The user's identity mode the content was built for (0 period, 1 pregnant, 2 preparing, 3 mother). */
    private int identifyModel;
    /** True until a premium state says otherwise. */
    private boolean vipExpired = true;

    /**
     * Returns 0 for a model whose mode was never set, the same value as the period mode, so an
     * unset model reads as period content.
     */
    public int getIdentifyModel() {
        return identifyModel;
    }

    public void setIdentifyModel(int identifyModel) {
        this.identifyModel = identifyModel;
    }

    public boolean isVipExpired() {
        return vipExpired;
    }

    public void setVipExpired(boolean vipExpired) {
        this.vipExpired = vipExpired;
    }

    public String getTxtMain() {
        return txtMain;
    }

    public void setTxtMain(String txtMain) {
        this.txtMain = txtMain;
    }

    public String getTxtMainBig() {
        return txtMainBig;
    }

    public void setTxtMainBig(String txtMainBig) {
        this.txtMainBig = txtMainBig;
    }

    public String getTxtSub() {
        return txtSub;
    }

    public void setTxtSub(String txtSub) {
        this.txtSub = txtSub;
    }

    public String getTxtApartMainTitleOne() {
        return txtApartMainTitleOne;
    }

    public void setTxtApartMainTitleOne(String txtApartMainTitleOne) {
        this.txtApartMainTitleOne = txtApartMainTitleOne;
    }

    public String getTxtApartMainTitleTwo() {
        return txtApartMainTitleTwo;
    }

    public void setTxtApartMainTitleTwo(String txtApartMainTitleTwo) {
        this.txtApartMainTitleTwo = txtApartMainTitleTwo;
    }

    public String getTxtApartMainBig() {
        return txtApartMainBig;
    }

    public void setTxtApartMainBig(String txtApartMainBig) {
        this.txtApartMainBig = txtApartMainBig;
    }

    public String getTxtApartSubTitle() {
        return txtApartSubTitle;
    }

    public void setTxtApartSubTitle(String txtApartSubTitle) {
        this.txtApartSubTitle = txtApartSubTitle;
    }

    public String getTxtLongMain() {
        return txtLongMain;
    }

    public void setTxtLongMain(String txtLongMain) {
        this.txtLongMain = txtLongMain;
    }

    public String getTxtLongMainBig() {
        return txtLongMainBig;
    }

    public void setTxtLongMainBig(String txtLongMainBig) {
        this.txtLongMainBig = txtLongMainBig;
    }

    public String getTxtLongSub() {
        return txtLongSub;
    }

    public void setTxtLongSub(String txtLongSub) {
        this.txtLongSub = txtLongSub;
    }

    public String getTxtRightLineOne() {
        return txtRightLineOne;
    }

    public void setTxtRightLineOne(String txtRightLineOne) {
        this.txtRightLineOne = txtRightLineOne;
    }

    public String getTxtRightLineTwo() {
        return txtRightLineTwo;
    }

    public void setTxtRightLineTwo(String txtRightLineTwo) {
        this.txtRightLineTwo = txtRightLineTwo;
    }

    public int getPeriodState() {
        return periodState;
    }

    public void setPeriodState(int periodState) {
        this.periodState = periodState;
    }

    public int getPeriodNewState() {
        return periodNewState;
    }

    public void setPeriodNewState(int periodNewState) {
        this.periodNewState = periodNewState;
    }

    public int getImgRightResourceId() {
        return imgRightResourceId;
    }

    public void setImgRightResourceId(int imgRightResourceId) {
        this.imgRightResourceId = imgRightResourceId;
    }

    public int getImgBgResourceId() {
        return imgBgResourceId;
    }

    public void setImgBgResourceId(int imgBgResourceId) {
        this.imgBgResourceId = imgBgResourceId;
    }

    /**
     * True when the day lies outside any known cycle, so no period state can be shown.
     */
    public boolean isOutPeriodCircle() {
        return outPeriodCircle;
    }

    /**
     * Not checked against the other period fields; a model can be out of the cycle while
     * periodState still holds a code.
     */
    public void setOutPeriodCircle(boolean outPeriodCircle) {
        this.outPeriodCircle = outPeriodCircle;
    }

    public int getPeriod_day() {
        return period_day;
    }

    public void setPeriod_day(int period_day) {
        this.period_day = period_day;
    }

    public int getPeriod_all_day() {
        return period_all_day;
    }

    public void setPeriod_all_day(int period_all_day) {
        this.period_all_day = period_all_day;
    }

    public int getPeriod_all_day_net() {
        return period_all_day_net;
    }

    public void setPeriod_all_day_net(int period_all_day_net) {
        this.period_all_day_net = period_all_day_net;
    }

    /**
     * The day lies in the fertile window.
     */
    public boolean isFertilePeriod() {
        return fertilePeriod;
    }

    public void setFertilePeriod(boolean fertilePeriod) {
        this.fertilePeriod = fertilePeriod;
    }

    /**
     * The day lies just before ovulation.
     */
    public boolean isOvulatoryBefore() {
        return ovulatoryBefore;
    }

    public void setOvulatoryBefore(boolean ovulatoryBefore) {
        this.ovulatoryBefore = ovulatoryBefore;
    }

    /**
     * The day lies just after ovulation.
     */
    public boolean isOvulatoryAfter() {
        return ovulatoryAfter;
    }

    public void setOvulatoryAfter(boolean ovulatoryAfter) {
        this.ovulatoryAfter = ovulatoryAfter;
    }
}
