package com.oblatia.framework.ui.pay;

import java.io.Serializable;

/**
 * 提交订单后服务端返回的订单，交给 PayManager 按支付方式去支付。
 */
public class SubmitOrderModel implements Serializable {
}
