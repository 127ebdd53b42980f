package com.oblatia.common.apm.db.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The device part of an APM upload, sent as JSON: the device id, the system entries and the app
 * entries (package name, label, version name, user agent).
 */
public class DeviceBean {
    public String did = "";
    public List<String> dev = new ArrayList<>();
    public List<String> app = new ArrayList<>();
}
