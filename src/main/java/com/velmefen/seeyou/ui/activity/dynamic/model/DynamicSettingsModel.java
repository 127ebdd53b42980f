/*
 * Serializable pair of int switches with no logic, and both read as zero when unset.
 */
package com.velmefen.seeyou.ui.activity.dynamic.model;

import java.io.Serializable;

public class DynamicSettingsModel implements Serializable {
    public int review_dynamic;//0：不开启过滤 1：开启过滤；

    public int my_dynamic;//0：关闭 1：开启；
}
