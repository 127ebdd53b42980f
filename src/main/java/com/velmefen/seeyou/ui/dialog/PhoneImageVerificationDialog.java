/*
 * Shows an image decoded from a Base64 string, together with a code input, OK and Cancel buttons
 * and a refresh link, and reports the user's choices through PhoneImageVerificationListener. The
 * constructor builds and skins the views, then decodes the image. getPhoneCode and getImageCode
 * expose the typed code and the stored image code, and updateImage swaps in a new image. Clicks go
 * from onClick to ClickAspect.aroundClick, wrapped in a PhoneImageClickAction whose run calls
 * dispatchClick, where the handling lives.
 */
package com.velmefen.seeyou.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.DeviceUtils2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PhoneImageVerificationDialog extends Dialog implements
		View.OnClickListener {
	/**
	 * Static description of onClick's signature, built once in the static initializer. onClick
	 * combines it with each click's target and view to form a join point.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;
	protected String subHintText;
	protected String hintText;
	protected PhoneImageVerificationListener listener;
	protected Activity activity;
	protected View rootView;
	private Button btnOk;
	private LinearLayout dialogLayout;
	private ImageView ivPhoneImage;
	private TextView tvUpdate;
	private EditText etPhoneCode;
	private TextView tvPhoneHint;
	private Button btnCancel;
	private String imageCode;
	private String imageBase64;

	static {
		ajc$preClinit();
	}

	public PhoneImageVerificationDialog(Activity context, String imgBase64, String imageCode) {
		super(context);
		this.activity = context;
		this.imageCode = imageCode;
		this.imageBase64 = imgBase64;
		// initViews must run before showImage, because showImage draws into the ivPhoneImage found
		// there.
		initViews();
		showImage();
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("PhoneImageVerificationDialog.java", PhoneImageVerificationDialog.class);
		ajc$tjp_0 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.dialog.PhoneImageVerificationDialog",
						"android.view.View", "v", "", "void"), 160);
	}

	/**
	 * A malformed Base64 string throws, and the exception is caught here. Bytes that are not a
	 * decodable image give a null bitmap, which leaves the view empty.
	 */
	private void showImage() {
		try {
			byte[] decodedString = Base64.decode(imageBase64, Base64.DEFAULT);
			Bitmap bmp = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
			ivPhoneImage.setImageBitmap(bmp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * OK needs a network connection and a non-empty code; otherwise a toast is shown and the
	 * listener is not called. The dialog stays open after onOk. Cancel dismisses first, then calls
	 * onCancel. Refresh needs a network connection before onRefresh. Other ids do nothing.
	 */
	static final void dispatchClick(PhoneImageVerificationDialog dialog, View view, JoinPoint joinPoint) {
		int id = view.getId();
		Context mContext = dialog.activity.getApplicationContext();
		if (id == R.id.btnOK) {
			if (!NetworkUtils.isNetworkAvailable(dialog.getContext())) {
				ToastUtils2.showToastSafe(mContext, DynamicLangController.getPluginString(R.string.account_PhoneImageVerificationDialog_string_1));
				return;
			} else {
				String checkCode = dialog.etPhoneCode.getText().toString();
				if(StringUtils.isEmpty(checkCode)){
					ToastUtils2.showToastSafe(mContext, DynamicLangController.getPluginString(R.string.account_PhoneImageVerificationDialog_string_2));
					return;
				}
			}
			if (dialog.listener != null) {
				dialog.listener.onOk();
			}
		} else if (id == R.id.btnCancle) {
			// dismiss, unlike cancel, does not fire the OnCancelListener set in initViews, so this
			// button sends onCancel to the listener once.
			dialog.dismissSafely();
			if (dialog.listener != null) {
				dialog.listener.onCancel();
			}
		} else if (id == R.id.tv_update) {
			if (!NetworkUtils.isNetworkAvailable(dialog.getContext())) {
				ToastUtils2.showToastSafe(mContext, DynamicLangController.getPluginString(R.string.account_PhoneImageVerificationDialog_string_1));
				return;
			}
			if (dialog.listener != null) {
				dialog.listener.onRefresh();
			}
		}
	}

	/**
	 * Builds the join point and passes a closure holding this dialog, the view and the join point
	 * to ClickAspect.aroundClick. The click is handled only if the aspect runs that closure, which
	 * calls dispatchClick.
	 */
	@Override
	public void onClick(View view) {
		try {
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
			ClickAspect aspect = ClickAspect.aspectOf();
			Object[] args = {this, view, joinPoint};
			aspect.aroundClick(new PhoneImageClickAction(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	public void dismissSafely() {
		try {
			dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Skin errors are printed and dropped, so construction continues.
	 */
	protected void applySkin() {
		try {
			SkinManager2.getInstance().setBackground(dialogLayout, R.drawable.fillet_bg_selector);
			SkinManager2.getInstance().setBackground(etPhoneCode, R.drawable.editext_bg_selector);
			SkinManager2.getInstance().setBackground(btnCancel, R.drawable.btn_transparent_reb_selector);
			SkinManager2.getInstance().setBackground(btnOk, R.drawable.btn_red_selector);
			btnCancel.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.btn_red_to_white_color_selector));
			SkinManager2.getInstance().setTextColor(btnOk, R.color.white_a);
			SkinManager2.getInstance().setTextColor(tvUpdate, R.color.black_at);
			SkinManager2.getInstance().setTextColor(tvPhoneHint, R.color.black_at);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getImageCode() {
		return imageCode;
	}

	public String getPhoneCode() {
		return etPhoneCode.getText().toString();
	}

	protected void initViews() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_phone_image_verification);
		rootView = (View) findViewById(R.id.rootView);
		// Zero-alpha color, so the root and window backgrounds are transparent and only the
		// layout's own drawables show.
		rootView.setBackgroundDrawable(new ColorDrawable(0x00ff00));
		dialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
		ivPhoneImage = (ImageView) findViewById(R.id.iv_phone_image);
		tvUpdate = (TextView) findViewById(R.id.tv_update);
		etPhoneCode = (EditText) findViewById(R.id.et_phone_code);
		tvPhoneHint = (TextView) findViewById(R.id.tv_phone_hint);
		btnCancel = (Button) findViewById(R.id.btnCancle);
		btnOk = (Button) findViewById(R.id.btnOK);
		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		tvUpdate.setOnClickListener(this);
		// A cancel of the dialog, such as a back press, reaches the listener's onCancel through
		// this listener.
		setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
		applySkin();
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = DeviceUtils2.getDisplayWidth(activity.getApplicationContext())
				- DeviceUtils2.dpToPx(activity.getApplicationContext(), 50.0F);
		window.setBackgroundDrawable(new ColorDrawable(0x00ff00));
	}

	/**
	 * Clears the typed code and shows the hint string in the red skin color.
	 */
	public void resetInput() {
		etPhoneCode.setText("");
		tvPhoneHint.setText(DynamicLangController.getPluginString(R.string.account_PhoneImageVerificationDialog_string_3));
		SkinManager2.getInstance().setTextColor(tvPhoneHint, R.color.red_b);
	}

	/**
	 * These setters return the dialog so calls can be chained. The int overloads look up the text
	 * through DynamicLangController.
	 */
	public PhoneImageVerificationDialog setCancelText(int resId) {
		btnCancel.setText(DynamicLangController.getPluginString(resId));
		return this;
	}

	public PhoneImageVerificationDialog setCancelText(String text) {
		btnCancel.setText(text);
		return this;
	}

	public PhoneImageVerificationDialog setOkText(int resId) {
		btnOk.setText(DynamicLangController.getPluginString(resId));
		return this;
	}

	public PhoneImageVerificationDialog setOkText(String text) {
		btnOk.setText(text);
		return this;
	}

	public PhoneImageVerificationDialog setListener(PhoneImageVerificationListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public void show() {
		try {
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores both values, but redraws the image only once ivPhoneImage exists.
	 */
	public void updateImage(String imageBase64, String imageCode) {
		this.imageCode = imageCode;
		this.imageBase64 = imageBase64;
		if (ivPhoneImage != null) {
			showImage();
		}
	}

	/**
	 * Casts to an erased type parameter, so the original Throwable leaves the method unwrapped and
	 * without a throws clause. The return type only lets callers write throw.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public interface PhoneImageVerificationListener {

		void onOk();

		void onRefresh();

		void onCancel();
	}
}
