/*
 * Plain holder for one React page's launch settings: every field is read and written only through
 * its getter and setter, except miniToolJson, which is a public field. Nothing is checked or
 * derived here, so each value is whatever the caller last stored. Unset fields keep Java defaults
 * (null, false, 0), except showLoadingView, which starts true.
 */
package com.quavolix.android.react.data;

/**
 * The launch settings of a React page, kept under a key so that a page can be opened again by its
 * key alone (see ReactCacheManager).
 */
public class ReactModel {
    private String module;
    private String extra;
    private String source;
    private String h5Source;
    private String title;
    /**
     * Starts true, so a model that never calls setShowLoadingView still shows the loading view.
     */
    private boolean showLoadingView = true;
    private String localAssets;
    private boolean cool;
    private boolean immersive;
    private String navBarStyle;
    /**
     * Boxed, so it stays null until set, which tells "never set" apart from any int value.
     */
    private Integer statusBarStyle;
    /**
     * An int rather than a boolean, defaulting to 0; any meaning of its values is decided by the
     * code that reads it.
     */
    private int hideNavBarBottomLine;
    /**
     * Has no accessor pair, so callers read and assign it directly; it is null unless assigned.
     */
    public String miniToolJson;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getH5Source() {
        return h5Source;
    }

    public void setH5Source(String h5Source) {
        this.h5Source = h5Source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowLoadingView() {
        return showLoadingView;
    }

    public void setShowLoadingView(boolean showLoadingView) {
        this.showLoadingView = showLoadingView;
    }

    public String getLocalAssets() {
        return localAssets;
    }

    public void setLocalAssets(String localAssets) {
        this.localAssets = localAssets;
    }

    public boolean isCool() {
        return cool;
    }

    public void setCool(boolean cool) {
        this.cool = cool;
    }

    public boolean isImmersive() {
        return immersive;
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    public String getNavBarStyle() {
        return navBarStyle;
    }

    public void setNavBarStyle(String navBarStyle) {
        this.navBarStyle = navBarStyle;
    }

    public Integer getStatusBarStyle() {
        return statusBarStyle;
    }

    public void setStatusBarStyle(Integer statusBarStyle) {
        this.statusBarStyle = statusBarStyle;
    }

    public int getHideNavBarBottomLine() {
        return hideNavBarBottomLine;
    }

    public void setHideNavBarBottomLine(int hideNavBarBottomLine) {
        this.hideNavBarBottomLine = hideNavBarBottomLine;
    }
}
