package com.oblatia.framework.imageuploader.qiniu;

/**
 * A picture waiting for upload: its local path, the name it gets on the server, and the upload's
 * token and status.
 */
public class UnUploadPicModel {
    public String strFilePathName;
    public String strFileName;
    public String strToken;
    public int status;

    public String getStrFilePathName() {
        return strFilePathName;
    }

    public void setStrFilePathName(String strFilePathName) {
        this.strFilePathName = strFilePathName;
    }

    public String getStrFileName() {
        return strFileName;
    }

    public void setStrFileName(String strFileName) {
        this.strFileName = strFileName;
    }

    public String getStrToken() {
        return strToken;
    }

    public void setStrToken(String strToken) {
        this.strToken = strToken;
    }

    /** Query parameters sent along with the upload token request; none when null. */
    public java.util.Map<String, String> extraQueryParams;

    public java.util.Map<String, String> getExtraQueryParams() {
        return extraQueryParams;
    }

    public void setExtraQueryParams(java.util.Map<String, String> extraQueryParams) {
        this.extraQueryParams = extraQueryParams;
    }
}
