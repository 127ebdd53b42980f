/*
 * Holds the DNA string parsed from the hello response, through a public field that also has a
 * getter and setter.
 */
package com.oblatia.framework.ui.devicedns;

import java.io.Serializable;

/**
 *  DeviceDnsModel设备DNS实体类，用于接口返回设备DNA的解析
 *  方便业务GSON解析直接映射
 */
public class DeviceDnsModel implements Serializable {
    public String DNA;

    public String getDNA() {
        return DNA;
    }

    public void setDNA(String DNA) {
        this.DNA = DNA;
    }

}
