/*
 * Declares one call, show48HourSpaceDialog, which takes an Activity and returns a boolean result.
 */
package com.quavolix.calendar.ovulatepaper.controll;

import android.app.Activity;

import com.oblatia.framework.summer.ProtocolShadow;

@ProtocolShadow(value = "MessageFunctionImp")
public interface IMessagePregnancyToolFunction {
    public boolean show48HourSpaceDialog(Activity activity);
}
