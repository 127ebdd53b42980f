/*
 * Serializable carrier with public fields. ordinal is a boxed Integer, so it can be null, while
 * position defaults to 0.
 */
package com.oblatia.framework.ui.webview.protocol.model;

import java.io.Serializable;

/**
 * 广告落地页的加载统计参数：计划、位置、序号与透传参数。
 */
public class PageLoadStatistics implements Serializable {
    public String planid;
    public int position;
    public Integer ordinal;
    public String extraparam;

    public String getExtraParam() {
        return extraparam;
    }
}
