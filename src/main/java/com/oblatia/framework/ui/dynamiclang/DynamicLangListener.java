package com.oblatia.framework.ui.dynamiclang;

/**
 * Every callback has an empty default, so subclasses override only what they need.
 */
public abstract class DynamicLangListener {
    /**
     * 语言切换回调接口
     *
     * @param dynamicLang 切换后的语言
     */
    public void onLangSwitched(String dynamicLang) {
    }

    /**
     * 语言信息加载完成回调
     *
     * @param dynamicLangInfo 语言信息
     */
    public void onLangLoaded(DynamicLangInfo dynamicLangInfo) {

    }

    public void onReset() {

    }
}
