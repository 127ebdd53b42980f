/*
 * Declares a class under the protocol key ZfbPayProtocol whose handleZfb method takes an activity,
 * an order model and a pay callback.
 */
package com.velmefen.seeyou.protocol;

import android.app.Activity;

import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.pay.SubmitOrderModel;

import pay.order.PayCallback;

/**
 * 支付宝支付
 */
@Protocol("ZfbPayProtocol")
public class ZfbPayProtocolImp {

    public ZfbPayProtocolImp() {

    }

    public void handleZfb(
            Activity activity,
            SubmitOrderModel submitOrderModel,
            PayCallback payCallback) {

    }

}
