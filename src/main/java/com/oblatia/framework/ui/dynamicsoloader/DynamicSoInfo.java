/*
 * Plain holder for one dynamic native library entry: a local path, a download URL, a name and an
 * enabled flag.
 */
package com.oblatia.framework.ui.dynamicsoloader;

/**
 * Description 动态so信息类
 */
public class DynamicSoInfo {
    private String path;
    private String url;
    private String name;
    /**
     * Entries start enabled; only setEnabled(false) turns one off.
     */
    private boolean enabled = true;

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }
}
