/*
 * Serializable holder of a merchant flag and a redirect URL, as public fields only.
 */
package com.velmefen.seeyou.ui.activity.dynamic.model;

import java.io.Serializable;

public class BrandCheckModel implements Serializable {
    public boolean is_merchant;//是否是品牌资质
    public String redirect_url;//重定向地址
}
