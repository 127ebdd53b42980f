/*
 * Supplies a tab's title and the drawable resource ids for its selected and unselected icons.
 */
package com.velmefen.seeyou.ui.view.tablayout;

import androidx.annotation.DrawableRes;

public interface CustomTabEntity {
    String getTabTitle();

    @DrawableRes
    int getTabIconSelected();

    @DrawableRes
    int getTabIconUnselected();

}
