/*
 * Keeps one lazily created instance and routes a submitted order to a payment handler chosen by
 * payType. The caller's Activity, order and PayCallback are passed through as given to the chosen
 * handler.
 */
package pay.order;

import android.app.Activity;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.pay.SubmitOrderModel;
import com.oblatia.framework.ui.protocol.IZfbPayStub;

public class PayManager {
	/**
	 * 支付宝支付
	 */
	public static final int PAY_TYPE_ALIPAY = 1;
	/**
	 * 微信支付
	 */
	public static final int PAY_TYPE_WECHAT = 2;
	/**
	 * 银联支付
	 */
	public static final int PAY_TYPE_UNION = 3;

	/**
	 * 支付宝包名
	 */
	public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
	/**
	 * 微信包名
	 */
	public static final String WECHAT_PACKAGE = "com.tencent.mm";

	private static PayManager instance;

	/**
	 * Creates the instance on the first call and returns that same one on every later call.
	 */
	public static PayManager getInstance() {

		if (instance == null) {
			instance = new PayManager();
		}
		return instance;
	}
    private void payByWechat(Activity activity,SubmitOrderModel result, PayCallback callback) {
	}

	private void payByAlipay(Activity context, SubmitOrderModel result, final PayCallback callback) {
		// The handler is looked up through ProtocolInterpreter on each payment as an IZfbPayStub
		// implementation.
		IZfbPayStub stub = ProtocolInterpreter.getDefault().create(IZfbPayStub.class);
		stub.handleZfb(context,result,callback);
	}

	/**
	 * Returns at once on a null order; PAY_TYPE_WECHAT and PAY_TYPE_ALIPAY each pick a handler,
	 * and any other value, PAY_TYPE_UNION included, makes no call.
	 */
	public void pay(Activity activity, int payType, SubmitOrderModel result, final PayCallback callback) {
		if (result == null)
			return;
		if(payType == PayManager.PAY_TYPE_WECHAT) {
			payByWechat(activity,result,callback);
		} else if(payType == PayManager.PAY_TYPE_ALIPAY) {
			payByAlipay(activity, result, callback);
		}
	}
	
}
