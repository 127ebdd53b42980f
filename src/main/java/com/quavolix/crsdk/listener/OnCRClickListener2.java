package com.quavolix.crsdk.listener;

import com.quavolix.crsdk.model.CRModel;

/**
 * Told when the user clicks an ad that handled the click itself; hasJump tells whether that
 * handling opened another page.
 */
public interface OnCRClickListener2 {
    void onClick(CRModel crModel, boolean hasJump);
}
