package com.quavolix.calendar.activity.pregnant.photo.model;

/**
 * A photo whose upload succeeded: the local file and the address it got on the server.
 */
public class PregnantPhotoUpSuccessModel {
    private String localPath;
    private String netPath;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getNetPath() {
        return netPath;
    }

    public void setNetPath(String netPath) {
        this.netPath = netPath;
    }
}
