/*
 * Carries one vaccine entry for the home feed: title, notice text, expiry flag, a linked
 * VaccineUserDO, its slot on the home page and a date string to show.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class HomeVacccineDO extends HomeModuleBaseDO implements Serializable {

    // 疫苗标题
    private String title;

    // 疫苗内容
    private String notice;

    // 疫苗是否过期
    private boolean isExpire;

    /**
     * Because the class is Serializable, Java serialization of an instance succeeds only if this
     * reference is null or itself Serializable.
     */
    private VaccineUserDO vaccineUserDO;

    /*疫苗排列位置*/
    private int homePosition;
    private String showDate;

    /**
     * Returns TYPE_VACCINE (36), so code that dispatches on IHomeData.getDataType can tell this
     * module apart from the other home modules.
     */
    @Override
    public int getDataType() {
        return IHomeData.TYPE_VACCINE;
    }

    public int getHomePosition() {
        return homePosition;
    }

    public String getNotice() {
        return notice;
    }

    public String getShowDate() {
        return showDate;
    }

    public String getTitle() {
        return title;
    }

    public VaccineUserDO getVaccineUserDO() {
        return vaccineUserDO;
    }

    public boolean isExpire() {
        return isExpire;
    }

    public void setExpire(boolean expire) {
        isExpire = expire;
    }

    public void setHomePosition(int homePosition) {
        this.homePosition = homePosition;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVaccineUserDO(VaccineUserDO vaccineUserDO) {
        this.vaccineUserDO = vaccineUserDO;
    }
}
