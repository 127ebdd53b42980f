package com.oblatia.yunyu.weekchange.model;

import androidx.annotation.Keep;

/**
 * "What to do this week" module: html text, a banner image and a health check.
 */
@Keep
public class BabyWeekDoModel extends BabyWeekChangeBaseModel {
    public BabyWeekDetailModel<BabyWeekChangeContentModel> detail;
}
