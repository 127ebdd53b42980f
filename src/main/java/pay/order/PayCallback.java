/*
 * Callback that receives the SubmitOrderModel once an order has been submitted; PayManager hands
 * it to the payment handler.
 */
package pay.order;

import com.oblatia.framework.ui.pay.SubmitOrderModel;

@Deprecated
public interface PayCallback {

	/**
	 * 订单提交完成回调
	 * @param result
	 */
	void onOrderSubmitted(SubmitOrderModel result);
}
