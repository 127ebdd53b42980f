/*
 * Handles clicks on the header row of NotifySettingABFragment. onClick wraps each click in a join
 * point and closure for AspectJFix.aroundOnClick. handleClick decides from the header's current
 * text whether to show a feedback dialog or open the system notification settings, and reports a
 * statistic either way.
 */
package com.velmefen.seeyou.ui.activity.set.notify_setting;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.circle.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import db.LoginStatusUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NotifyToggleClickListener implements android.view.View.OnClickListener {

    /**
     * handleClick reads this fragment's notifyOpenText and activity, so its views must be created
     * before a click arrives.
     */
    final NotifySettingABFragment fragment;
    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        initStaticParts();
    }
    NotifyToggleClickListener(NotifySettingABFragment fragment) {
        this.fragment = fragment;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("NotifySettingABFragment.java", NotifyToggleClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.set.notify_setting.NotifySettingABFragment$1", "android.view.View", "v", "", "void"), 229);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            // Packs {this, view, joinPoint}, the same order in which handleClick takes its
            // parameters.
            AspectJFix.getInstance().aroundOnClick(new NotifySettingABFragmentClickAction(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static final void handleClick(NotifyToggleClickListener holder, View v, JoinPoint joinPoint) {
        // A match with the enabled string that refreshOpenState writes means notifications are on,
        // so a FeedBackDialog is shown. Any other text opens the system notification settings,
        // labelled with the app's name.
        if (DynamicLangController.getPluginString(R.string.Seeyou_Mine_NotifySettingABFragment_string_1).equals(holder.fragment.notifyOpenText.getText())) {
            new FeedBackDialog(holder.fragment.getActivity()).show();
            NotifyStatistics.reportCloseDialogDismiss();
        } else {
            LoginStatusUtil.openNotificationSettings(holder.fragment.getActivity(), holder.fragment.getActivity().getString(R.string.app_name));
            NotifyStatistics.reportSwitchOpened();
        }
    }

    // 将受检异常原样抛出而无需声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
