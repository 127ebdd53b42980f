/*
 * Picks the editable header for an editable page and the read-only banner header otherwise.
 */
package com.velmefen.seeyou.ui.activity.dynamic.usertype;

import android.app.Activity;

import com.velmefen.seeyou.ui.activity.dynamic.model.PersonalModel;

public class PersonalHeaderFactory {

    public static BasePersonalHeader create(Activity activity, boolean isEditable, PersonalModel personalModel) {
        return isEditable ? new EditablePersonalHeader(activity, personalModel) : new BannerPersonalHeader(activity, personalModel);
    }
}
