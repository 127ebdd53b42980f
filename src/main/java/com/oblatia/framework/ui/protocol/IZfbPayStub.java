/*
 * Declares one payment call, bound under the protocol name ZfbPayProtocol, that takes an activity,
 * a submitted order and a PayCallback.
 */
package com.oblatia.framework.ui.protocol;

import android.app.Activity;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.framework.ui.pay.SubmitOrderModel;

import pay.order.PayCallback;

@ProtocolShadow("ZfbPayProtocol")
public interface IZfbPayStub {

    void handleZfb(Activity activity, SubmitOrderModel submitOrderModel,
                   PayCallback payCallback);
}
