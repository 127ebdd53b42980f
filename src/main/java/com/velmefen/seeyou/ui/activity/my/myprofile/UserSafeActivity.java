/*
 * Shows which QQ, WeChat, Sina, phone and email accounts are linked to the user, and lets the user
 * link, relink or unlink them, change the password, or open the account-safety and feedback
 * screens. onCreate looks up views in initUI, then initLogic fills the labels from UserConfigPrefs
 * tokens; when the user is logged in it also asks BindingController to refresh binding info. That
 * refresh posts a ChatDataManager event, which onPhoneBindEvent answers by re-reading the labels.
 * Row clicks go through onClick to per-platform bind methods, which either start third-party
 * authorization through LoginThirdController or offer dialogs ending in unbindAccount's background
 * request. The expired flag adds Sina re-authorization choices and is cleared after a successful
 * unbind.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.account.util_seeyou.UserConfigPrefs;
import com.velmefen.seeyou.account.utils.OperationConfigUtils;
import com.velmefen.seeyou.ui.activity.my.binding.BindUiConfig;
import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.my.binding.BindingPhoneActivity;
import com.velmefen.seeyou.ui.activity.my.controller.AccountController;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackActivity;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginThirdController;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.velmefen.seeyou.ui.activity.user.password.PasswordWebController;
import com.velmefen.seeyou.ui.activity.user.safe.AccountSafeActivity;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.common.VoidCallback;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import event.AccountEvent;
import events.ChatDataManager;

import app.account.api.AccountApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账号与安全页面，管理密码及第三方账号绑定
 */
public class UserSafeActivity extends TorneViaActivity implements View.OnClickListener, ExtendOperationListener {
	/**
	 * Positions in tagViews and textViews: 0 qq, 1 wechat, 2 sina, 3 phone, 4 email; fillBindUi
	 * uses the same numbers as literals.
	 */
	private static final int TAG_QQ = 0;
	private static final int TAG_WECHAT = 1;
	private static final int TAG_SINA = 2;
	private static final int TAG_PHONE = 3;
	private static final int TAG_EMAIL = 4;

	@Deprecated
	private boolean expired;

	/**
	 * The order must match textViews, because showSelectedTag compares one index across both
	 * lists.
	 */
	private List<TextView> tagViews;// qq、微信、新浪、手机、邮箱 标签

	private View profileLoginView;
	/**
	 * Filled by initTextViews in the same qq, wechat, sina, phone, email order as tagViews.
	 */
	private List<TextView> textViews;
	private TextView qqText;
	private TextView sinaText;
	private TextView wechatText;
	private TextView phoneText;
	private TextView emailText;

	private RelativeLayout qqLayout;
	private RelativeLayout wechatLayout;
	private RelativeLayout sinaLayout;
	private RelativeLayout phoneLayout;
	private RelativeLayout emailLayout;
	private RelativeLayout accountSafeLayout;
	private RelativeLayout logoutLayout;

	private TextView passwordText;
	private RelativeLayout passwordLayout;

	/**
	 * Preference store that supplies the platform tokens, the bound phone, the email name and the
	 * main account read throughout this screen.
	 */
	UserConfigPrefs userAccount;

	private AccountHelper accountHelper;

	/**
	 * Both this and activity are set to this in onCreate; currentActivity serves as the context
	 * for dialogs, statistics and the unbind task.
	 */
	private Activity currentActivity;

	private Activity activity;

	/**
	 * Assigned in onCreate after the views are filled, with login type 4; authorize, onResume and
	 * onDestroy all depend on it.
	 */
	private LoginThirdController loginController;

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen; the isExpire extra
	 * becomes the expired field.
	 */
	public static void enterActivity(Context context, boolean isExpire, Class<UserSafeActivity> clz) {
		Intent intent = new Intent();
		intent.setClass(context, clz);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("isExpire", isExpire);
		context.startActivity(intent);
	}

	/**
	 * Builds the same intent as enterActivity but returns it so the caller decides how to start
	 * it.
	 */
	public static Intent enterIntent(Context context, boolean isExpire, Class<UserSafeActivity> clz) {
		Intent intent = new Intent();
		intent.setClass(context, clz);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("isExpire", isExpire);
		return intent;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_user_safe;
	}

	/**
	 * initUI must run before initLogic and confirmUnbindSina, because both write into the
	 * TextViews it looks up. The dispatcher registration here is removed in onDestroy.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		currentActivity = this;
		accountHelper = AccountHelper.getInstance(this);
		expired = getIntent().getBooleanExtra("isExpire", false);
		userAccount = UserConfigPrefs.getInstance(this);
		initUI();
		initLogic();
		// Runs after refreshBindInfo has filled sinaText, so the suffix it appends comes after the
		// account name. Its dialog's OK button uses loginController, which is assigned on the next
		// line; a button tap is handled only after onCreate has returned.
		confirmUnbindSina();
		loginController = new LoginThirdController(this);
		loginController.setLoginType(4);
		ExtendOperationDispatcher.getInstance().addListener(this);
	}

	/**
	 * Makes the parent view transparent; does nothing when getParentView returns null.
	 */
	public void cancelOverdraw() {
		if (getParentView() != null) {
			getParentView().setBackgroundColor(getResources().getColor(android.R.color.transparent));
		}
	}

	/**
	 * Runs on the main thread. Only type 9 is handled: its data is a Token whose type and name go
	 * to fillTvName, and other types are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAccountEvent(AccountEvent event) {
		switch (event.type) {
		case 9:
			Token token = (Token) event.data;
			fillTvName(token.type, token.name);
			break;
		default:
			break;
		}
	}

	/**
	 * After the default handling, every result is also passed to SocialService.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 点击三方登录授权
	 *
	 * @param shareType
	 */
	private void authorize(ShareType shareType) {
		// Starts third-party login through the controller set up in onCreate.
		loginController.startLoginWithFlag(shareType, false);
	}

	/**
	 * The list is cleared rather than replaced, so repeated calls never add duplicate entries; the
	 * ids follow the TAG_ order.
	 */
	private void initTagViews() {
		if (tagViews == null) {
			tagViews = new ArrayList<TextView>();
		} else {
			tagViews.clear();
		}
		int[] list = { R.id.tv_qqlogin_tag, R.id.tv_wechatlogin_tag, R.id.tv_wecibo_tag,
				R.id.tv_phone_tag, R.id.tv_email_tag };
		for (int i = 0; i < list.length; i++) {
			TextView tv = (TextView) findViewById(list[i]);
			tagViews.add(tv);
		}
	}

	/**
	 * initUI calls this only after the five text fields are looked up; called earlier, the list
	 * would hold nulls.
	 */
	private void initTextViews() {
		if (textViews == null) {
			textViews = new ArrayList<TextView>();
		} else {
			textViews.clear();
		}
		textViews.add(qqText);
		textViews.add(wechatText);
		textViews.add(sinaText);
		textViews.add(phoneText);
		textViews.add(emailText);
	}

	/**
	 * 只显示当前登录方式的标签，并高亮对应的文字
	 * 
	 * @param selectedTag
	 *            标签在tagViews中的位置
	 */
	private void showSelectedTag(int selectedTag) {
		// Example: selectedTag 3 shows only the phone tag and colours phoneText red_b while the
		// other four turn black_b; a value outside 0..4 hides every tag and colours every label
		// black_b.
		for (int i = 0; i < tagViews.size(); i++) {
			TextView tagView = tagViews.get(i);
			if (i == selectedTag) {
				tagView.setVisibility(View.VISIBLE);
			} else {
				tagView.setVisibility(View.GONE);
			}
		}
		for (int j = 0; j < textViews.size(); j++) {
			TextView textView = textViews.get(j);
			if (j == selectedTag) {
				SkinManager2.getInstance().setTextColor(textView, R.color.red_b);
			} else {
				SkinManager2.getInstance().setTextColor(textView, R.color.black_b);
			}
		}
	}

	/**
	 * 填入已绑定账号的名字，名字为空时显示默认文字
	 * 
	 * @param accountType
	 *            2：微信 1：新浪 4：qq
	 * @param name
	 */
	public void fillTvName(int accountType, String name) {
		// Null or empty names are replaced by a default string. Type codes other than 4, 1 and 2
		// change nothing, so phone and email labels are never set here.
		if (StringUtils.isEmpty(name)) {
			name = DynamicLangController.getString(R.string.account_UserSafeActivity_string_6);
		}
		if (accountType == 4) {
			qqText.setText(name);
		} else if (accountType == 1) {
			sinaText.setText(name);
		} else if (accountType == 2) {
			wechatText.setText(name);
		}
	}

	/**
	 * Login state comes from UserController, read with the application context.
	 */
	private boolean isLoggedIn() {
		return UserController.getInstance().isLogin(getApplicationContext());
	}

	/**
	 * Only the label and tag for the current login method are highlighted; a logged-out user gets
	 * every tag hidden. Any exception thrown inside, for example by equals on the login type, is
	 * printed and leaves the tags as they were.
	 */
	public void fillBindUi() {
		try {

			if (isLoggedIn()) {
				// Example: a login type of "sina" gives 2, so only the Sina tag shows and sinaText
				// turns red_b.
				int selectedTag = 0;
				String userType = accountHelper.getUserLoginType();
				String emailTv = userAccount.getNameEmail();
				if (userType.equals("sina")) {
					selectedTag = 2;
				} else if (userType.equals("qq")) {
					selectedTag = 0;
				} else if (userType.equals("phone")) {
					selectedTag = 3;
				} else if (userType.equals("wechat")) {
					selectedTag = 1;
				} else if (userType.equals("email")) {
					// Only an email login copies the stored email name into its label here;
					// refreshBindInfo also sets it.
					emailText.setText(emailTv);
					selectedTag = 4;
				} else {
					// Any other login type string falls back to the phone tag.
					selectedTag = 3;
				}
				showSelectedTag(selectedTag);
			} else {
				// 经期展示登录界面
				if(!AppPackageChecker.isJingqiApp()){
					// When isJingqiApp() is true the profile login view keeps its layout
					// visibility; otherwise it is hidden for logged-out users.
					profileLoginView.setVisibility(View.GONE);
				}
				if (tagViews != null) {
					for (TextView tv : tagViews) {
						tv.setVisibility(View.GONE);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When isJingqiApp() is true, the logout row is shown only to logged-in users; in other apps
	 * its visibility comes from the layout. The lists are built last because initTextViews reads
	 * the fields assigned above.
	 */
	private void initUI() {
		titleBarCommon.setTitle(R.string.user_safe);
		profileLoginView = findViewById(R.id.ll_profile_login);
		passwordLayout = (RelativeLayout) findViewById(R.id.edit_rl_password);
		logoutLayout = (RelativeLayout) findViewById(R.id.edit_rl_logout_account);
		if (AppPackageChecker.isJingqiApp()) {
			logoutLayout.setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);
		}
		passwordText = (TextView) findViewById(R.id.edit_et_password);
		qqLayout = (RelativeLayout) findViewById(R.id.edit_rl_qq);
		wechatLayout = (RelativeLayout) findViewById(R.id.edit_rl_wechat);
		sinaLayout = (RelativeLayout) findViewById(R.id.edit_rl_sina);
		phoneLayout = (RelativeLayout) findViewById(R.id.edit_rl_phone);
		emailLayout = (RelativeLayout) findViewById(R.id.edit_rl_email);
		accountSafeLayout = (RelativeLayout) findViewById(R.id.edit_rl_account_safe);
		phoneText = (TextView) findViewById(R.id.edit_et_phone);
		sinaText = (TextView) findViewById(R.id.edit_et_sina);
		qqText = (TextView) findViewById(R.id.edit_et_qq);
		wechatText = (TextView) findViewById(R.id.edit_et_wechat);
		emailText = (TextView) findViewById(R.id.edit_et_email);
		initTagViews();
		initTextViews();
		setListener();
	}

	/**
	 * Registers this activity for the rows that onClick dispatches. The email row gets no
	 * listener, so it only displays the name.
	 */
	private void setListener() {
		passwordLayout.setOnClickListener(this);
		findViewById(R.id.rl_account_safe).setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);
		sinaLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		accountSafeLayout.setOnClickListener(this);
		logoutLayout.setOnClickListener(this);
	}

	/**
	 * 初始化分享服务，刷新绑定信息，已登录时同步绑定状态
	 */
	private void initLogic() {
		// Also runs again from excuteExtendOperation. Local data is drawn first with fillBindUi
		// and refreshBindInfo; the server refresh then redraws the labels through the
		// ChatDataManager event. Exceptions are printed and leave the screen as drawn so far.
		try {
			SocialService socialService = SocialService.getInstance()
					.prepare(this);
			fillBindUi();
			refreshBindInfo();

			if (isLoggedIn()) {
				// Uses the application context; when the refresh finishes, the callback posts a
				// ChatDataManager event, which onPhoneBindEvent handles by calling
				// refreshBindInfo.
				BindingController.getInstance(activity.getApplicationContext()).refreshBindingInfo(activity.getApplicationContext(), new VoidCallback() {
					@Override
					public void call() {
						EventBus.getDefault().post(new ChatDataManager());
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For WeChat (2), QQ (4) and Sina (1), a token without data gives an empty label, data with an
	 * empty name gives the default string, and otherwise the stored name is shown. Phone and email
	 * labels show their stored value or stay empty.
	 */
	private void refreshBindInfo() {
		UserConfigPrefs userConfigPrefs = UserConfigPrefs.getInstance(currentActivity);
		Token token = userAccount.getToken(2);
		if (!token.hasData()) {
			wechatText.setText("");
		} else {
			String name = token.name;
			if (!StringUtils.isEmpty(name)) {
				wechatText.setText(name);
			} else {
				wechatText.setText(DynamicLangController.getString(R.string.account_UserSafeActivity_string_6));
			}
		}

		Token tokenQQ = userAccount.getToken(4);
		if (!tokenQQ.hasData()) {
			qqText.setText("");
		} else {
			String name = tokenQQ.name;
			if (!StringUtils.isEmpty(name)) {
				qqText.setText(name);
			} else {
				qqText.setText(DynamicLangController.getString(R.string.account_UserSafeActivity_string_6));
			}
		}

		Token tokenSina = userAccount.getToken(1);
		if (!tokenSina.hasData()) {
			sinaText.setText("");
		} else {
			String name = tokenSina.name;
			if (!StringUtils.isEmpty(name)) {
				sinaText.setText(name);
			} else {
				sinaText.setText(DynamicLangController.getString(R.string.account_UserSafeActivity_string_6));
			}
		}

		String phone = userAccount.getPhoneBinding();
		if (!StringUtils.isEmpty(phone)) {
			phoneText.setText(phone);
		} else {
			phoneText.setText("");
		}
		String emailNAme = userConfigPrefs.getNameEmail();
		if (!StringUtils.isEmpty(emailNAme)) {
			emailText.setText(emailNAme);
			// The whole email row depends only on a stored email name; with none, the row is
			// hidden instead of showing an empty label.
			emailLayout.setVisibility(View.VISIBLE);
		} else {
			emailText.setText("");
			emailLayout.setVisibility(View.GONE);
		}
	}

	private void bindPhone() {
		// When the "phone_bind" operation is disabled, tapping the phone row does nothing.
		if (OperationConfigUtils.isOperationDisabled("phone_bind")) {
			return;
		}
		String phone = userAccount.getPhoneBinding();
		if (StringUtils.isEmpty(phone)) {
			StatisticsManager.onEvent(currentActivity, "zhbd-sjzh");
			BindUiConfig bindUiConfig = new BindUiConfig();
			// from = 0 is passed to BindingPhoneActivity unchanged; a phone that is already bound
			// goes to the change-phone sheet instead.
			bindUiConfig.from = 0;
			BindingPhoneActivity.enterActivity(currentActivity, bindUiConfig);
		} else { // 手机绑定先展示换绑
			showChangePhoneDialog(phone);
		}
	}

	/**
	 * With no WeChat token, authorization starts. If WeChat is the current login method, only a
	 * notice is shown, worded by whether it is also the main account, and no unbind is offered.
	 * Otherwise a one-item sheet leads to confirmUnbind(2).
	 */
	private void bindWechat() {
		Token wechatToken = userAccount.getToken(2);
		if (!wechatToken.hasData()) {
			StatisticsManager.onEvent(currentActivity, "zhbd-wxzh");
			authorize(ShareType.WX_FRIENDS);
		} else {
			if (accountHelper.getUserLoginType().equals("wechat")) {
				String mainAccount = userAccount.getMainAccount();
				String message = null;
				if (mainAccount.equals("wechat")) {
					message = DynamicLangController.getString(R.string.account_UserSafeActivity_string_7);
				}else{
					message = DynamicLangController.getString(R.string.account_UserSafeActivity_string_8);
				}
				showDialog(message);
			} else {
				final List<BottomDialogItem> list = new ArrayList<BottomDialogItem>();
				final BottomDialogItem item = new BottomDialogItem();
				item.title = DynamicLangController.getString(R.string.account_UserSafeActivity_string_9);
				list.add(item);
				final BottomDialog bd = new BottomDialog(this, list);
				bd.setOnItemClickListener(new BottomDialog.BottomDialogItemListener() {
					@Override
					public void onItemClick(int position, String name) {
						if (position == 0) {
							StatisticsManager.onEvent(currentActivity, "zhbd-wxjb");
							confirmUnbind(2);
						}
					}
				});
				bd.show();
			}

		}
	}

	/**
	 * Acts only when expired is true and the stored Sina token string is non-null. It appends a
	 * suffix to the Sina label, colours it black_b, and shows a dialog whose OK button starts Sina
	 * authorization again and whose cancel button dismisses it.
	 */
	private void confirmUnbindSina() {
		Token token = userAccount.getToken(1);
		if (token.token != null && expired) {
			String sinaName = sinaText.getText().toString();
			sinaText.setText(sinaName + DynamicLangController.getString(R.string.account_UserSafeActivity_string_1));
			sinaText.setTextColor(getResources().getColor(R.color.black_b));
			final ConfirmDialog dialog = new ConfirmDialog(currentActivity, DynamicLangController.getString(R.string.account_UserSafeActivity_string_2), DynamicLangController.getString(R.string.account_UserSafeActivity_string_3));
			dialog.setButtonOkText(DynamicLangController.getString(R.string.account_UserSafeActivity_string_4));
			dialog.setButtonCancleText(DynamicLangController.getString(R.string.account_UserSafeActivity_string_5));
			dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

				@Override
				public void onOk() {
					authorize(ShareType.SINA);
				}

				@Override
				public void onCancle() {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	/**
	 * Same flow as bindWechat with type 4 and QQ_ZONE: authorize when there is no token, show a
	 * notice when QQ is the login method, and otherwise offer a one-item unbind sheet.
	 */
	private void bindQq() {
		Token qqToken = userAccount.getToken(4);
		if (!qqToken.hasData()) {
			StatisticsManager.onEvent(currentActivity, "zhbd-qqzh");
			authorize(ShareType.QQ_ZONE);
		} else {
			if (accountHelper.getUserLoginType().equals("qq")) {
				String mainAccount = userAccount.getMainAccount();
				String message = null;
				if (mainAccount.equals("qq")) {
					message = DynamicLangController.getString(R.string.account_UserSafeActivity_string_10);
				}else{
					message = DynamicLangController.getString(R.string.account_UserSafeActivity_string_11);
				}
				showDialog(message);
			} else {
				final List<BottomDialogItem> list = new ArrayList<BottomDialogItem>();
				final BottomDialogItem item = new BottomDialogItem();
				item.title = DynamicLangController.getString(R.string.account_UserSafeActivity_string_12);
				list.add(item);
				final BottomDialog bd = new BottomDialog(this, list);
				bd.setOnItemClickListener(new BottomDialog.BottomDialogItemListener() {
					@Override
					public void onItemClick(int position, String name) {
						if (position == 0) {
							StatisticsManager.onEvent(currentActivity, "zhbd-qqjb");
							confirmUnbind(4);
						}
					}
				});
				bd.show();
			}
		}
	}

	/**
	 * Like the other platforms, but when Sina is the login method and expired is true, the tap
	 * re-authorizes directly instead of showing the notice.
	 */
	private void bindSina() {
		final Token token = userAccount.getToken(1);
		if (!token.hasData()) {
			StatisticsManager.onEvent(currentActivity, "zhbd-wbzh");
			authorize(ShareType.SINA);
		} else {
			if (accountHelper.getUserLoginType().equals("sina")) {
				if (expired) {
					authorize(ShareType.SINA);
				} else {
					String mainAccount = userAccount.getMainAccount();
					String message = null;
					if (mainAccount.equals("sina")) {
						message = DynamicLangController.getString(R.string.account_UserSafeActivity_string_13);
					}else{
						message = DynamicLangController.getString(R.string.account_UserSafeActivity_string_14);
					}
					showDialog(message);
				}
			} else {
				final List<BottomDialogItem> list = new ArrayList<BottomDialogItem>();
				// The re-authorize item is added only when expired is true, so the unbind item is
				// at position 1 when expired and at position 0 otherwise; the listener below
				// mirrors this.
				if (expired) {
					final BottomDialogItem item = new BottomDialogItem();
					item.title = DynamicLangController.getString(R.string.account_UserSafeActivity_string_4);
					list.add(item);
				}
				final BottomDialogItem item = new BottomDialogItem();
				item.title = DynamicLangController.getString(R.string.account_UserSafeActivity_string_15);
				list.add(item);

				BottomDialog bd = new BottomDialog(this, list);
				bd.setOnItemClickListener(new BottomDialog.BottomDialogItemListener() {
					@Override
					public void onItemClick(int position, String name) {
						// Example: expired true with position 1 calls unbindAccount right away,
						// without a confirm dialog; expired false with position 0 goes through
						// confirmUnbind(1).
						if (expired) {
							if (position == 0) {
								authorize(ShareType.SINA);
							} else if (position == 1) {
								unbindAccount(1, token);
								StatisticsManager.onEvent(currentActivity, "zhbd-wbjb");
							}
						} else {
							if (position == 0) {
								confirmUnbind(1);
							}
						}
					}
				});
				bd.show();
			}
		}
	}

	/**
	 * 显示是否解绑的dialog
	 * 
	 * @param type
	 */
	private void confirmUnbind(int type) {
		// Type 1 gets the Sina message, a type equal to QQ_ZONE's share type gets the QQ message,
		// and any other type gets the third message. The token is read again when OK is pressed,
		// so the latest stored values are used.
		String msg = null;
		if (type == 1) {
			msg = DynamicLangController.getString(R.string.account_UserSafeActivity_string_18);
		} else if (type == ShareType.QQ_ZONE.getShareType()) {
			msg = DynamicLangController.getString(R.string.account_UserSafeActivity_string_19);
		} else {
			msg = DynamicLangController.getString(R.string.account_UserSafeActivity_string_20);
		}
		final ConfirmDialog dialog = new ConfirmDialog(currentActivity, DynamicLangController.getString(R.string.account_UserSafeActivity_string_2), msg);
		dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

			@Override
			public void onOk() {
				Token token = userAccount.getToken(type);
				unbindAccount(type, token);
			}

			@Override
			public void onCancle() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * A single "change phone" item opens the phone-change web page; the phone argument is not read
	 * inside.
	 */
	private void showChangePhoneDialog(String phone){
		final List<BottomDialogItem> list = new ArrayList<BottomDialogItem>();
		BottomDialogItem item = new BottomDialogItem();
		item.title = getString(R.string.txt_change_phone);
		list.add(item);
		BottomDialog bd = new BottomDialog(this, list);
		bd.setOnItemClickListener(new BottomDialog.BottomDialogItemListener() {
			@Override
			public void onItemClick(int position, String name) {
				if (position == 0) {
					openWebPage();
				}

			}
		});
		bd.show();
	}

	/**
	 * One-button notice shown by changePassword when the account has no password; both callbacks
	 * are empty.
	 */
	private void showNoticeDialog() {
		final ConfirmDialog dialog = new ConfirmDialog(this, DynamicLangController.getString(R.string.account_UserSafeActivity_string_2), DynamicLangController.getString(R.string.account_UserSafeActivity_string_21));
		dialog.setButtonOkText(DynamicLangController.getString(R.string.account_UserSafeActivity_string_22));
		dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

			@Override
			public void onOk() {

			}

			@Override
			public void onCancle() {

			}
		});
		dialog.showOneButton();
	}

	/**
	 * One-button notice whose OK button dismisses it. The bind methods use it when the platform is
	 * the current login method, so no unbind is offered.
	 */
	public void showDialog(String msg) {
		final ConfirmDialog dialog = new ConfirmDialog(currentActivity, DynamicLangController.getString(R.string.account_UserSafeActivity_string_2), msg);
		dialog.setButtonOkText(DynamicLangController.getString(R.string.account_UserSafeActivity_string_5));
		dialog.showOneButton();
		dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

			@Override
			public void onOk() {
				dialog.dismiss();
			}

			@Override
			public void onCancle() {

			}
		});
		dialog.show();
	}

	/**
	 * The statistics event is logged on every tap. A logged-out user is sent to login; a user with
	 * a password gets the reset page, and one without gets the notice.
	 */
	private void changePassword() {
		StatisticsManager.onEvent(this, "zhaq-mm");
		if (isLoggedIn()) {
			AccountController accountController = AccountController.getInstance();
			Context context = getApplicationContext();
			if (accountController.hasPassword(context)) {
				PasswordWebController.getInstance().openResetPage(context);
			} else {
				showNoticeDialog();
			}
		} else {
			LoginActivity.enterActivity(this);
		}
	}

	/**
	 * 打开链接
	 */
	private void openWebPage() {
		// The URL comes from AccountApi.phoneChange and is opened with the application context,
		// using the page's own title.
		String url = AccountApi.phoneChange.getUrl();
		WebViewParams params = WebViewParams.newBuilder().withUrl(""+url).withUseWebTitle(true).build();
		WebViewActivity.enterActivity(getApplicationContext(), params);
	}

	/**
	 * 解绑
	 * 
	 * @param type
	 * @param token
	 */
	private void unbindAccount(final int type, final Token token) {
		// The request runs as a TaskGroupHelper task that shows the string_16 message. onExcute
		// builds the request and onFinish applies its result.
		TaskGroupHelper.addTaskForOtherIoMsg(this, false,
                DynamicLangController.getString(R.string.account_UserSafeActivity_string_16), new TaskGroupHelper.TaskCallback() {

					@Override
					public Object onExcute() {
						String uid = null;
						// Example: a WeChat token with unionid "u1" sends "u1"; QQ, Sina, or
						// WeChat without a unionid send String.valueOf(token.uid).
						if (type == 2 && !StringUtils.isEmpty(token.unionid)) {
							uid = String.valueOf(token.unionid);
						} else {
							uid = String.valueOf(token.uid);
						}
						return AccountManager.getInstance().checkPlatformAccount(currentActivity, type, uid);
					}

					@Override
					public void onFinish(Object result) {
						// The result is cast to HttpResult. On failure the label, the token and
						// expired stay as they were, and nothing is shown.
						if (AccountHttpManager.isSuccess((HttpResult) result)) {
							expired = false;

							ToastUtils2.showToastSafe(currentActivity, DynamicLangController.getString(R.string.account_UserSafeActivity_string_17));
							if (type == 4) {
								qqText.setText("");
							} else if (type == 1) {
								sinaText.setText("");
							} else if (type == 2) {
								wechatText.setText("");
							}
							// After the stored token is cleared, the next tap on that row finds no
							// data and starts authorization instead of offering to unbind.
							token.clear(currentActivity);
						}

					}
				});
	}

	@Override
	public void onClick(View v) {
		// When already logged in, this row does nothing; edit_rl_account_safe opens the
		// account-safety screen instead.
		if (v.getId() == R.id.rl_account_safe) {
			if (!isLoggedIn()) {
				LoginActivity.enterActivity(this);
			}
		} else if (v.getId() == R.id.edit_rl_password) {
			changePassword();
		} else if (v.getId() == R.id.edit_rl_wechat) {
			bindWechat();
		} else if (v.getId() == R.id.edit_rl_qq) {
			bindQq();
		} else if (v.getId() == R.id.edit_rl_sina) {
			bindSina();
		} else if (v.getId() == R.id.edit_rl_phone) {
			bindPhone();
		} else if (v.getId() == R.id.rl_phone_sale_bind) {
			bindPhone();
		} else if (v.getId() == R.id.edit_rl_account_safe) {
			AccountSafeActivity.enterActivity(getApplicationContext());
		} else if (v.getId() == R.id.edit_rl_logout_account) {
			// The logout row opens FeedBackActivity with false instead of logging out directly.
			FeedBackActivity.start(activity, false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the listener registration made in onCreate, together with the controller's event
		// registration.
		loginController.unregisterEvents();
		ExtendOperationDispatcher.getInstance().removeListener(this);
	}

	@Override
	public void excuteExtendOperation(int operation, Object data) {
		// Only operation -12440 reruns initLogic, which redraws the labels and refreshes binding
		// info again; other operations are ignored.
		if (operation == -12440) {
			initLogic();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPhoneBindEvent(ChatDataManager event) {
		refreshBindInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time the screen resumes, the login controller is asked to dismiss its dialog after
		// a delay.
		loginController.dismissDialogDelayed();
	}
}
