/*
 * Holds a mini program's id, path, type and 128k image flag, each set on its own without checks.
 * BaseShareInfo has fields under matching names for these values.
 */
package com.oblatia.framework.share.sdk.media;

/**
 * A WeChat mini program that a share opens.
 */
public class MiniProgramMedia {
    private String miniProgramId;
    private String path;
    private int type;
    private boolean miniImageLimit128k;

    public void setMiniProgramId(String miniProgramId) {
        this.miniProgramId = miniProgramId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMiniImageLimit128k(boolean miniImageLimit128k) {
        this.miniImageLimit128k = miniImageLimit128k;
    }
}
