/*
 * Plain holder for dynamic language state. It keeps the active language code, every stored text
 * item, the item for the active language, and a version number.
 */
package com.oblatia.framework.ui.dynamiclang;

import java.util.List;

/**
 * 用来保存DynamicLangController当前管理的语言信息
 */
public class DynamicLangInfo {
    /**
     * 当前生效的Lang类型
     */
    private String lang;
    /**
     * 当前Manager中所有保存的的文字集合
     */
    private List<DynamicLangItem> langItems;
    /**
     * 当前Manager中Lang的所在Item
     */
    private DynamicLangItem currentItem;

    /**
     * Starts at 0 and changes only through setVersion.
     */
    private int version = 0;

    // Get/Set

    public String getLang() {
        return lang;
    }

    public List<DynamicLangItem> getLangItems() {
        return langItems;
    }

    public DynamicLangItem getCurrentItem() {
        return currentItem;
    }

    public int getVersion() {
        return version;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLangItems(List<DynamicLangItem> langItems) {
        this.langItems = langItems;
    }

    public void setCurrentItem(DynamicLangItem currentItem) {
        this.currentItem = currentItem;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
