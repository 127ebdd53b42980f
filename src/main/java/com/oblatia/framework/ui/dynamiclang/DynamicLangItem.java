/*
 * One dynamic language entry, with language, tag, title and content held as public strings.
 */
package com.oblatia.framework.ui.dynamiclang;

import java.io.Serializable;

/**
 * 动态语言配置项
 */
public class DynamicLangItem implements Serializable {
    public String lang;
    public String langTag;
    public String langTitle;
    public String langContent;
}
