package com.quavolix.crsdk.model;

import java.io.Serializable;

/**
 * A location result as sent to the web page: status (0 success, 100x the failure reason) and the
 * position and address found.
 */
public class LocModel implements Serializable {
    public int status;
    public double longitude;
    public double latitude;
    public String address;
    public String province;
    public String city;
    public String cityCode;
    public String district;
}
