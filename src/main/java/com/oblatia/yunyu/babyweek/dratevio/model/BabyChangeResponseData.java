package com.oblatia.yunyu.babyweek.dratevio.model;

import androidx.annotation.Keep;

/**
 * 宝宝3D详情接口返回的数据模型
 */
@Keep
public class BabyChangeResponseData extends HttpResponseData<HomeBaby3DDetailDO> {
}
