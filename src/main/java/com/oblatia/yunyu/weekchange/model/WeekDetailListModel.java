/*
 * Package-private model adding a public list of week details.
 */
package com.oblatia.yunyu.weekchange.model;

import java.io.Serializable;
import java.util.List;

class WeekDetailListModel extends BabyWeekListBaseModel implements Serializable {
    public List<WeekDetailModel> weeks;
}
