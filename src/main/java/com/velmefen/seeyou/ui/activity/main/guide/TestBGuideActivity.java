/*
 * Guide screen that shows a swipeable ViewPager of intro and ad pages and offers several ways into
 * login. onCreate builds the UI in a fixed order: the login controller first, then the begin-login
 * buttons, then initViews, where initIndicator fills the pages list before the adapter is created
 * from it, and last setListener, which needs both the pager and the controller. A WheelTimeHandler
 * holds the activity weakly; once a message is queued it reschedules itself every 2000 ms and
 * advances the pager only while its running flag is set, and scroll-state changes, onPause and
 * onResume toggle that flag. Clicks on the SSO and begin-login views are routed through
 * AspectJFix.aroundOnClick, and union login results arrive as FlagHolder events.
 */
package com.velmefen.seeyou.ui.activity.main.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.account.unionlogin.UnionLoginBean;
import com.velmefen.seeyou.account.unionlogin.FlagHolder;
import com.velmefen.seeyou.controller.SeeyouLauncher;
import com.velmefen.seeyou.ui.activity.guide.GuideLoginActivity;
import com.velmefen.seeyou.ui.activity.main.identify.IDentifyActivity;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginThirdController;
import com.velmefen.seeyou.ui.activity.user.login.controller.UnionLoginController;
import com.velmefen.seeyou.ui.application.ApplicationController;
import com.velmefen.seeyou.ui.application.SeeyouApplication;
import com.velmefen.seeyou.util_seeyou.SeeyouSettingsHelper;
import com.quavolix.crsdk.manager.CRGobalMananger;
import com.oblatia.app.common.door.DoorUtil;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.util.ActivityNavigator;
import app.AppContextHolder;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsAgent;
import com.oblatia.framework.ui.dynamiclang.LanguageUtil;
import com.velmefen.seeyou.ui.activity.version.VersionController;
import com.oblatia.framework.ui.views.YiPageIndicator;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.ScreenUtils;
import com.oblatia.sdk.core.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TestBGuideActivity extends TorneViaActivity implements View.OnClickListener, View.OnTouchListener {

	private static final String TAG = "TestBGuideActivity";

	/**
	 * Extra key under which both factory methods store the show_identify flag.
	 */
	private static final String SHOW_IDENTIFY_KEY = "show_identify";

	private static final int twentyDp = ScreenUtils.dp2px(SeeyouApplication.getContext(), 20.0f);

	/**
	 * Starts the guide directly; FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the
	 * application, launch it.
	 */
	public static void enterActivity(Context context, boolean show_identify) {
		Intent intent = new Intent();
		intent.setClass(context, TestBGuideActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(SHOW_IDENTIFY_KEY, show_identify);
		context.startActivity(intent);
	}

	/**
	 * Builds the same intent without starting it, and adds FLAG_ACTIVITY_CLEAR_TOP so that if an
	 * instance is already in the task, the activities above it are closed rather than another copy
	 * being stacked on top.
	 */
	public static Intent getIntent(Context context, boolean show_identify) {
		Intent intent = new Intent();
		intent.setClass(context, TestBGuideActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(SHOW_IDENTIFY_KEY, show_identify);
		return intent;
	}

	/**
	 * 定时翻页
	 */
	private WheelTimeHandler handler;

	/**
	 * 当前滚动到第几页
	 */
	private int currentPosition;

	private ViewPager viewPager;

	private YiPageIndicator pageIndicator;

	private List<View> pages;

	private GuideViewPageDotAdapter dotAdapter;

	/**
	 * X position in pixels of the last ACTION_DOWN on the pager; onTouch compares later MOVE
	 * positions against it with a 100-pixel leftward threshold.
	 */
	private int touchDownX = 0;

	@Override
	public int getLayoutId() {
		return R.layout.introduction_layout_test_b;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to SocialService as well, so share or third-party login flows
		// started from this screen receive their results.
		SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the insert manager's skip flag before any UI is built.
		CRGobalMananger.getInstance().getInsertCRManager().setSkipInsertAD(true);
		// Created before initUI, so the pager's scroll-state callbacks and onResume find a handler
		// to toggle.
		handler = new WheelTimeHandler(this);
		initUI();
		// Requested after the UI exists; both the denied and the granted callback call
		// onPermissionsDone, so the screen continues either way.
		requestStoragePermissions();
	}

	private void requestStoragePermissions(){
		// The constant-first equals tolerates a null channel; channel "201" also asks for
		// READ_PHONE_NUMBERS, and every other channel gets only storage and phone state.
		if ("201".equals(ChannelUtil.getChannel(getApplicationContext()))){
			requestPermissions(this,new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE","android.permission.READ_PHONE_NUMBERS"}, true, new PermissionCallback(){

				@Override
				public void onDenied(String s) {
					onPermissionsDone();
				}

				@Override
				public void onGranted() {
					onPermissionsDone();
				}
			});
		} else {
			requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
					"android.permission.READ_PHONE_STATE"}, true, new PermissionCallback() {

				@Override
				public void onDenied(String s) {
					onPermissionsDone();
				}

				@Override
				public void onGranted() {
					onPermissionsDone();
				}
			});
		}

	}


	/**
	 * Static nested handler that reaches the activity through a WeakReference, so queued messages
	 * do not keep a finished activity reachable.
	 */
	private static class WheelTimeHandler extends Handler {
		/**
		 * Gates only the page advance; messages are still rescheduled while it is false.
		 */
		private boolean running = false; // 定时循环播放
		private WeakReference<TestBGuideActivity> activityRef;

		WheelTimeHandler(TestBGuideActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		public boolean isRunning() {
			return running;
		}

		public void scheduleNext() {
			// Posts message 1 to run 2000 ms later; handleMessage does not check the what value.
			sendEmptyMessageDelayed(1, 2000);
			LogUtils.debug(TAG, "WheelTimeHandler execute...");
		}

		@Override
		public void handleMessage(Message msg) {
			TestBGuideActivity activity = activityRef.get();
			// Once the activity has been collected, no new message is posted, so the loop ends on
			// its own.
			if (activity != null) {
				if (running) {
					activity.scrollToNextPage();
				}
				// Rescheduled whether or not running is set, so pausing skips page changes but
				// keeps the 2000 ms tick alive.
				scheduleNext();
			}
		}

		public void setRunning(boolean running) {
			this.running = running;
		}
	}

	/**
	 * Cycles currentPosition through 0, 1 and 2. The modulo runs before setCurrentItem and the
	 * increment runs after it, so a value of 3 left by the previous tick wraps back to page 0.
	 */
	private void scrollToNextPage() {
		if (handler != null && handler.isRunning() && viewPager != null) {
			// Example: currentPosition 2 shows page 2 and becomes 3; the next tick reduces 3 to 0,
			// shows page 0 and stores 1.
			currentPosition %= 3;
			viewPager.setCurrentItem(currentPosition);
			currentPosition++;
		}
	}

	private void initUI() {
		titleBarCommon.setCustomTitleBar(-1);

		/**
		 * 登录模块
		 */
		ssoLoginView = findViewById(R.id.login_iv_sso);
		// Must come before setListener, which calls initView on the controller.
		initLoginController();
		// Reads the last union account to choose which begin-login texts are visible.
		initLoginButtons();

		/**
		 * 初始化Viewpager
		 */
		initViews();
		// Runs after initViews because it attaches listeners to viewPager and pageIndicator, and
		// those fields are only assigned there.
		setListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the flag and the queued messages before nulling the handler keeps a pending
		// tick from scrolling a torn-down pager.
		handler.setRunning(false);
		handler.removeCallbacksAndMessages(null);
		handler = null;
		// Lets the login controller drop its event registrations.
		loginController.unregisterEvents();
		pages.clear();
		dotAdapter = null;
		// The touch listener is removed before the pager reference is dropped; scrollToNextPage
		// and setAutoScrollEnabled null-check these fields.
		viewPager.setOnTouchListener(null);
		viewPager = null;
		pageIndicator = null;
	}

	@Override
	public void onClick(View v) {
		// The click runs through AspectJFix.aroundOnClick with this JoinPoint. Any Throwable it raises is
		// rethrown as is, not wrapped.
		try {
			// Builds the runtime join point from the static part, with this activity as both this
			// and target and the clicked view as the only argument.
			JoinPoint jp = Factory.makeJP(joinPoint, this, this, v);
			AspectJFix dispatcher = AspectJFix.getInstance();
			Object[] args = {this, v, jp};
			dispatcher.aroundOnClick(new GuideActivityClickClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Click handling for this activity: only login_iv_sso is acted on, every other id is ignored,
	 * and any Exception from the login path is printed rather than propagated.
	 */
	static final void onSsoClickAdvice(TestBGuideActivity activity, View v, JoinPoint joinPoint) {
		try {
			switch (v.getId()) {
				case R.id.login_iv_sso:
					activity.onSsoLoginClicked();
					return;
				default:
					return;
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the Seeyou activity through SeeyouLauncher when the guide should be shown, otherwise
	 * moves on through goToNextPage, then closes this screen.
	 */
	private void finishGuide(){
		if (ApplicationController.getInstance().shouldShowGuide(getApplicationContext())){
			SeeyouLauncher.startSeeyouActivity(AppContextHolder.getContext());
		} else {
			goToNextPage();
		}
		finish();
	}

	private void onPermissionsDone(){
		if (VersionController.getInstance().isUpdateAvailable()) {
		}
	}

	/**
	 * Appends one page per cached ad, and only when shouldShowBindApp holds. Ads whose file flag
	 * is false get no page but stay in the list that is saved.
	 */
	private void addAdPages() {
		if (ApplicationController.getInstance().shouldShowBindApp(AppContextHolder.getContext())) {
			final List<GuideADModel> models = GuideManager.getInstance().getCachedGuideAds(AppContextHolder.getContext());
			if (models != null && models.size() > 0) {
				for (int i = 0; i < models.size(); i++) {
					final GuideADModel model = models.get(i);
					if (ApplicationController.getInstance().getFileFlag(AppContextHolder.getContext(), model.images)) {
						// Each displayed ad starts selected; the flag is persisted by saveGuideAds
						// after the loop.
						model.bSelected = true;
					} else {
						continue;
					}

					LayoutInflater inflater = ViewFactory.getInstance(getApplicationContext()).getLayoutInflater();
					View view = inflater.inflate(R.layout.view_ad, null);

					LoaderImageView mBgImg = (LoaderImageView) view.findViewById(R.id.iv_app_bg);
					// The image is loaded only when the images string is non-empty, sized to the
					// full screen, with a placeholder shown while it loads.
					if (!StringUtils.isEmpty(model.images)) {
						ImageOptions options = new ImageOptions();
						options.placeholder = R.drawable.apk_quavolix_four;
						options.animated = false;
						options.width = ScreenUtils.getScreenWidth( AppContextHolder.getContext());
						options.height = ScreenUtils.getScreenHeight( AppContextHolder.getContext());
						ImageLoader.getInstance().displayImage(getApplicationContext(), mBgImg, model.images, options, null);
					}

					final TextView tvSelect = (TextView) view.findViewById(R.id.tvSelect);
					// Every listener shares the same models list, so a toggle on one page saves
					// the selections of all ads.
					tvSelect.setOnClickListener(new TestBGuideAdSelectClickListener(this, model, tvSelect, models));

					pages.add(view);
				}
				// Saves the whole list, including the bSelected marks set above, even when no ad
				// page was added.
				GuideManager.getInstance().saveGuideAds(models, AppContextHolder.getContext());
			}
		}
	}

	private View ssoLoginView;

	private LoginThirdController loginController;

	private void setListener() {

		/**
		 * viewPager翻页监听
		 */
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				// Dragging pauses auto-advance, while idle and settling resume it, so the timer
				// only stops while a finger moves the pager.
				switch (state) {
					case ViewPager.SCROLL_STATE_IDLE:
						setAutoScrollEnabled(true);
						break;
					case ViewPager.SCROLL_STATE_DRAGGING:
						setAutoScrollEnabled(false);
						break;
					case ViewPager.SCROLL_STATE_SETTLING:
						setAutoScrollEnabled(true);
						break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				try {
					// Keeps the indicator's current page in step with the selected pager page; an
					// exception here is printed and the indicator is hidden.
					pageIndicator.setCurrentPage(position);
					if (position == pages.size() - 1) {
						pageIndicator.setVisibility(View.INVISIBLE);
					} else {
						pageIndicator.setVisibility(View.INVISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					pageIndicator.setVisibility(View.INVISIBLE);
				}
			}
		});

		/**
		 * 登录
		 */
		loginController.initView(6);
		// Clicks on the SSO view go to this activity's onClick.
		ssoLoginView.setOnClickListener(this);
	}

	private void initLoginController() {
		// Login type 6 is set here and passed again to initView in setListener.
		loginController = new LoginThirdController(this, false);
		loginController.setLoginCallback(null);
		loginController.setLoginType(6);
	}


	/**
	 * Null-checked because onDestroy sets handler to null.
	 */
	private void setAutoScrollEnabled(boolean isEnabled) {
		if (handler != null) {
			handler.setRunning(isEnabled);
		}
	}

	/**
	 * Shows the previous union account's name when UnionLoginController has a last bean, otherwise
	 * the plain begin text. The button's behaviour follows the same flag.
	 */
	private void initLoginButtons() {
		View mBtnBeginLogin = findViewById(R.id.ll_btn_begin_login);
		final TextView beginView = (TextView) findViewById(R.id.tv_guide_b_begin);
		final TextView thisLoginTagView = (TextView) findViewById(R.id.tv_guide_b_thislogin_tag);
		final TextView lastLoginNameView = (TextView) findViewById(R.id.tv_guide_b_last_login_name);

		final UnionLoginBean bean = UnionLoginController.getInstance().getLastAccount();
		// A non-null last account selects the returning-user texts; null shows only the begin
		// text.
		boolean isLastUnionAccount = (bean != null);
		if (isLastUnionAccount) {
			thisLoginTagView.setVisibility(View.VISIBLE);
			lastLoginNameView.setVisibility(View.VISIBLE);
			// The account name is formatted into the guide_b_last_login string.
			lastLoginNameView.setText(getString(R.string.guide_b_last_login, bean.mAccountName));
			beginView.setVisibility(View.GONE);

			// Recorded only when the last-account name is shown.
			StatisticsAgent.onEvent(AppContextHolder.getContext(), "b_yczhdl_cx");
		} else {
			thisLoginTagView.setVisibility(View.GONE);
			lastLoginNameView.setVisibility(View.GONE);
			beginView.setVisibility(View.VISIBLE);
		}
		// The listener gets the same flag and bean, so its click path matches the texts chosen
		// here.
		mBtnBeginLogin.setOnClickListener(new UnionLoginClickListener(this, isLastUnionAccount,bean));
	}

	/**
	 * 跳转到下个页面
	 */
	private void goToNextPage() {
		Context mContext = getApplicationContext();
		// The union_login door picks the next screen: GuideLoginActivity when it is open,
		// IDentifyActivity otherwise.
		if (DoorUtil.isOpen(mContext,"union_login",true)){
			ActivityNavigator.startActivity(mContext, GuideLoginActivity.class);
		} else {
			ActivityNavigator.startActivity(mContext, IDentifyActivity.class);
		}
		finish();
	}

	private void onSsoLoginClicked() {
		// Records the SSO click statistic before opening the login page.
		EventReporter.getInstance().recordStatistic(AppContextHolder.getContext(), "b_zcdlfs", -323, LanguageUtil.getString(R.string.app_TestBGuideActivity_string_5));
		goToLoginPage();
	}

	/**
	 * 进入默认登录页
	 */
	private void goToLoginPage() {
		// Opens the login page set to enter main afterwards, with union login hidden and marked as
		// coming from the guide; the guide then finishes.
		LoginConfig loginConfig = new LoginConfig();
		loginConfig.bEnterMain = true;
		loginConfig.hideUnionLogin = true;
		loginConfig.isFromGuide = true;
		LoginActivity.enterActivity(getApplicationContext(), loginConfig);
		finish();
	}

	// ViewPage配置
	private void initViews() {
		pageIndicator = (YiPageIndicator) findViewById(R.id.Indicator);
		// Must run first: it creates and fills pages, which the adapter below wraps.
		initIndicator();
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// Keeps one page on each side of the current one in memory.
		viewPager.setOffscreenPageLimit(1);
		dotAdapter = new GuideViewPageDotAdapter(pages);
		// onTouch always returns false, so the pager still handles the swipe itself.
		viewPager.setOnTouchListener(this);
		viewPager.setAdapter(dotAdapter);

		// Clears the show-guide setting once the pager is set up.
		SeeyouSettingsHelper.getInstance(getApplicationContext()).setShowGuide(false);
	}

	// 指示器配置
	private void initIndicator() {
		// Page order depends on shouldShowGuide. When it is false, view1_test_abc comes first and
		// the ads follow; when it is true, the ads come first and view1_old is last. Example with
		// two flagged ads and shouldShowGuide true: ads at 0 and 1, view1_old at 2, and
		// setTotalPage(3).
		pages = new ArrayList<View>();
		if (!ApplicationController.getInstance().shouldShowGuide(AppContextHolder.getContext())) {
			StatisticsAgent.onEvent(AppContextHolder.getContext(), "xyhyd");
			LayoutInflater inflater = ViewFactory.getInstance(getApplicationContext()).getLayoutInflater();
			View view = inflater.inflate(R.layout.view1_test_abc, null);
			pages.add(view);
		} else {
			addAdPages();
			LayoutInflater inflater = ViewFactory.getInstance(getApplicationContext()).getLayoutInflater();
			View view = inflater.inflate(R.layout.view1_old, null);
			pages.add(view);
			pageIndicator.setVisibility(View.INVISIBLE);
			pageIndicator.setTotalPage(pages.size());
			pageIndicator.setCurrentPage(0);
			// Only this branch passes true as the first point option; both branches leave the
			// indicator invisible.
			pageIndicator.setPointOptions(true,false);
			pageIndicator.setPointColors(getResources().getColor(R.color.guide_unchecked_circular_color), getResources().getColor(R.color.red_b));
			pageIndicator.refresh();
			return;
		}
		addAdPages();
		pageIndicator.setVisibility(View.INVISIBLE);
		pageIndicator.setTotalPage(pages.size());
		pageIndicator.setCurrentPage(0);
		pageIndicator.setPointOptions(false,false);
		pageIndicator.setPointColors(getResources().getColor(R.color.guide_unchecked_circular_color), getResources().getColor(R.color.red_b));
		pageIndicator.refresh();
	}

	// 手势监听
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only tracks the gesture; returning false leaves every event to the pager.
		try {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Stores the down position for the MOVE comparison.
					touchDownX = (int) event.getX();
					break;
				case MotionEvent.ACTION_MOVE:
					if (ApplicationController.getInstance().shouldShowGuide(getApplicationContext())) {
						if (touchDownX - event.getX() > 100f) {
							int currentPage = pageIndicator.getCurrentPage();
							int totalCount = pages.size();
						}
					} else {
						if (touchDownX - event.getX() > 100f) {
							int currentPage = pageIndicator.getCurrentPage();
							int totalCount = pages.size();
						}
					}
					break;
				default:
					break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Auto-advance stays off while the screen is paused.
		setAutoScrollEnabled(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resuming dismisses the controller's dialog after a delay and turns auto-advance back on.
		loginController.dismissDialogDelayed();
		setAutoScrollEnabled(true);
	}

	/**
	 * Runs on the main thread for each FlagHolder event: a false flag falls back to the login
	 * page, and a true flag closes the guide.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUnionLoginEvent(FlagHolder event) {
		if (!event.getFlag()) {
			onUnionLoginFailed();
		} else {
			finish();
		}
	}

	private void onUnionLoginFailed() {
		goToLoginPage();
	}

	/**
	 * Called from UnionLoginClickListener. It requests union login for the bean with this
	 * activity, then reports a dl event whose single key and value come from localized strings.
	 */
	final void loginWithUnionAccount(UnionLoginBean bean) {
		UnionLoginController.getInstance().requestUnionLogin(this, bean);

		HashMap<String, String> maps = new HashMap<>();
		String key = LanguageUtil.getString(R.string.app_TestBGuideActivity_string_3);
		String value = LanguageUtil.getString(R.string.app_TestBGuideActivity_string_4);
		maps.put(key, value);
		StatisticsAgent.onEventWithParams(getApplicationContext(), "dl", maps);
	}

	// rethrows whatever the click aspect throws without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast to T is erased, so the original Throwable, checked or not, is thrown
		// unchanged; the RuntimeException return type only lets callers write throw.
		throw (T) thrown;
	}

    /**
     * Static description of onClick, built once when the class initializes and reused by every
     * click.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    static {
        initJoinPoint();
    }
    private static void initJoinPoint() {
        Factory factory = new Factory("TestBGuideActivity.java", TestBGuideActivity.class);
        // Registers onClick(View v) as a method-execution join point under this source name.
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.main.guide.TestBGuideActivity", "android.view.View", "v", "", "void"), 547);
    }
}
