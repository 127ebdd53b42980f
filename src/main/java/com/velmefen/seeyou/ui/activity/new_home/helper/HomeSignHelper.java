/*
 * Drives the sign-in entry on the home screen. It looks up the entry's layout, icon, label, red
 * dot and an extra view inside a supplied root view, then attaches exposure tracking that reports
 * once for all instances while the class stays loaded. Taps go from onClick through the aspect's
 * aroundOnClick and a HomeSignClickClosure to handleClick, which records click events and marks
 * the sign module as current in the period-home statistics controller. initViews must run first,
 * because it fills the view fields that setVisibility and getLayout use and registers the click
 * listener. Private helpers switch the icon and label between a gift look and a check-in look, and
 * start or stop animated icons.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.AppContextHolder;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.controller.PeriodHomeStatisticsController;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.velmefen.seeyou.util_seeyou.EventsUtils2;
import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.quavolix.wukong.analytics.AnalyticsAgent;
import com.quavolix.wukong.analytics.entity.BiEntity;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;
import analytics.exposure.ExposureListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

public class HomeSignHelper implements View.OnClickListener {

    public static final int REQUEST_SIGN = 1000;
    public static final int REQUEST_CHECKIN = 1001;
    public static final int REQUEST_REWARD = 1002;

    /**
     * Static description of the onClick execution join point. It is built once by the static
     * initializer and passed to Factory.makeJP on every click, so it must exist before the first
     * tap.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    private final Activity activity;
    private final View rootView;
    private RelativeLayout rootLayout;
    private ImageView iconView;
    private TextView textView;
    private SignState signState;
    private View redDot;
    private AnimationDrawable animDrawable;

    private boolean hidden = false;
    private boolean visible;
    /**
     * Set by the first exposure callback when signState is null or not checked in.
     */
    private boolean needsRefresh;
    private boolean enabled = true;

    /**
     * Pixel size of the animated gift icon. Zero for both means not measured yet; computeIconSize
     * fills them from the drawable's bounds or from a dp fallback.
     */
    private int iconHeight = 0;
    private int iconWidth = 0;

    private View biView;
    private Fragment fragment;
    /**
     * Static, so the first exposure callback from any instance sets it. Later instances then skip
     * the module report until the class is reloaded.
     */
    private static boolean exposureReported = false;

    static {
        // Runs before any instance exists, so onClickStaticPart is ready for the first click.
        initJoinPoints();
    }

    /**
     * Only stores references. The views are looked up later in initViews, so rootLayout and the
     * other view fields stay null until then.
     */
    public HomeSignHelper(Activity activity, Fragment fragment, View rootView) {
        this.activity = activity;
        this.fragment = fragment;
        this.rootView = rootView;
    }

    private void updateState(boolean isLogin) {

    }

    /**
     * 加载动图
     */
    private void loadAnimatedIcon() {
        // Only a LoaderImageView can load the animated resource; any other ImageView is left as it
        // is. Any exception is printed and swallowed.
        try {
            if (iconView instanceof LoaderImageView) {
                if (iconView != null) {
                    ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                    // When the view has no params, wrap_content params are attached and
                    // computeIconSize is not called on this path. Existing params are resized to
                    // the measured gift size instead.
                    if (layoutParams == null) {
                        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        computeIconSize();
                        layoutParams.width = iconWidth;
                        layoutParams.height = iconHeight;
                    }
                    iconView.setLayoutParams(layoutParams);
                }
                // A transparent background replaces the default icon background set by
                // showDefaultIcon, so only the loaded image shows.
                iconView.setBackgroundResource(R.color.trans_color);
                LoaderImageView loaderImageView = (LoaderImageView) iconView;
                ImageOptions options = new ImageOptions();
                options.staticImage = false;
                options.playAnimation = true;
                options.playAnimation = true;
                options.width = iconWidth;
                options.height = iconHeight;
                // Night mode swaps in the dark variant of the gift drawable.
                int normalId = R.drawable.eco_new_present;
                boolean isNightMode = DataSaverPrefs.getInstance(AppContextHolder.getContext()).isNightMode();
                if (isNightMode) {
                    normalId = R.drawable.eco_new_present_black;
                }
                // The load callback ignores every outcome, so success or failure leaves no state
                // behind in this helper.
                ImageLoader.getInstance().loadImageWithSize(AppContextHolder.getContext(), loaderImageView, normalId, options, new AbstractImageLoader.LoadCallback() {
                    @Override
                    public void onExtend(Object... objects) {
                    }

                    @Override
                    public void onFail(String s, Object... objects) {
                    }

                    @Override
                    public void onProgress(int i, int i1) {
                    }

                    @Override
                    public void onSuccess(ImageView imageView, Bitmap bitmap, String s, Object... objects) {
                    }
                });
                // Playback starts here only if the loader already exposes a controller with an
                // animatable; otherwise nothing is started.
                if(loaderImageView!=null&&loaderImageView.getController()!=null&&loaderImageView.getController().getAnimatable()!=null)
                loaderImageView.getController().getAnimatable().start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止动图播放
     */
    private void stopIconAnimation() {
        try {
            // Stops playback only for a LoaderImageView whose controller and animatable are both
            // present; otherwise it does nothing.
            if (iconView instanceof LoaderImageView) {
                if(iconView!=null&&((LoaderImageView) iconView).getController()!=null&&((LoaderImageView) iconView).getController().getAnimatable()!=null)
                    ((LoaderImageView) iconView).getController().getAnimatable().stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止动画素材播放
     */
    private void stopDrawableAnimation() {
        try {
            if (animDrawable != null) {
                animDrawable.stop();
                // Clearing the reference after stopping makes a repeated call a no-op.
                animDrawable = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 签到入口状态
     */
    private class SignState {
        public boolean present;
        /**
         * Read by the exposure callback and by reportHomeSign; in both places a null signState
         * counts as not checked in.
         */
        public boolean checkedIn;

        public SignState(boolean present, boolean checkedIn) {
            this.present = present;
            this.checkedIn = checkedIn;
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setVisibility(int visibility) {
        // Needs initViews to have run, since rootLayout is assigned there; before that this throws
        // NullPointerException.
        rootLayout.setVisibility(visibility);
    }

    public void onResume() {
    }

    public void stopAnimations() {
        // Each stop catches its own exceptions, so the icon animation is still stopped if stopping
        // the drawable fails.
        stopDrawableAnimation();
        stopIconAnimation();
    }

    public void setEnabled(boolean enabled) {
        // Read by handleClick on each click.
        this.enabled = enabled;
    }

    @Cost
    public void initViews() {
        // rootLayout must exist in rootView, or the listener registration below throws.
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rlQian);
        iconView = (ImageView) rootView.findViewById(R.id.ivQian);
        textView = (TextView) rootView.findViewById(R.id.tvQian_normal);
        // The label can live under either of two ids. The second id is tried only when the first
        // is absent from the inflated layout.
        if (textView == null) {
            textView = (TextView) rootView.findViewById(R.id.tv_test_b_Qian);
        }
        redDot = rootView.findViewById(R.id.ivQianRedDot);
        biView = rootView.findViewById(R.id.view_bi);
        // Registering this helper as the listener sends taps to onClick and from there into the
        // aspect.
        rootLayout.setOnClickListener(this);
        // Exposure tracking goes on the same layout; it is skipped when no fragment was supplied.
        reportExposure(rootLayout);
    }

    /**
     * 展示打开新人礼包
     */
    private void showPresentState() {
        try {
            // The gift state uses a 12sp label and shows biView. This is the reverse of
            // showCheckinState, which uses 15sp and hides biView.
            if (textView != null) {
                textView.setTextSize(12f); // sp
                textView.setText(DynamicLangController.getPluginString(R.string.new_person_present));
            }
            if (biView != null) {
                biView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 默认图标
     */
    private void showDefaultIcon() {
        // The default icon is drawn as the background and the image is cleared, so a previously
        // loaded animated image does not cover it.
        iconView.setBackgroundResource(R.drawable.quavolix_icon_nav_default_1);
        iconView.setImageDrawable(null);
    }

    /**
     * 展示签到
     */
    private void showCheckinState() {
        try {
            // Resets the icon first, then forces it to a 24dp square, for example 72px on a
            // density-3 screen.
            showDefaultIcon();
            // This local shadows the field, so the measured gift size in iconWidth and iconHeight
            // is left unchanged.
            int iconWidth = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 24);
            if (iconView != null) {
                ViewGroup.LayoutParams lp = iconView.getLayoutParams();
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(iconWidth, iconWidth);
                } else {
                    lp.width = iconWidth;
                    lp.height = iconWidth;
                }
                iconView.setLayoutParams(lp);
            }

            if (textView != null) {
                textView.setTextSize(15.0f);
                textView.setText(DynamicLangController.getPluginString(R.string.checkin));
            }
            if (biView != null) {
                biView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Describes the public onClick(View v) returning void for AspectJ's Factory. The resulting
     * static part is created once and shared by every click.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("HomeSignHelper.java", HomeSignHelper.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.new_home.helper.HomeSignHelper", "android.view.View", "v", "", "void"), 518);

    }

    /**
     * Static and taking the helper explicitly, because HomeSignClickClosure calls it with stored
     * state. For the entry layout it records one event against the activity and one against the
     * application context with a localized label. It then reports category 4 and calls
     * reportHomeSign.
     */
    static final void handleClick(HomeSignHelper homeSignHelper, View v, JoinPoint joinPoint) {
        // Clicks on any view other than the entry layout are ignored.
        if (v.getId() == R.id.rlQian) {
            boolean visible = homeSignHelper.enabled;
            EventsUtils2.getInstance().recordEventField(homeSignHelper.activity,
                    "home-qd", -321, null);
            EventsUtils2.getInstance().recordEventField(homeSignHelper.activity.getApplicationContext(),
                    "wdyb", -323, DynamicLangController.getPluginString(R.string.app_HomeSignHelper_string_1));
            EventReporter.getInstance().reportCategoryEvent(homeSignHelper.activity.getApplicationContext(), 4);
            Map<String, Object> maps = new HashMap<>();
            homeSignHelper.reportHomeSign();
        }
    }

    /**
     * Does not handle the click directly. It wraps this, the view and a new join point in a
     * HomeSignClickClosure and hands that to the aspect's around advice, so handleClick runs only
     * when the advice runs the closure.
     */
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix.aspectOf().aroundOnClick(new HomeSignClickClosure(new Object[]{
                    this, v, joinPoint
            }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice, checked or not, is rethrown unchanged.
            throw rethrow(throwable);
        }
    }

    // 原样抛出切面抛出的异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable leave a method with no throws clause.
        // The RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    /**
     * 曝光统计
     */
    private void reportExposure(View realView) {
        // Both a fragment and a view are required; otherwise exposure is not tracked at all.
        if (fragment != null && realView != null) {
            try {
                 // The key adds the view's hashCode to a fixed prefix, so each layout instance
                 // gets its own exposure entry.
                 AnalyticsAgent.trackViewDeprecated(realView, ExposureEntityBuilder.newBuilder()
                        .setFragment(fragment)
                        .setExposureKey("HomeSignHelper_63"+realView.hashCode())
                        .setRemovable(true)
                        .setExposureRatio(1)
                        .setExposureListener(new ExposureListener() {
                            @Override
                            public void onExposureCompelete(boolean b, String s, BiEntity biEntity) {
                                // Only the first completion across all instances marks the module
                                // as shown and may set needsRefresh.
                                if (!exposureReported) {
                                    exposureReported = true;
                                    PeriodHomeStatisticsController.getInstance().showModule(PeriodHomeStatisticsController.HomeModule.TYPE_HOME_SIGN);
                                    if (signState == null || !signState.checkedIn) {
                                        needsRefresh = true;
                                    }
                                }
                            }

                            @Override
                            public boolean onInterpectExposure(String s, BiEntity biEntity) {
                                return false;
                            }
                        })
                        .build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void reportSignVisible() {
        try {
            if (rootLayout != null) {
                // Records the display event only while the layout is VISIBLE. INVISIBLE, GONE or a
                // call before initViews records nothing.
                if (rootLayout.getVisibility() == View.VISIBLE) {
                    EventsUtils2.getInstance().recordEventField(activity,
                            "home-qdcx", -334, null);
                    Logger2.error("统计签到", "home-qdcx");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 签到埋点
     */
    private void reportHomeSign() {
        // status is 2 when checked in and 0 otherwise, including when signState is null.
        int status = 0;
        if (signState != null) {
            status = signState.checkedIn ? 2 : 0;
        }

        // Marks the sign module as current in the shared statistics controller.
        PeriodHomeStatisticsController.getInstance().setCurrentModule(PeriodHomeStatisticsController.HomeModule.TYPE_HOME_SIGN);
    }

    private void resetState() {
    }

    /**
     * 读取AB实验分组中的布尔变量，取不到时返回默认值
     */
    private static boolean getAbTestBoolean(Context context, String groupName, String varName, boolean defaultValue) {
        // Every missing piece returns defaultValue before getBoolean is asked: a null context, an
        // empty group or variable name, no alias, no vars map, or a map without the key. For
        // example, if coin_recall has no alias, isRecalledUser gets false.
        if (context == null) {
            return defaultValue;
        }
        if (TextUtils.isEmpty(groupName) || TextUtils.isEmpty(varName)) {
            return defaultValue;
        }
        ABTestBean.ABTestAlias aTestAlias = ABTestManager2.getAlias(context, groupName);
        if (aTestAlias == null) {
            return defaultValue;
        }
        if (aTestAlias.getVars() == null || !aTestAlias.getVars().containsKey(varName)) {
            return defaultValue;
        }
        return aTestAlias.getBoolean(varName, defaultValue);
    }

    public View getLayout() {
        // Null until initViews has run.
        return rootLayout;
    }

    /**
     * 初始化icon
     */
    private void computeIconSize() {
        try {
            // Measured only once. After both sizes are non-zero, later calls return at once.
            if (iconWidth != 0 && iconHeight != 0) {
                return;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads the gift drawable's width and height without allocating
            // its pixels.
            options.inJustDecodeBounds = true;
            // 通过资源id来读取bitmap到options中，并通过options中的outWidth及outHeight来判断图片的大小
            BitmapFactory.decodeResource(AppContextHolder.getContext().getResources(),
                    R.drawable.eco_new_present, options);
            iconWidth = options.outWidth;
            iconHeight = options.outHeight;
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure this falls back to 72x90 dp converted to pixels, for example 216x270
            // px at density 3.
            iconWidth = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 72);
            iconHeight = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 90);
        }
    }

    private static boolean isRecalledUser() {
        boolean isRecalledUser = false;
        // 判断是否召回用户
        isRecalledUser = getAbTestBoolean(AppContextHolder.getContext(),
                "coin_recall",
                "is_recalled_user", false);
        return isRecalledUser;
    }


    /**
     * Switches the icon to wrap_content and the static gift image on a transparent background.
     * Existing params are edited in place, and only newly created params are passed to
     * setLayoutParams.
     */
    private void showPresentIcon() {
        ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            iconView.setLayoutParams(layoutParams);
        }
        iconView.setImageResource(R.drawable.quavolix_icon_nav_newpresent_default);
        iconView.setBackgroundResource(R.color.trans_color);
    }

    /**
     * Replaces only the right padding with rightDp converted to pixels and keeps the other three
     * sides; a null view is ignored.
     */
    private void setRightPadding(View view, int rightDp) {
        if (view == null) {
            return;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), DeviceUtils2.dpToPx(AppContextHolder.getContext(), rightDp),
                view.getPaddingBottom());
    }

}
