/*
 * Holds one device entry bound to an account: phone model, last-login app id, IP, date, openudid
 * and an owner flag, all kept as plain strings with no parsing or checks. It implements
 * Serializable, and its accessors use snake_case suffixes over camelCase fields.
 */
package com.velmefen.seeyou.account.safe.bean;

import java.io.Serializable;

/**
 * @描述 账号绑定的信息model
 */

public class AccountBindingDeviceModel implements Serializable {
    /**
     * 手机型号
     */
    private String model;

    /**
     * 最后登录的appid
     */
    private String lastLoginAppid;


    /**
     * 最近一次登录的ip
     */
    private String lastLoginIp;

    /**
     * 最近一次登录的时间
     */
    private String lastLoginDate;

    /**
     * 最后一次登录的openudid
     */
    private String openudid;

    /**
     * 是否拥有者
     */
    private String isOwner;

    /**
     * Accessor names differ from the field names, so a property name derived from this getter is
     * is_owner, not isOwner.
     */
    public String getIs_owner() {
        return isOwner;
    }

    public String getLast_login_appid() {
        return lastLoginAppid;
    }

    public String getLast_login_date() {
        return lastLoginDate;
    }

    public String getLast_login_ip() {
        return lastLoginIp;
    }

    public String getModel() {
        return model;
    }

    public String getOpenudid() {
        return openudid;
    }

    /**
     * The owner flag is stored exactly as given; it is a string, not a boolean, and nothing here
     * normalises it.
     */
    public void setIs_owner(String is_owner) {
        this.isOwner = is_owner;
    }

    public void setLast_login_appid(String last_login_appid) {
        this.lastLoginAppid = last_login_appid;
    }

    /**
     * The date stays a raw string; its format is whatever the caller supplies.
     */
    public void setLast_login_date(String last_login_date) {
        this.lastLoginDate = last_login_date;
    }

    public void setLast_login_ip(String last_login_ip) {
        this.lastLoginIp = last_login_ip;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOpenudid(String openudid) {
        this.openudid = openudid;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null field prints as 'null'.
        return "AccountBindingDeviceModel{" +
                "model='" + model + '\'' +
                ", last_login_appid='" + lastLoginAppid + '\'' +
                ", last_login_ip='" + lastLoginIp + '\'' +
                ", last_login_date='" + lastLoginDate + '\'' +
                ", openudid='" + openudid + '\'' +
                '}';
    }
}
