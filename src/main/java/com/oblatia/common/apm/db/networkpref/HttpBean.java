package com.oblatia.common.apm.db.networkpref;

import java.util.ArrayList;
import java.util.List;

/**
 * Metrics of one HTTP request: times in milliseconds, sizes in bytes. filterList holds URL parts
 * whose requests are not recorded.
 */
public class HttpBean {
    public static List<String> filterList = new ArrayList<>();

    public String url;
    public String host;
    public String ip;
    public String method;
    public String contentType;
    public String simOperatorName;
    public int httpCode;
    public int netType;
    public long startTime;
    public long endTime;
    public long sentRequestAtMillis;
    public long receivedResponseAtMillis;
    public long dns;
    public long tcp;
    public long ssl;
    public long firstPkg;
    public long totalMills;
    public long requestBodyLength;
    public long responseBodyLength;
    public long totalByte;
}
