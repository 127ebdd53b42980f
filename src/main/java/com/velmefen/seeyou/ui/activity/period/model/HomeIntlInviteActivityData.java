/*
 * Home module wrapper holding a single invite-activity payload in data, reported as item type 74.
 * @Keep stops code shrinking from removing or renaming the class.
 */
package com.velmefen.seeyou.ui.activity.period.model;

import androidx.annotation.Keep;

import com.oblatia.minimal.model.HomeModulModel;
import com.oblatia.yunyu.home.dratevio.module.inviteactivity.InviteActivityModel;

@Keep
public class HomeIntlInviteActivityData extends HomeModulModel {

    private InviteActivityModel data;

    public InviteActivityModel getData() {
        return data;
    }

    public void setData(InviteActivityModel data) {
        this.data = data;
    }

    @Override
    public int getItemType() {
        return 74;
    }
}
