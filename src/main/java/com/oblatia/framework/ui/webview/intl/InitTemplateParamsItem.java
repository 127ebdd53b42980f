/*
 * Plain bean holding one bundled template's name, source address and zip file name as three
 * independent string properties. No setter validates or trims its value, and each getter returns
 * null until its setter has run.
 */
package com.oblatia.framework.ui.webview.intl;

/**
 * 一个随包内置的 H5 模板：对应的 mywtb_name、下载地址（也作版本号）与 assets 里的 zip 文件名。
 */
public class InitTemplateParamsItem {
    private String inner_mywtb_name;
    private String inner_src;
    private String innerTemplateFileName;

    public String getInner_mywtb_name() {
        return inner_mywtb_name;
    }

    public void setInner_mywtb_name(String inner_mywtb_name) {
        this.inner_mywtb_name = inner_mywtb_name;
    }

    public String getInner_src() {
        return inner_src;
    }

    public void setInner_src(String inner_src) {
        this.inner_src = inner_src;
    }

    public String getInnerTemplateFileName() {
        return innerTemplateFileName;
    }

    public void setInnerTemplateFileName(String innerTemplateFileName) {
        this.innerTemplateFileName = innerTemplateFileName;
    }
}
