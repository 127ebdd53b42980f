/*
 * Shows a settings screen that lists the app's permissions, with each row's label reading either
 * granted or go-to-settings, and sends every row tap to the system app-details page. onCreate runs
 * initView, which binds the label views and row listeners and sets up the personal recommendation
 * helper and controller. onResume then calls refreshPermissionStatus, so each return from system
 * settings re-reads the grants. Ordinary permissions go through checkPermission and
 * checkPermissionsGroup, while the overlay row asks AppOpsManager through reflection. Row taps and
 * the AppOpsManager lookup both run through AspectJ closures built from the static join point
 * parts, and back press uploads the ad recommendation choice if it changed.
 */
package com.velmefen.seeyou.ui.activity.set.permission;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.set.secret.PersonalRecommendController;
import com.velmefen.seeyou.ui.activity.set.secret.personalrecommend.PersonalRecommendHelper;
import com.quavolix.circle.R;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 系统权限管理--检测
 */
@ActivityProtocol("/my/privacy/setting")
public class CheckPermissionActivity extends TorneViaActivity implements View.OnClickListener {

    /**
     * Join point descriptor for the execution of onClick, filled once by ajc$preClinit and passed
     * to Factory.makeJP on each tap.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * Descriptor for the getSystemService call made inside checkAlertWindowsPermission.
     */
    private static JoinPoint.StaticPart ajc$tjp_1;

    /**
     * Marked as the route extra "title"; initView shows it unless StringUtils.isEmpty reports it
     * empty, in which case the system_permission_manager string is used.
     */
    @ActivityProtocolExtra("title")
    public String mTitle;

    //定位权限
    private TextView toogleLocation;
    //文件存储读取权限
    private TextView toogleStorage;
    //拨打电话权限
    private TextView tooglePhone;
    //相机权限
    private TextView toogleCamera;

    //麦克风权限
    private TextView toogleMic;

    //悬浮窗口权限
    private TextView tooglePopWindow;

    //电话状态权限
    private TextView tooglePhoneSTate;

    /**
     * Created and set up in initView, and dropped in onDestroy.
     */
    private PersonalRecommendHelper personalRecommendHelper;

    //个性化推荐控制器
    private PersonalRecommendController personalRecommendController;

    static {
        // Runs once at class load, so both join point parts exist before onClick or
        // checkAlertWindowsPermission can use them.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("CheckPermissionActivity.java", CheckPermissionActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.set.permission.CheckPermissionActivity",
                        "android.view.View", "v", "", "void"), 165);
        ajc$tjp_1 = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                        "java.lang.Object"), 215);
    }

    @Override
    protected int getLayoutId() {
        return (R.layout.activity_check_permission);
    }

    /**
     * Returns true below Android 6.0, where permissions are granted at install and
     * checkSelfPermission does not exist. Otherwise it asks the context from AppContextHolder, so
     * it can be called with no activity at hand.
     */
    public static boolean checkPermission(String permission) {
        boolean result = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            result = true;
        } else {
            result = AppContextHolder.getContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        return result;
    }

    /**
     * True only when every listed permission is granted, and it stops at the first denied one.
     * Example: coarse location granted and fine location denied gives false after two checks. An
     * empty array skips the loop and returns the initial false.
     */
    public static boolean checkPermissionsGroup(String[] permissions) {
        boolean result = false;
        for (String permission : permissions) {
            result = checkPermission(permission);
            if (result == false) {
                return false;
            } else {
                Logger2.i("PermissionUtils", "result" + result);
            }
        }

        return result;
    }

    /**
     * 右侧箭头镜像，兼容 RTL 布局
     */
    private void applyMirroredIcons() {
        // Any failure, such as a missing view or drawable, is printed and the arrows are left as
        // they are.
        try {
            ((ImageView) findViewById(R.id.iv_right2)).getDrawable().setAutoMirrored(true);
            ((ImageView) findViewById(R.id.iv_right4)).getDrawable().setAutoMirrored(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据是否已授权返回状态文案
     */
    private String getPermissionStatusText(boolean hasPermission) {
        return hasPermission ? getString(R.string.permission_open) : getString(R.string.permission_goto_setting);
    }

    /**
     * 经切面获取系统服务
     */
    static final Object invokeGetSystemService(CheckPermissionActivity activity, Context context, String name, JoinPoint jp) {
        // Plain getSystemService call whose parameters follow the order of the state array that
        // GetSystemServiceClosure unpacks, so the two must change together.
        return context.getSystemService(name);
    }

    /**
     * 检查是否有悬浮窗权限
     *
     * @return
     */
    public boolean checkAlertWindowsPermission() {
        try {
            boolean result = false;
            try {
                Context context = this.context;
                // Instead of a direct getSystemService call, the call is packed with its join
                // point into GetSystemServiceClosure and handed to AspectjUtil's location advice,
                // which returns the service object or null.
                JoinPoint jp = Factory.makeJP(ajc$tjp_1, this, context, Context.APP_OPS_SERVICE);
                Object[] state = {this, context, Context.APP_OPS_SERVICE, jp};
                Object object = AspectjUtil.aspectOf().location(new GetSystemServiceClosure(state).linkClosureAndJoinPoint(4112));
                if (object == null) {
                    return false;
                }
                Class sManagerClass = object.getClass();
                // Reflective lookup of checkOp(int, int, String); if the method is absent,
                // getMethod throws and the catch below leaves result false.
                Method checkOperationMethod = sManagerClass.getMethod("checkOp", int.class, int.class, String.class);
                if (checkOperationMethod == null) {
                    return false;
                }
                // 24 为悬浮窗操作码
                Object stateCode = checkOperationMethod.invoke(object, 24, Binder.getCallingUid(), this.context.getPackageName());
                // Reflection returns the int boxed, so it is unboxed before the comparison with
                // MODE_ALLOWED; any other mode keeps result false.
                if ((Integer) stateCode == AppOpsManager.MODE_ALLOWED) {
                    result = true;
                }
            } catch (Exception e) {
                // 出现异常视为无权限
            }
            return result;
        } catch (Throwable throwable) {
            // Only non-Exception throwables reach here, because the inner catch takes every
            // Exception; they are rethrown as they are, without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 刷新最新状态
     */
    private void refreshPermissionStatus() {
        // Each row is null-checked, so a layout without that row is skipped instead of failing.
        if (toogleLocation != null) {//定位权限
            boolean isOpen = checkPermissionsGroup(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION});
            toogleLocation.setText(getPermissionStatusText(isOpen));
        }
        if (toogleStorage != null) {//文件读写
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                //Android 13 及以上：检查 READ_MEDIA_IMAGES
                boolean isOpen = checkPermissionsGroup(new String[]{Manifest.permission.READ_MEDIA_IMAGES});
                toogleStorage.setText(getPermissionStatusText(isOpen));
            } else {
                //Android 12 及以下：使用旧版存储权限
                boolean isOpen = checkPermissionsGroup(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE});
                toogleStorage.setText(getPermissionStatusText(isOpen));
            }
        }
        if (tooglePhone != null) {//电话拨号权限
            boolean isOpen = checkPermissionsGroup(new String[]{Manifest.permission.CALL_PHONE});
            tooglePhone.setText(getPermissionStatusText(isOpen));
        }
        if (toogleCamera != null) {//相机权限
            boolean isOpen = checkPermissionsGroup(new String[]{Manifest.permission.CAMERA});
            toogleCamera.setText(getPermissionStatusText(isOpen));
        }
        if (toogleMic != null) {
            boolean isOpen = checkPermissionsGroup(new String[]{Manifest.permission.RECORD_AUDIO});
            toogleMic.setText(getPermissionStatusText(isOpen));
        }
        // Overlay access is an app op rather than a runtime permission, so it goes through
        // checkAlertWindowsPermission instead of checkPermissionsGroup.
        if (tooglePopWindow != null) {//悬浮窗口
            boolean isOpen = checkAlertWindowsPermission();
            tooglePopWindow.setText(getPermissionStatusText(isOpen));
        }
        if (tooglePhoneSTate != null) {//电话状态
            boolean isOpen = checkPermissionsGroup(new String[]{Manifest.permission.READ_PHONE_STATE});
            tooglePhoneSTate.setText(getPermissionStatusText(isOpen));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume lets the labels pick up changes the user made on the system
        // settings page that a row tap opened.
        refreshPermissionStatus();
    }

    private void initView() {
        if (StringUtils.isEmpty(mTitle)) {
            titleBarCommon.setTitle(getString(R.string.system_permission_manager));
        } else {
            titleBarCommon.setTitle(mTitle);
        }

        setStatusbarGrayWithTitleBar();

        toogleLocation = (TextView) findViewById(R.id.toogle_location);
        toogleStorage = (TextView) findViewById(R.id.toogle_storage);
        tooglePhone = (TextView) findViewById(R.id.toogle_phone);
        toogleCamera = (TextView) findViewById(R.id.toogle_camera);
        toogleMic = (TextView) findViewById(R.id.toogle_mic);
        tooglePopWindow = (TextView) findViewById(R.id.toogle_popwindow);
        autoStartView = (TextView) findViewById(R.id.toogle_auto_start);
        tooglePhoneSTate = (TextView) findViewById(R.id.toogle_phone_status);
        //监测
        findViewById(R.id.rela_location).setOnClickListener(this);
        // Every row, including auto start, shares this activity's onClick, which opens the same
        // app details page whichever view was tapped.
        findViewById(R.id.rela_storage).setOnClickListener(this);
        findViewById(R.id.rela_phone).setOnClickListener(this);
        findViewById(R.id.rela_camera).setOnClickListener(this);
        findViewById(R.id.rela_mic).setOnClickListener(this);
        findViewById(R.id.rela_popwindow).setOnClickListener(this);
        findViewById(R.id.rela_auto_start).setOnClickListener(this);
        findViewById(R.id.rela_phone_status).setOnClickListener(this);

        // 个性化推荐初始化
        personalRecommendHelper = new PersonalRecommendHelper(this);
        // The controller's init either binds the ad recommendation switch or hides its row,
        // depending on the show_person_ad config.
        personalRecommendHelper.setup();
        personalRecommendController = new PersonalRecommendController(this);
        personalRecommendController.init();
        applyMirroredIcons();
    }

    @Override
    public void onClick(View v) {
        // The tap does no work here: OpenSettingsClosure wraps openAppSettings with its join
        // point, and AspectJFix.aroundOnClick decides whether it runs.
        try {
            // 点击事件交由切面处理
            AspectJFix.getInstance().aroundOnClick(new OpenSettingsClosure(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the advice or closure throws, checked or not, without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onBackPressed() {
        // The activity finishes first, and the upload only submits a background task, so leaving
        // is not delayed. super.onBackPressed is not called, so finish is the whole back action.
        finish();
        if (personalRecommendController != null) {
            personalRecommendController.uploadIfChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so any read of it during the base class's onCreate
        // already sees true.
        mNoSetStatusColor = true;
        super.onCreate(savedInstanceState);

        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The references are dropped after destroy; onBackPressed checks the controller for null
        // before using it.
        personalRecommendHelper = null;
        personalRecommendController = null;

    }

    //启用默认应用程序的设置页面
    static final void openAppSettings(CheckPermissionActivity activity, View v, JoinPoint jp) {
        // The data URI has the form package:<this app's package name>, which tells the app details
        // screen which app to show.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    private TextView autoStartView;

    /**
     * Lets a checked Throwable be thrown from methods that declare none: the unchecked cast to T
     * compiles, and because T is inferred as unchecked at call sites, no throws clause is needed.
     * It never returns normally; the return type only enables the throw sneakyThrow(...) form.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
