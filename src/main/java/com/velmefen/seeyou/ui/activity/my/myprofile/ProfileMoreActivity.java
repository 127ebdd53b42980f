/*
 * Shows and edits the user's profile details: level, birthday, height, marriage status and city,
 * plus hospital in the pregnancy-baby mode only. onCreate binds the views, fills them from
 * DataSaverPrefs and may open the dialog named by jumpStatus. Row clicks pass through AspectJFix
 * into onClick_aroundBody1, which opens a dialog or another screen. A birthday pick is kept in
 * birthdayCalendar and is stored only on leaving, when the back key or the title bar calls
 * saveBirthdayAndFinish. Height is stored as soon as its dialog is confirmed. Helper classes in
 * this package write results back into the package-visible fields saver, marryHint and cityHint.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppContextHolder;
import app.callback2.SelectionListener;

import com.velmefen.seeyou.account.controller.AddressController;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.protocol.HomePageProtocol;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.my.myprofile.city.MyCityActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.myhospital.HospitalActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.myhospital.HospitalProvinceActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.myhospital.HospitalSetEvent;
import com.velmefen.seeyou.ui.activity.my.myprofile.myhospital.HospitalUiConfig;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.controller.UserNameManager;
import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.dialog.bottom.HeightDialog;
import com.velmefen.seeyou.util_seeyou.ApiEndpoint;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.circle.R;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.RankView;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.period.base.event.BirthDayChangeEvent;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人设置页
 */
public class ProfileMoreActivity extends TorneViaActivity implements View.OnClickListener {

    private static final String TAG = "ProfileMoreActivity";
    private static final String EMPTY_KEY = "";

    private RelativeLayout levelLayout;
    private TextView levelHint;
    private RankView rankView;
    private AccountHelper accountUtil;
    /**
     * Chooses a dialog to open just after entry: 1 opens the birthday dialog, 2 the height dialog,
     * and any other value opens none. It is read in initLogic.
     */
    @ActivityProtocolExtra("jumpStatus")
    private int jumpStatus;

    /**
     * Preferences store, assigned in initLogic. MarriageChangeCallback also uses it, so it is null
     * until onCreate has run.
     */
    DataSaverPrefs saver;
    /**
     * Working birthday. It starts at the current time, is replaced by the stored birthday when
     * that parses, and changes with each accepted dialog pick. Its fields seed the date dialog.
     */
    Calendar birthdayCalendar;
    /**
     * Storage format for birthdays, with unpadded month and day: June 15 1990 becomes "1990-6-15".
     * The comparison with the stored string in saveBirthdayAndFinish depends on this exact format.
     */
    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat simpleDateFormatData = new SimpleDateFormat(
            "yyyy-M-d");

    private TextView birthdayHint;
    private TextView heightHint;
    TextView marryHint;
    TextView cityHint;

    private RelativeLayout hospitalLayout;
    private TextView hospitalHint;
    private HeightDialog heightDialog;

    /**
     * Sent as public_info with every birthday event. It comes from the intent extra and is 2 when
     * the extra is absent, as with getNotifyIntent.
     */
    private int sourceCode;

    /**
     * True once a stored birthday exists or the user accepts a date. While it is false,
     * saveBirthdayAndFinish never writes a birthday.
     */
    private boolean birthdaySet;

    /**
     * Static join point describing onClick. ajc$preClinit builds it once, and each click passes it
     * to AspectJFix.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }


    /**
     * Can start the page from any context, hence FLAG_ACTIVITY_NEW_TASK. The value is stored under
     * EMPTY_KEY, the key initLogic reads into sourceCode, not into the jumpStatus field.
     */
    public static void enterActivity(Context context, int jumpStatus) {
        Intent intent = new Intent();
        intent.putExtra(EMPTY_KEY, jumpStatus);
        intent.setClass(context, ProfileMoreActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The intent carries no extras, so initLogic falls back to sourceCode 2.
     */
    public static Intent getNotifyIntent(Context context) {
        Intent intent = new Intent(context, ProfileMoreActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    /**
     * Binds the views that initLogic later fills, so it must run before initLogic.
     */
    private void initUI() {
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ProfileMoreActivity_string_2));
        titleBarCommon.setLeftAndRightClickListeners(new TitleBarBackListener(this), null);
        levelLayout = (RelativeLayout) findViewById(R.id.rl_level);
        levelHint = (TextView) findViewById(R.id.tv_level_hint);
        rankView = (RankView) findViewById(R.id.ivRank);
        birthdayHint = (TextView) findViewById(R.id.tv_birthday_hint);
        birthdayHint.requestFocus();
        heightHint = (TextView) findViewById(R.id.tv_height_hint);
        marryHint = (TextView) findViewById(R.id.tv_marry_hint);
        cityHint = (TextView) findViewById(R.id.tv_city_hint);
        hospitalLayout = (RelativeLayout) findViewById(R.id.rl_hospital);
        hospitalHint = (TextView) findViewById(R.id.tv_hospital_hint);

        // The hospital row is shown only when the calendar module's current model equals its
        // pregnancy-baby value. Only the visible case logs a statistics event.
        if (ProtocolInterpreter.getDefault().create(
                CalendarRouterProtocol.class).getIdentifyModelValue() == ProtocolInterpreter
                .getDefault().create(CalendarRouterProtocol.class)
                .getIdentifyModelValue_PREGNANCY_BABY()) {
            hospitalLayout.setVisibility(View.VISIBLE);
            StatisticsManager.onEvent(getApplicationContext(),
                    "gdzl-fcyy");
        } else {
            hospitalLayout.setVisibility(View.GONE);
        }

        setListener();
        // The address is fetched only when the stored sync flag is set.
        if (DataSaverPrefs.getInstance(getApplicationContext())
                .isUserAddressSync())
            UserNameManager.getInstance().fetchAddress(this);
    }

    private void setListener() {
        levelLayout.setOnClickListener(this);
        findViewById(R.id.rl_birthday).setOnClickListener(this);
        findViewById(R.id.rl_height).setOnClickListener(this);
        findViewById(R.id.rl_marry).setOnClickListener(this);
        findViewById(R.id.rl_city).setOnClickListener(this);
        hospitalLayout.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        saveBirthdayAndFinish();
    }

    /**
     * Common exit for the back key and the title bar back button.
     */
    final void saveBirthdayAndFinish() {
        try {
            // The birthday is saved only if it was set and its formatted string differs from the
            // stored one. Only in that case is BirthDayChangeEvent posted.
            if (birthdayCalendar != null && birthdaySet) {
                String birthdayString = simpleDateFormatData
                        .format(birthdayCalendar.getTime());
                if (!StringUtils.isEqual(birthdayString,
                        saver.getAccountStringA())) {
                	saver.saveBirthday(birthdayString);
                    EventBus.getDefault().post(new BirthDayChangeEvent());
                }

            }
            // User sync and operation -404 run on every exit, whether or not the birthday changed.
            UserSyncManager.getInstance().syncUser();
            ExtendOperationDispatcher.getInstance().dispatch(
                    -404, "");

            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Click handling that onClick routes through AspectJFix. It picks the action by the clicked
     * view's id, and unlisted ids do nothing.
     */
    static final void onClick_aroundBody1(final ProfileMoreActivity profileMoreActivity, final View view, final JoinPoint joinPoint) {
        int id = view.getId();
        if (id == R.id.rl_level) {
            // The level and hospital rows need a login. Without one, the login screen opens and
            // nothing else happens.
            if (!profileMoreActivity.isLoggedIn()) {
                LoginActivity.enterActivity(profileMoreActivity);
                return;
            }
            StatisticsManager.onEvent(profileMoreActivity,
                    "gdzl-wddj");
            WebViewActivity.enterActivity(profileMoreActivity
                            .getApplicationContext(),
                    WebViewParams.newBuilder()
                            .withUrl(ApiEndpoint.userRank.getUrl())
                            .withTitle(
                                    DynamicLangController.getPluginString(R.string.Seeyou_Mine_ProfileMoreActivity_string_6))
                            .withIgnoreNight(false).withUseWebTitle(false)
                            .withRefresh(false).build());
        } else if (id == R.id.rl_marry) {
            StatisticsManager.onEvent(profileMoreActivity,
                    "gdzl-hyzk");
            // Passes the current isAccountFlagA value to the marriage screen.
            // MarriageChangeCallback receives the new choice.
            MarriageActivity.doIntent(profileMoreActivity
                            .getApplicationContext(),
                    profileMoreActivity.saver.isAccountFlagA(),
                    new MarriageChangeCallback(profileMoreActivity));
        } else if (id == R.id.rl_birthday) {
            StatisticsManager.onEvent(profileMoreActivity,
                    "gdzl-sr");
            profileMoreActivity.showBirthdayDialog();
        } else if (id == R.id.rl_height) {
            StatisticsManager.onEvent(profileMoreActivity,
                    "gdzl-sg");
            profileMoreActivity.showHeightDialog();
        } else if (id == R.id.rl_city) {
            // 选择城市
            StatisticsManager.onEvent(profileMoreActivity,
                    "gdzl-cs");
            // CityActivityFinishListener rereads the city when the picker closes.
            MyCityActivity.enterActivity(profileMoreActivity,
                    new CityActivityFinishListener(profileMoreActivity));
        } else if (id == R.id.rl_hospital) {
            if (!profileMoreActivity.isLoggedIn()) {
                LoginActivity.enterActivity(profileMoreActivity);
                return;
            }
            StatisticsManager
                    .onEvent(profileMoreActivity.getApplicationContext(),
                            "gdzl-djfcyy");
            int mProvinceId = DataSaverPrefs.getInstance(
                    profileMoreActivity.getApplicationContext())
                    .getAccountIntE();
            // A stored province id above zero goes straight to that province's hospital list in
            // same-city mode. Zero or a negative id asks for a province first.
            if (mProvinceId > 0) {
                HospitalUiConfig config = new HospitalUiConfig();
                config.isSameCity = true;
                HospitalActivity.enterActivity(profileMoreActivity,
                        mProvinceId, config, null);
            } else {
                HospitalProvinceActivity
                        .enterActivity(profileMoreActivity);
            }
        }
    }

    /**
     * Called from the static initializer, so ajc$tjp_0 exists before any click.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("ProfileMoreActivity.java",
                ProfileMoreActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.velmefen.seeyou.ui.activity.my.myprofile.ProfileMoreActivity", "android.view.View", "v", "",
                        "void"), 287);
    }

    /**
     * Packs this activity, the view and a join point into a ProfileMoreAClosure for
     * AspectJFix.aroundOnClick. The actual handling sits in onClick_aroundBody1.
     */
    @Override
    public void onClick(View view) {
        try {
            AspectJFix.getInstance()
                    .aroundOnClick(new ProfileMoreAClosure(new Object[]{this, view, Factory.makeJP(ajc$tjp_0, this, this, view)}).linkClosureAndJoinPoint(69648));

        } catch (Throwable throwable) {
            // Any Throwable, checked or not, leaves unchanged through rethrow's unchecked cast.
            // The return type only lets this be written as a throw.
            throw rethrow(throwable);
        }
    }


    @Override
    public int getLayoutId() {

        return R.layout.layout_profile_more;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass runs first. initUI must come before initLogic, because initLogic writes
        // into the views initUI finds.
        super.onCreate(savedInstanceState);
        initUI();
        initLogic();
        AddressController.getInstance()
                .initDatabase(getApplicationContext());
    }


    /**
     * Display format for the birthday, built from a localized pattern string when the activity is
     * constructed, before onCreate runs.
     */
    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat simpleDateFormatUI = new SimpleDateFormat(
            DynamicLangController.getPluginString(R.string.Seeyou_Mine_ProfileMoreActivity_string_1));


    private void initLogic() {
        try {
            // Reads the same key that enterActivity writes, defaulting to 2.
            sourceCode = getIntent().getIntExtra(EMPTY_KEY, 2);
            saver = DataSaverPrefs
                    .getInstance(getApplicationContext());
            accountUtil = AccountHelper.getInstance(this);


            // Has its own try so that a stored birthday that fails to parse still lets the rest of
            // the page fill.
            try {
                birthdayCalendar = (Calendar) Calendar.getInstance().clone();
                String lastBirthday = saver.getAccountStringA();
                if (!StringUtils.isEmpty(lastBirthday)) {
                    // Set before parsing, so any non-empty stored string marks the birthday as
                    // set.
                    birthdaySet = true;
                    Date date = simpleDateFormatData.parse(lastBirthday);
                    birthdayCalendar.setTime(date);
                    birthdayHint.setText(simpleDateFormatUI.format(birthdayCalendar
                            .getTime()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            float height = saver.getAccountFloatB();
            // Zero or less leaves the height text as laid out. For example, 165.5 shows "165.5CM",
            // the form saveHeight later parses.
            if (height > 0) {
                heightHint.setText(height + "CM");
            }
            Logger2.log(TAG, "mSaver.isUserMerried():" + saver.isAccountFlagA());
            marryHint.setText(DynamicLangController.getPluginString(saver.isAccountFlagA() ? R.string.Seeyou_Mine_ProfileMoreActivity_string_3
                    : R.string.Seeyou_Mine_ProfileMoreActivity_string_4));
            String city = saver.getAccountStringB();
            if (!StringUtils.isEmpty(city)) {
                cityHint.setText(city);
            }
            // Set without the emptiness check that the city text gets.
            hospitalHint.setText(saver.getAccountStringE());
            if (!isLoggedIn()) {
                levelHint.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ProfileMoreActivity_string_5));
            } else {
                levelHint.setText("LV" + accountUtil.getUserRank());
            }
            // The dialog opens 200 ms later through a post on levelHint, not inside onCreate
            // itself.
            if (jumpStatus == 1) {
                levelHint.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        showBirthdayDialog();
                    }
                }, 200);

            } else if (jumpStatus == 2) {
                levelHint.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        showHeightDialog();
                    }
                }, 200);

            }
            // action 1: page entered
            trackBirthdayEvent(1, -1, sourceCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Seeds the date dialog from birthdayCalendar, or from 1990, month index 5 (June), day 15 when
     * no birthday is stored. The allowed range runs from January 1, 1900 to now.
     */
    void showBirthdayDialog() {
        int mYear = birthdayCalendar.get(Calendar.YEAR);
        int mMonth = birthdayCalendar.get(Calendar.MONTH);
        int mDay = birthdayCalendar.get(Calendar.DAY_OF_MONTH);
        if (StringUtils.isEmpty(saver.getAccountStringA())) {
            mYear = 1990;
            mMonth = 5;
            mDay = 15;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, mYear);
        calendar.set(Calendar.MONTH, mMonth);
        calendar.set(Calendar.DAY_OF_MONTH, mDay);
        Calendar minDate = Calendar.getInstance();
        minDate.set(Calendar.YEAR, 1900);
        minDate.set(Calendar.MONTH, Calendar.JANUARY);
        minDate.set(Calendar.DAY_OF_MONTH, 1);
        Calendar maxDate = Calendar.getInstance();
        ProtocolInterpreter.getDefault().create(HomePageProtocol.class)
                .showDateDialog(this, calendar, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ProfileMoreActivity_string_7), minDate, maxDate,
                        new SelectionListener() {

                            @Override
                            public void onChanged(int i1, int i2, int i3) {

                            }

                            @Override
                            public void onSelected(boolean success, int year,
                                                 int monthOfYear, int dayOfMonth) {
                                if (success) {
                                    Calendar date = (Calendar) Calendar
                                            .getInstance().clone();
                                    date.set(year, monthOfYear - 1, dayOfMonth);
                                    int days = ProtocolInterpreter
                                            .getDefault()
                                            .create(CalendarMineProtocol.class).get2CalendarDaysBetween(date,
                                                    Calendar.getInstance());
                                    // A negative result from get2CalendarDaysBetween(date, now)
                                    // rejects the pick with a toast, leaving birthdayCalendar and
                                    // birthdaySet unchanged.
                                    if (days < 0) {
                                        ToastUtils2
                                                .showToastSafe(
                                                        ProfileMoreActivity.this,
                                                        DynamicLangController.getPluginString(R.string.Seeyou_Mine_ProfileMoreActivity_string_8));
                                        return;
                                    }
                                    // userTrack stays 1 when the accepted date equals the default
                                    // 1990-6-15. Any other date, such as 1991-6-15, makes it 2.
                                    int userTrack = 1;
                                    birthdaySet = true;
                                    // Only memory changes here. Storage waits for
                                    // saveBirthdayAndFinish.
                                    birthdayCalendar.set(year, monthOfYear - 1, dayOfMonth);
                                    birthdayHint.setText(simpleDateFormatUI.format(
                                            birthdayCalendar.getTime()));
                                    if (year != 1990 || monthOfYear != 6 || dayOfMonth != 15) {
                                        userTrack = 2;
                                    }
                                    // action 2: birthday changed
                                    trackBirthdayEvent(2, userTrack, sourceCode);

                                }
                            }
                        });
    }

    /**
     * Sends one analytics event to "/event" with action and public_info every time, and
     * public_type only when action is 2. For example, a changed birthday from source 2 sends
     * action=2, public_info=2, public_type=2.
     */
    private void trackBirthdayEvent(int action, int publicType, int publicInfo) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("action", "" + action);
        maps.put("public_info", "" + publicInfo);
        if (action == 2) {
            maps.put("public_type", "" + publicType);
        }
        maps.put("event", "wd_gdzl_sr");
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", maps);
    }


    /**
     * Opens the height dialog at the value from getAccountFloatB. The cancel listener is empty.
     */
    private void showHeightDialog() {
        float height = saver.getAccountFloatB();
        Logger2.log("MyProfileActivity", "默认值是" + height);
        heightDialog = new HeightDialog(ProfileMoreActivity.this, height);

        heightDialog.setCancelButton(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ProfileMoreActivity_string_9),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {

                    }

                });
        heightDialog.setOkListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                // Builds the shown text from the dialog's two parts, so "165" and "5" give
                // "165.5CM". saveHeight reads this text back from heightHint.
                String integerPart = heightDialog.getIntegerPart();
                String decimalPart = heightDialog.getDecimalPart();
                heightHint.setText(integerPart + "." + decimalPart
                        + "CM");
                saveHeight();
                ExtendOperationDispatcher.getInstance().dispatch(
                        -402,
                        "");

            }
        });
        heightDialog.show();

    }

    /**
     * Parses the height back out of heightHint and returns early on empty text. It strips "CM", so
     * "165.5CM" becomes 165.5, which setAccountFloatA stores. Text that is not a number shows a
     * toast and stores nothing.
     */
    private void saveHeight() {
        String heightString = heightHint.getText().toString();
        if (heightString.equals(""))
            return;
        Float heightF;

        try {
            heightString = heightString.replace("CM", "");
            heightF = Float.valueOf(heightString);
            Logger2.log(TAG, "heightF：" + heightF);
            saver.setAccountFloatA(heightF);
            ExtendOperationDispatcher.getInstance().dispatch(
                    -402, "");

        } catch (NumberFormatException e) {
            ToastUtils2.showToastResSafe(this,
                    R.string.invalid_body_height);

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger2.log(TAG, "--->onPause");
        // The null check matters because onDestroy clears rankView.
        if (rankView != null) {
            rankView.stopAnimations();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the rank view and drops the reference, so the null checks elsewhere skip it
        // afterwards.
        if (rankView != null) {
            rankView.clearViews();
            rankView = null;
        }
    }

    /**
     * Login state from UserController. It gates the level and hospital rows and chooses the level
     * text.
     */
    private boolean isLoggedIn() {
        return UserController.getInstance().isLoggedIn(
                getApplicationContext());
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Refreshes the rank each time the page resumes. Any error, including a null rankView,
            // is only printed.
            rankView.setRank(accountUtil.getUserRank());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * EventBus delivers HospitalSetEvent on the main thread. The hospital text is reread from
     * storage and replaced only when it is non-empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHospitalSetEvent(HospitalSetEvent event) {
        DataSaverPrefs mSaver = DataSaverPrefs.getInstance(getApplicationContext());
        String newHospial = mSaver.getAccountStringE();
        if (!StringUtils.isEmpty(newHospial)) {
            hospitalHint.setText(newHospial);
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
