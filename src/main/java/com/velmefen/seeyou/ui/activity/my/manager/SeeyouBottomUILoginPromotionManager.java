/*
 * Shows a login prompt bar for logged-out users and reports when it is seen and tapped. initLayout
 * must run first to find and hide the bar. Each refreshVisibility call then decides whether to
 * show it, and the first call that shows it also builds its icon, text, login button and close
 * icon. onResume and that first build schedule a delayed exposure check, which reports at most
 * once per manager. The three click listeners read and change the package-private fields activity,
 * loginPromotionLayout, closedByUser and isFromHome.
 */
package com.velmefen.seeyou.ui.activity.my.manager;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.quavolix.circle.R;
import com.quavolix.crsdk.manager.OpenScreenManager;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;

import app.AppContextHolder;

import java.util.HashMap;

public class SeeyouBottomUILoginPromotionManager {
    Activity activity;
    private static final String TAG = "SeeyouBottomUILoginPromotionManager";
    /**
     * Set by the first refreshVisibility call that reaches the build step; after that, calls only
     * toggle visibility, so the children are never added twice.
     */
    private boolean hasSwitchedToPage = false;
    LinearLayout loginPromotionLayout;
    boolean closedByUser = false;
    boolean isFromHome = false;
    /**
     * Becomes true only after the exposure event is sent. Each pending check tests it again, which
     * keeps the event to at most once for this instance.
     */
    private boolean hasExposed = false;

    public SeeyouBottomUILoginPromotionManager(Activity activity) {
        this.activity = activity;
    }

    private void scheduleExposureStat() {
        if (hasExposed) {
            return;
        }
        // Handler() binds to the calling thread's Looper, so this must be called on a thread that
        // has one. The check runs 2000 ms later, against the bar's state at that moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger2.info(TAG, "handleShowGa");
                    // 只有当前浮窗真正显示且未执行过曝光才听GA
                    if (hasExposed || loginPromotionLayout == null || loginPromotionLayout.getVisibility() != View.VISIBLE) {
                        return;
                    }

                    // 判断当前是不是广告页面，广告页不执行GA
                    String topSimpleName = WatcherManager2.getInstance().getActivityWatcher().getTopActivity().getClass().getSimpleName();
                    Logger2.info(TAG, "topSimpleName:" + topSimpleName);
                    // Returns without setting hasExposed, so a later onResume can try again once
                    // the open-screen page is gone. A null top activity throws here and is caught
                    // below.
                    if (topSimpleName.contains(OpenScreenManager.getOpenScreenSimpleName())) {
                        Logger2.error(TAG, "当前是广告页，不执曝光");
                        return;
                    }

                    Logger2.info(TAG, "执行曝光");
                    hasExposed = true;
                    HashMap<String, Object> dataMap = new HashMap<>();
                    dataMap.put("action", "1");
                    dataMap.put("event", "zcdl_register_guide");
                    GaIntlController.INSTANCE.onEvent("/event", dataMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 2000);
    }

    public void onResume() {
        Logger2.info(TAG, "handleOnResume");
        // Each resume re-arms the check until an exposure has been reported.
        scheduleExposureStat();
    }

    public void initLayout() {
        loginPromotionLayout = (LinearLayout) activity.findViewById(R.id.linearLoginPromotion);
        // Starts hidden so that only refreshVisibility decides when the bar appears.
        loginPromotionLayout.setVisibility(View.GONE);
    }

    /**
     * The checks run in this order: not the first page from home, then logged in, then already
     * built, then first build. For example, position 2 from home hides the bar. Position 2 from
     * elsewhere goes on to the login check.
     */
    public void refreshVisibility(int position, boolean isFromHome) {
        try {
            this.isFromHome = isFromHome;
            Logger2.verbose(TAG, "refreshVisibile: " + position + "---isFromHome = " + isFromHome);
            if (position != 0 && isFromHome) {
                loginPromotionLayout.setVisibility(View.GONE);
                return;
            }

            if (UserController.getInstance().isLoggedIn(AppContextHolder.getContext())) {
                loginPromotionLayout.setVisibility(View.GONE);
                return;
            }
            // The layout keeps the variant chosen on the first build. A later call with a
            // different isFromHome changes only visibility and the fromFloatType used by the login
            // listener.
            if (hasSwitchedToPage) {
                if (!closedByUser) {
                    loginPromotionLayout.setVisibility(View.VISIBLE);
                }
                return;
            }
            hasSwitchedToPage = true;
            Logger2.info(TAG, "onSwitchToPage");
            loginPromotionLayout.setVisibility(View.VISIBLE);
            loginPromotionLayout.setBackgroundResource(R.color.color_login_promotion_bg);
            loginPromotionLayout.setGravity(Gravity.CENTER_VERTICAL);

            scheduleExposureStat();

            int margin_12 = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 12.0f);
            int margin_8 = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 8.0f);
            // The bar gets PromotionClickListener, the login text gets LoginClickListener, and the
            // close icon gets CloseClickListener.
            loginPromotionLayout.setOnClickListener(new PromotionClickListener(this));
            //悬浮窗图标 &&  文字
            if (!this.isFromHome) {
                ImageView loginLeftImg = new ImageView(activity);
                loginLeftImg.setImageResource(R.drawable.login_tips);
                LinearLayout.LayoutParams llpIcon = new LinearLayout.LayoutParams(DeviceUtils2.dpToPx(AppContextHolder.getContext(), 16f), DeviceUtils2.dpToPx(AppContextHolder.getContext(), 16f));
                llpIcon.leftMargin = margin_12;
                llpIcon.rightMargin = margin_8;
                // Both the left and start margins are set so the spacing is the same in
                // left-to-right and right-to-left layouts.
                llpIcon.setMarginStart(margin_12);
                llpIcon.setMarginEnd(margin_8);
                loginPromotionLayout.addView(loginLeftImg, llpIcon);
            }


            TextView tvLoginNotice = new TextView(activity);
            tvLoginNotice.setText(DynamicLangController.getPluginString(R.string.login_to_save));
            tvLoginNotice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
            tvLoginNotice.setEllipsize(TextUtils.TruncateAt.END);
            tvLoginNotice.setTextColor(SkinManager2.getInstance().getColor(R.color.red_a));
            tvLoginNotice.setMaxLines(3);
            LinearLayout.LayoutParams llpTvLoginNotice = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // As the only weighted child, the text takes the width left by the icon, the button
            // and the close icon, and wraps up to three lines before ending in an ellipsis.
            llpTvLoginNotice.weight = 1.0f;
            if (isFromHome) {
                llpTvLoginNotice.leftMargin = margin_12;
                llpTvLoginNotice.setMarginStart(margin_12);
            } else {
                llpTvLoginNotice.leftMargin = 0;
                llpTvLoginNotice.setMarginStart(0);
            }
            llpTvLoginNotice.rightMargin = margin_12;
            llpTvLoginNotice.setMarginEnd(margin_12);
            llpTvLoginNotice.topMargin = margin_8;
            llpTvLoginNotice.bottomMargin = margin_8;
            loginPromotionLayout.addView(tvLoginNotice, llpTvLoginNotice);

            //登录按钮
            TextView tvLogin = new TextView(activity);
            tvLogin.setText(DynamicLangController.getPluginString(R.string.to_login));
            tvLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);
            tvLogin.setBackgroundResource(R.drawable.btn_red_loginpromotion_selector);
            tvLogin.setTextColor(SkinManager2.getInstance().getColor(R.color.white_a));
            LinearLayout.LayoutParams llpvLogin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int margin_5 = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 5.0f);
            tvLogin.setPadding(margin_12, margin_5, margin_12, margin_5);
            tvLogin.setOnClickListener(new LoginClickListener(this));

            // Without a close icon the button needs its own 12 dp end gap. In the home variant the
            // close icon's 8 dp start margin separates them.
            llpvLogin.rightMargin = !isFromHome ? margin_12 : 0;
            llpvLogin.setMarginEnd(llpvLogin.rightMargin);
            loginPromotionLayout.addView(tvLogin, llpvLogin);

            // Only the home variant can be dismissed, so closedByUser can only become true there.
            if (isFromHome) {
                ImageView closeIcon = new ImageView(activity);
                closeIcon.setImageResource(R.drawable.icon_close_login_promotion);
                int dp = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 16f);
                LinearLayout.LayoutParams closeIconLp = new LinearLayout.LayoutParams(dp, dp);
                closeIconLp.leftMargin = margin_8;
                closeIconLp.rightMargin = margin_12;
                closeIconLp.setMarginStart(margin_8);
                closeIconLp.setMarginEnd(margin_12);
                closeIcon.setOnClickListener(new CloseClickListener(this));
                loginPromotionLayout.addView(closeIcon, closeIconLp);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
