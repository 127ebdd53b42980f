package com.oblatia.message.ui.community;

/**
 * One extra entry of a community message, below its first entry. sn is the serial number of the
 * whole message, reported with a tap.
 */
public class CommunitySubItem {
    private final String id;
    private final String title;
    private final String iconUrl;
    private final String uri;
    private final String serialNumber;

    public CommunitySubItem(String id, String title, String iconUrl, String uri, String sn) {
        this.id = id;
        this.title = title;
        this.iconUrl = iconUrl;
        this.uri = uri;
        this.serialNumber = sn;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUri() {
        return uri;
    }

    public String getSerialNumber() {
        return serialNumber;
    }
}
