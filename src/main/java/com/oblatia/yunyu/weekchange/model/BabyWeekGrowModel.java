package com.oblatia.yunyu.weekchange.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Growth module: height and text entries sorted by sort, and an optional foot button.
 */
@Keep
public class BabyWeekGrowModel extends BabyWeekChangeBaseModel {
    public BabyWeekFootButtonModel foot_button;
    public List<BabyWeekListBaseModel> list;
}
