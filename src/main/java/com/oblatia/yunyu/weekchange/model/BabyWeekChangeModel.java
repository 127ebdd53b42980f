package com.oblatia.yunyu.weekchange.model;

import androidx.annotation.Keep;

/**
 * Baby-change module (type 6): what changed for the baby this week.
 */
@Keep
public class BabyWeekChangeModel extends BabyWeekChangeBaseModel {
    public BabyWeekDetailModel<BabyWeekChangeContentModel> detail;
}
