/*
 * Moves login-screen views by fixed dp amounts on screens whose width-to-height ratio is above a
 * threshold. It also binds the mobile carrier's name and icon to a TextView. The constructor
 * measures the display once. Each adjust method then passes view ids to three helpers, which look
 * each id up under the root view and rewrite a top margin, a bottom margin or a top padding. The
 * static operator methods need no instance.
 */
package account.login;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.sso.SsoController;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.NetworkUtils;

import app.AppContextHolder;

/**
 * 解决登录页面控件错位---->手机型号的界面尺寸差异
 *
 */

public class LoginLayoutAdjuster {
    /**
     * Root under which every id is looked up; when it is null, every adjust call does nothing.
     */
    private final View rootView;
    private final boolean isCompactScreen;

    public LoginLayoutAdjuster(View rootView) {
        this.rootView = rootView;
        // The cast makes this a float division; with int division any portrait screen would give
        // 0. Example: 1080x1920 gives 0.5625, above the threshold, so true; 1080x2340 gives about
        // 0.46, so false. The ratio is computed once, so a later rotation does not change it.
        isCompactScreen = (float) DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()) / DeviceUtils2.getDisplayHeight(AppContextHolder.getContext()) > 0.5555555555555556f;
    }

    /**
     * Returns the carrier type code (3, 4 or 5), or -1 if either argument is null. An operator
     * name matching neither carrier constant, including an unknown one, falls into the mobile
     * case.
     */
    public static int bindOperatorView(Context mContext, TextView tvOperator) {
        if (mContext == null || tvOperator == null) {
            return -1;
        }
        String operatorName = NetworkUtils.getOperatorName(mContext);
        //是否是联通
        boolean isUnicon = TextUtils.equals(SsoController.CARRIER_NAME_2, operatorName);
        //是否是电信
        boolean isTelecom = TextUtils.equals(SsoController.CARRIER_NAME_3, operatorName);
        //设置运营商名称
        if (isTelecom) {
            // Only the telecom name is replaced by a plugin string; other names are shown as read,
            // and all of them get the suffix below.
            operatorName = DynamicLangController.getPluginString(R.string.account_Login775UiController_string_1);
        }
        operatorName += DynamicLangController.getPluginString(R.string.account_Login775UiController_string_2);
        tvOperator.setText(operatorName);
        //设置图标
        int drawable = R.drawable.land_icon_mobile; //移动图标
        int carrirType = 3;//运营商类型：3:移动 4:天翼 5:联通
        if (isTelecom) {
            drawable = R.drawable.land_icon_tianyi;
            carrirType = 4;
        } else if (isUnicon) {
            drawable = R.drawable.land_icon_unicom;
            carrirType = 5;
        }
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // minimum size first; otherwise the icon would have empty bounds.
        Drawable nav_up = mContext.getResources().getDrawable(drawable);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        tvOperator.setCompoundDrawables(nav_up, null, null, null);
        return carrirType;
    }

    /**
     * Same icon choice as bindOperatorView, without touching any view; a null or unmatched name
     * gives the mobile icon.
     */
    public static int getOperatorIconRes(String operatorName) {
        boolean isUnicon = TextUtils.equals(SsoController.CARRIER_NAME_2, operatorName);
        boolean isTelecom = TextUtils.equals(SsoController.CARRIER_NAME_3, operatorName);

        int drawable = R.drawable.land_icon_mobile; //移动图标
        if (isTelecom) {
            drawable = R.drawable.land_icon_tianyi;
        } else if (isUnicon) {
            drawable = R.drawable.land_icon_unicom;
        }
        return drawable;
    }


    /**
     * 设置指定视图与底部的距离
     *
     * @param resId  视图的资源Id
     * @param height 单位dp
     */
    private void setViewBottomMargin(int resId, int height) {
        if (rootView == null)
            return; //容错，避免空指针
        View targetView = rootView.findViewById(resId); //寻找要设置的视图
        if (targetView != null) {
            ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
            // Views whose params lack margins are skipped silently; the dp value is converted to
            // pixels and written into the view's existing params object.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) { //判断是否拥有Margin属性
                ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = DeviceUtils2.dpToPx(AppContextHolder.getContext(), height); //设置view的bottomMargin
            }
        }
    }

    /**
     * 设置指定视图与顶部的距离
     *
     * @param resId  视图的资源Id
     * @param height 单位dp
     */
    private void setViewTopMargin(int resId, int height) {
        if (rootView == null)
            return; //容错，避免空指针
        View targetView = rootView.findViewById(resId); //寻找要设置的视图
        if (targetView != null) {
            ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) { //判断是否拥有Margin属性
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = DeviceUtils2.dpToPx(AppContextHolder.getContext(), height); //设置view的topMargin
            }
        }
    }


    /**
     * Replaces only the top padding, converted from dp, and keeps the left, right and bottom
     * padding as they were.
     */
    private void setViewPaddingTop(int resId, int padding) {
        if (rootView == null)
            return; //容错，避免空指针
        View targetView = rootView.findViewById(resId); //寻找要设置的视图
        if (targetView != null) {
            targetView.setPadding(targetView.getPaddingLeft(), DeviceUtils2.dpToPx(AppContextHolder.getContext(), padding),
                    targetView.getPaddingRight(), targetView.getPaddingBottom());
        }
    }

    /**
     * Every adjust method acts only on compact screens. Ids absent from the current root are
     * skipped by the helpers, so a shared id such as protocol_view works across the different
     * login layouts.
     */
    public void adjustLoginLayout() {
        if (isCompactScreen) {
            setViewPaddingTop(R.id.rl_login_account, 10); //父布局往下移
            setViewBottomMargin(R.id.title, 20); //标题栏往上移
            setViewPaddingTop(R.id.ll_login_account_oversea, 10); //“国家代码”及“手机号”往下移
            setViewTopMargin(R.id.ll_login_account_btn, 20); //手机号输入框往下移
            setViewTopMargin(R.id.protocol_view, 12); //“授权协议”及“登陆方式”往下移
        }
    }

    public void adjustTestEmailLayout() {
        if (isCompactScreen) {
            setViewPaddingTop(R.id.rl_top_login_test_c_account_for_email, 10); //父布局往下移
            setViewBottomMargin(R.id.title, 10); //标题栏往上移
            setViewTopMargin(R.id.ll_top_btn_login_test_c_account_for_email, 20); //邮箱输入框往下移
            setViewTopMargin(R.id.protocol_view, 12); //“授权协议”及“登陆方式”往下移
        }
    }

    public void adjustSmsLayout() {
        if (isCompactScreen) {
            setViewPaddingTop(R.id.ll_top_layout_login_test_c_a_sms, 10); //父布局往下移
            setViewTopMargin(R.id.ll_bottom_layout_login_by_sms_a_sms, 10); //"手机号"以及"清除键"往下移
            setViewTopMargin(R.id.ll_btn_layout_login_by_sms_a_sms, 6); //“获取验证码”按钮往下移
            setViewTopMargin(R.id.protocol_view, 12); //“授权协议”及“登陆方式”往下移
        }
    }

    public void adjustOneKeyLayout() {
        if (isCompactScreen) {
            setViewPaddingTop(R.id.ll_root_layout_login_test_d_a_onekey, 10); //父布局往下移
            setViewTopMargin(R.id.protocol_view, 12); //“授权协议”及“登陆方式”往下移
        }
    }

    /**
     * The first id gets a 10dp top margin and the second 12dp; further ids are ignored, and null
     * or empty input does nothing.
     */
    public void adjustViews(int... ids) {
        if (isCompactScreen && ids != null && ids.length > 0) {
            // 目前兼容相邻两个view往下移
            setViewTopMargin(ids[0], 10);
            if (ids.length > 1) {
                setViewTopMargin(ids[1], 12);
            }
        }
    }
}
