package com.oblatia.yunyu.weekchange.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Care points module: feed and text entries sorted by sort, and an optional foot button.
 */
@Keep
public class BabyWeekPointsModel extends BabyWeekChangeBaseModel {
    public BabyWeekFootButtonModel foot_button;
    public List<BabyWeekListBaseModel> list;
}
