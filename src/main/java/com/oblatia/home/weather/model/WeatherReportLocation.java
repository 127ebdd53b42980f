/*
 * A value object pairing a cid with a city name for location reports. Both fields start as "" but
 * the setters accept null. equals and hashCode use both fields and handle null, so two instances
 * with the same pair are interchangeable as map keys or in change checks.
 */
package com.oblatia.home.weather.model;

/**
 * 天气上报坐标实体类
 */
public class WeatherReportLocation {
    private String cid = "";
    private String city = "";

    public WeatherReportLocation() {
    }

    public WeatherReportLocation(String cid, String city) {
        this.cid = cid;
        this.city = city;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WeatherReportLocation that = (WeatherReportLocation) o;

        // Two nulls count as equal here, but null and "" do not.
        if (getCid() != null ? !getCid().equals(that.getCid()) : that.getCid() != null)
            return false;
        return getCity() != null ? getCity().equals(that.getCity()) : that.getCity() == null;

    }

    public String getCid() {
        return cid;
    }

    public String getCity() {
        return city;
    }

    @Override
    public int hashCode() {
        // A null field hashes as 0. This matches equals, which also treats two nulls as equal.
        int result = getCid() != null ? getCid().hashCode() : 0;
        result = 31 * result + (getCity() != null ? getCity().hashCode() : 0);
        return result;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
