package com.oblatia.yunyu.weekchange.model;

import androidx.annotation.Keep;

/**
 * Expert team module: the people behind the weekly content.
 */
@Keep
public class BabyWeekTeamModel extends BabyWeekChangeBaseModel {
    public BabyWeekTeamListModel detail;
}
