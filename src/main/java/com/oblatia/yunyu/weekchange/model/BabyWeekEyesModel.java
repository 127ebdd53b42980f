package com.oblatia.yunyu.weekchange.model;

import androidx.annotation.Keep;

/**
 * "In the baby's eyes" module (type 1): html text, a list of pictures and a health check.
 */
@Keep
public class BabyWeekEyesModel extends BabyWeekChangeBaseModel {
    public BabyWeekDetailModel<BabyWeekEyesDetailModel> detail;
}
