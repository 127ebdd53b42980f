/*
 * Lets the user edit a postal contact: recipient, detail address, postcode, phone and a
 * province/city/area choice. onCreate fills the fields from values stored in AccountHelper, then
 * fills them again when fetchAddressFromServer calls back. save checks the fields and submits them
 * through UserNameManager. On success it stores the values back in AccountHelper and, when the
 * screen was opened with URI call parameters, sends the address as JSON to the top web view. Back
 * navigation compares the fields with the stored values and asks for confirmation when they
 * differ; a static listener set by enterActivity is called and cleared in onDestroy.
 */
package com.velmefen.seeyou.ui.activity.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.controller.AddressController;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.account.utils.CenterToastUtils;
import com.velmefen.seeyou.ui.activity.user.controller.UserNameManager;
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.velmefen.seeyou.ui.dialog.bottom.AddressDialog;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.common.VoidCallback;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.listener.ActivityFinishListener;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.utils.UriCallParams;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * @ClassName ContactWayActivity
 * @Description 联系方式
 *
 */
@SuppressLint("ResourceAsColor")
public class ContactWayActivity extends TorneViaActivity {

	private static final String TAG = "ContactWayActivity";

	private Button saveButton;// 保存

	private EditText nameEdit, detailEdit, zipcodeEdit, phoneEdit;// 收件人,地址,邮编,电话号码
	private RelativeLayout areaLayout; // 省市区布局
	private TextView areaText; // 省市区以及文字标示
	/**
	 * Region names for the stored ids joined together; the baseline for the area text in
	 * isSameAsSaved and the text restored when the picker reports false.
	 */
	private String initialAddress = "";
	private ConfirmDialog leaveDialog;

	/**
	 * Loaded from AccountHelper in initLogic, replaced by the picker only when onAddressSelected
	 * passes true, and sent as-is by save.
	 */
	private int shengId, shiId, quId;// 省、市、区ID

	/**
	 * Controls both the JSON dispatch after a successful save and the WebViewEvent posted on back.
	 */
	private boolean fromJsBridge;

	private AccountHelper accountHelper;

	/**
	 * Static, so the listener from the latest enterActivity call is the one that onDestroy fires
	 * and then clears.
	 */
	private static ActivityFinishListener activityFinishListener;

	/**
	 * Keys are address, recipient, phone_number, postcode, detail, province, city and area; if
	 * building the object throws, an empty string is returned.
	 */
	private String buildAddressJson(String full, String name, String detail, String postCode, String phone, int province, int city, int area) {
		try {
			JSONObject json = new JSONObject();
			json.put("address", full);
			json.put("recipient", name);
			json.put("phone_number", phone);
			json.put("postcode", postCode);
			json.put("detail", detail);
			json.put("province", province);
			json.put("city", city);
			json.put("area", area);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 保存修改地址
	 */
	void save() {
		// Checks run in this order and stop at the first failure with a toast: network, name,
		// detail, postcode present, postcode exactly 6 characters, phone present, phone exactly 11
		// characters, area text. For example "12345" passes the empty check and fails the length
		// check; only lengths are checked, not digits.
		try {
			final String name = nameEdit.getText().toString();
			final String detail = detailEdit.getText().toString();
			final String zipcode = zipcodeEdit.getText().toString();
			final String phone = phoneEdit.getText().toString();
			final String areaStr = areaText.getText().toString();

			if (!NetworkUtils.isNetworkAvailable(this)) {
				CenterToastUtils.showToastCompat(ContactWayActivity.this, DynamicLangController.getPluginString(R.string.account_ContactWayActivity_string_1));
				return;
			}
			if (StringUtils.isEmpty(name)) {
				CenterToastUtils.showToastCompat(ContactWayActivity.this, DynamicLangController.getPluginString(R.string.account_ContactWayActivity_string_2));
				return;
			}
			if (StringUtils.isEmpty(detail)) {
				CenterToastUtils.showToastCompat(ContactWayActivity.this, DynamicLangController.getPluginString(R.string.account_ContactWayActivity_string_3));
				return;
			}
			if (StringUtils.isEmpty(zipcode)) {
				CenterToastUtils.showToastCompat(ContactWayActivity.this, DynamicLangController.getPluginString(R.string.account_ContactWayActivity_string_4));
				return;
			}
			if (zipcode.length() != 6) {
				CenterToastUtils.showToastCompat(ContactWayActivity.this, DynamicLangController.getPluginString(R.string.account_ContactWayActivity_string_5));
				return;
			}
			if (StringUtils.isEmpty(phone)) {
				CenterToastUtils.showToastCompat(ContactWayActivity.this, DynamicLangController.getPluginString(R.string.account_ContactWayActivity_string_6));
				return;
			}
			if (phone.length() != 11) {
				CenterToastUtils.showToastCompat(ContactWayActivity.this, DynamicLangController.getPluginString(R.string.account_ContactWayActivity_string_7));
				return;
			}

			// The area text is empty when setTextOrPlaceholder received an empty string or the
			// literal "null".
			if (StringUtils.isEmpty(areaStr)) {
				CenterToastUtils.showToastCompat(ContactWayActivity.this, DynamicLangController.getPluginString(R.string.account_ContactWayActivity_string_8));
				return;
			}
			final String aid = AccountHelper.getInstance(getApplicationContext()).getUserAddressAid();

			// 显示进度条
			DialogManager.showProgressDialog(ContactWayActivity.this, DynamicLangController.getPluginString(R.string.account_ContactWayActivity_string_9), new EmptyCancelListener());

			Logger2.log(TAG, "shengId:" + shengId + "->shiId:" + shiId + "-->quId:" + quId);
			AccountHelper.getInstance(getApplicationContext()).setUserAddressSync(false);
			// The region ids are read from the fields when the request is sent, while the text
			// values were captured above as final locals for use in the callbacks.
			UserNameManager.getInstance().submitAddress(ContactWayActivity.this, aid, name, detail, zipcode, phone, shengId, shiId, quId, new UserNameManager.AddressCallback() {
				@Override
				public void onFailed(String msg) {
					DialogManager.dismissProgressDialog(ContactWayActivity.this);
					// The server message is shown when present, otherwise a fixed fallback string.
					String showText = msg;
					if (StringUtils.isEmpty(msg)) {
						showText = DynamicLangController.getPluginString(R.string.account_ContactWayActivity_string_11);
					}
					CenterToastUtils.showToastCompat(ContactWayActivity.this, showText);
				}

				@Override
				public void onSuccess() {
					CenterToastUtils.showToastCompat(ContactWayActivity.this, DynamicLangController.getPluginString(R.string.account_ContactWayActivity_string_10));
					// The submitted values are written back so that isSameAsSaved and later visits
					// see the new address.
					accountHelper.setUserAddressReceiver(name);
					accountHelper.setUserAddress(detail);
					accountHelper.setUserAddressZipcode(zipcode);
					accountHelper.setCellphone(phone);
					accountHelper.setUserShengId(ContactWayActivity.this.shengId);
					accountHelper.setUserShiId(ContactWayActivity.this.shiId);
					accountHelper.setUserQuId(ContactWayActivity.this.quId);
					DialogManager.dismissProgressDialog(ContactWayActivity.this);
					if (fromJsBridge) {
						// The area text captured at save time becomes the "address" value, and it
						// is sent before finish closes the screen.
						OblaTiaJSBridgeUtil.getInstance().dispatchWait(ProtocolUIManager.getInstance().getTopWebView(), "user/address", buildAddressJson(areaStr, name, detail, zipcode, phone, shengId, shiId, quId));
					}
					finish();
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 显示地区选择对话框
	 */
	void showAreaPicker() {
		// The dialog starts from the current ids. onAreaChanged only updates the preview text; the
		// ids change only in onAddressSelected.
		new AddressDialog(ContactWayActivity.this, shengId, shiId, quId) {

			@Override
			public void onAreaChanged(String shengName, String shiName, String quName) {
				String addressText = (shengName + shiName + quName);
				setTextOrPlaceholder(areaText, addressText);
			}

			@Override
			public void onAddressSelected(boolean hasNotSelect, int shengId, int shiId, int quId, String shengName, String shiName, String quName) {
				if (hasNotSelect) {
					Logger2.log(TAG, "-->shengId:" + shengId + "-->shiId:" + shiId + "-->quId:" + quId);
					ContactWayActivity.this.shengId = shengId;
					ContactWayActivity.this.shiId = shiId;
					ContactWayActivity.this.quId = quId;
					String addressText = (shengName + shiName + quName);
					setTextOrPlaceholder(areaText, addressText);
				} else {
					// When the flag is false, only the text goes back to initialAddress and the
					// ids keep their current values.
					setTextOrPlaceholder(areaText, initialAddress);
				}
			}

		}.show();

	}

	/**
	 * Each field is compared with its AccountHelper value, and the area text with initialAddress;
	 * any difference makes back ask for confirmation.
	 */
	private boolean isSameAsSaved() {
		final String name = nameEdit.getText().toString();
		final String detail = detailEdit.getText().toString();
		final String areaStr = areaText.getText().toString();
		final String zipcode = zipcodeEdit.getText().toString();
		final String phone = phoneEdit.getText().toString();
		AccountHelper accountHelper = AccountHelper.getInstance(getApplicationContext());
		return StringUtil.isEqual(name, accountHelper.getUserAddressReceiver()) && StringUtil.isEqual(detail, accountHelper.getUserAddress()) && StringUtil.isEqual(zipcode, accountHelper.getUserAddressZipcode())
				&& StringUtil.isEqual(phone, accountHelper.getCellphone()) && StringUtil.isEqual(areaStr, initialAddress);
	}

	/**
	 * Empty text or the literal "null" clears the view with colour black_b; any other text is
	 * shown in red_b. Exceptions are caught and printed. It also works on the EditText fields,
	 * since EditText is a TextView.
	 */
	private void setTextOrPlaceholder(TextView view, String text) {
		try {
			if (TextUtils.isEmpty(text) || (text.equals("null"))) {
				SkinManager2.getInstance().applyTextColor(view, R.color.black_b);
				view.setText("");
			} else {
				SkinManager2.getInstance().applyTextColor(view, R.color.red_b);
				view.setText(text);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The listener is stored before launch because the activity is started in a new task with no
	 * way to pass it.
	 */
	public static void enterActivity(Context context, ActivityFinishListener listener) {
		ContactWayActivity.activityFinishListener = listener;
		UiDateHelper.startActivityNewTask(context, ContactWayActivity.class);
	}

	private void getIntentData() {
		if (UriCallParams.hasCallParams(getIntent())) {
			fromJsBridge = true;
		}
	}

	/**
	 * Returns the launch intent without starting it and without setting a finish listener.
	 */
	public static Intent getNotifyIntent(Context context) {
		Intent intent = new Intent(context, ContactWayActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * Must run after initUI (views) and after initDatabase (region names). It runs again from the
	 * server callback, which overwrites whatever is in the fields at that moment and resets
	 * initialAddress.
	 */
	private void initLogic() {
		accountHelper = AccountHelper.getInstance(getApplicationContext());

		setTextOrPlaceholder(nameEdit, accountHelper.getUserAddressReceiver());
		setTextOrPlaceholder(detailEdit, accountHelper.getUserAddress());
		setTextOrPlaceholder(zipcodeEdit, accountHelper.getUserAddressZipcode());
		setTextOrPlaceholder(phoneEdit, accountHelper.getCellphone());
		shengId = accountHelper.getUserShengId();
		shiId = accountHelper.getUserShiId();
		quId = accountHelper.getUserQuId();
		AddressController controller = AddressController.getInstance();
		// Names are joined without separators, e.g. A, B, C gives "ABC", the same form as the
		// picker's shengName+shiName+quName, so the text comparison can match.
		final StringBuilder builder = new StringBuilder();
		builder.append(controller.getRegionName(shengId));
		builder.append(controller.getRegionName(shiId));
		builder.append(controller.getRegionName(quId));

		initialAddress = builder.toString();
		setTextOrPlaceholder(areaText, initialAddress);
	}

	private void initUI() {
		titleBarCommon.setTitle(R.string.contact_info);
		saveButton = (Button) findViewById(R.id.btnSave);

		nameEdit = (EditText) findViewById(R.id.et_address_target_name);
		detailEdit = (EditText) findViewById(R.id.et_address_detail);
		zipcodeEdit = (EditText) findViewById(R.id.et_address_zipcode);
		phoneEdit = (EditText) findViewById(R.id.et_address_phone_number);

		areaLayout = (RelativeLayout) findViewById(R.id.rl_shengshiqu);
		areaText = (TextView) findViewById(R.id.tv_shengshiqu_content);

		// Built once; its button listener is set again on each back press that finds changes.
		leaveDialog = new ConfirmDialog(ContactWayActivity.this, R.string.prompt, R.string.promote_address_leave_with_unsave);

		setListener();
	}

	private void setListener() {
		areaLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showAreaPicker();
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				save();
			}
		});

		// These focus-loss listeners reapply the colour rule as the user leaves a field: blank
		// gives black_b, other text gives red_b.
		nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					setTextOrPlaceholder(nameEdit, nameEdit.getText().toString());
				}
			}
		});

		detailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					setTextOrPlaceholder(detailEdit, detailEdit.getText().toString());
				}
			}
		});

		zipcodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					setTextOrPlaceholder(zipcodeEdit, zipcodeEdit.getText().toString());
				}
			}
		});

		phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					setTextOrPlaceholder(phoneEdit, phoneEdit.getText().toString());
				}
			}
		});

		// The title bar's back goes through onBackPressed, so it gets the same unsaved-changes
		// check.
		titleBarCommon.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_contact_way;
	}

	@Override
	public void onBackPressed() {
		if (fromJsBridge) {
			// Posted before the comparison, so it is sent on every back press from the bridge,
			// including when the user then cancels the dialog.
			EventBus.getDefault().post(new WebViewEvent(14, "user/address", "", ""));
		}
		if (!isSameAsSaved()) {
			leaveDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
				
				@Override
				public void onOk() {
					// Calls the superclass directly so that this override's check is not repeated,
					// then dismisses the dialog.
					ContactWayActivity.super.onBackPressed();
					leaveDialog.dismiss();
					
				}
				
				@Override
				public void onCancle() {
					leaveDialog.dismiss();
					
				}
			});
			leaveDialog.show();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent flag is read first, views are bound before initLogic uses them, and the
		// region database is set up before initLogic looks up names.
		getIntentData();
		initUI();
		AddressController.getInstance().initDatabase(this.getApplicationContext());
		initLogic();
		// When the server fetch calls back, initLogic runs again to show the fetched values.
		UserNameManager.getInstance().fetchAddressFromServer(this, new VoidCallback() {

			@Override
			public void call() {
				initLogic();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Runs whenever the activity is destroyed; exceptions from the listener are printed,
			// and the static reference is cleared afterwards.
			if (activityFinishListener != null) {
				activityFinishListener.onActivityFinish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activityFinishListener = null;
	}

}
