/*
 * Validates the feedback form when the submit button is tapped and, if every check passes, starts
 * the submit through FeedBackActivity.showProgressDialog. The checks run in a fixed order and the
 * first failure shows its own toast and stops: category chosen, email present, email well formed,
 * content present, network available. onClick routes the tap through AspectJFix with a join point,
 * as the other listeners do.
 */
package com.velmefen.seeyou.ui.activity.my.feedback;

import android.view.View;
import android.view.View.OnClickListener;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.AppContextHolder;

class SubmitClickListener
        implements OnClickListener {

    private static JoinPoint.StaticPart pointcut;
    final FeedBackActivity activity;

    static
    {
        initPointcut();
    }

    SubmitClickListener(FeedBackActivity feedbackactivity)
    {
        activity = feedbackactivity;
    }

    private static void initPointcut()
    {
        Factory factory1 = new Factory("FeedBackActivity.java", SubmitClickListener.class);
        pointcut = factory1.makeSJP("method-execution", factory1.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.feedback.FeedBackActivity$4", "android.view.View", "v", "", "void"), 429);
    }

    static final void handleClick(SubmitClickListener submitclicklistener, View view, JoinPoint joinpoint)
    {
        // The keyboard is closed and the analytics event sent on every tap, before any check.
        DeviceUtils2.hideSoftInput(submitclicklistener.activity);
        StatisticsManager.onEvent(submitclicklistener.activity
            .getApplicationContext(), "yjfk-tjfk");
        String contextString = submitclicklistener.activity.contentEdit
            .getText().toString();
        String emailEdit = submitclicklistener.activity.emailEdit
            .getText().toString();
        // tagsText still equal to R.string.selectfankui, read from the app resources, means no
        // category was chosen; only fillFeedBackData(true) replaces it.
        if(submitclicklistener.activity.tagsText
            .getText().toString()
            .equals(submitclicklistener.activity
                .getResources().getString(R.string.selectfankui)))
        {
            ToastUtils2.showToastSafe(submitclicklistener.activity, DynamicLangController.getPluginString(R.string.account_FeedBackActivity_string_5));
        } else
        if(StringUtils.isEmpty(emailEdit))
        {
            ToastUtils2.showToastSafe(submitclicklistener.activity,DynamicLangController.getPluginString(R.string.account_FeedBackActivity_string_22));
        } else if (!StringUtils.isEmpty(emailEdit) && !StringUtil.isEmail(emailEdit)) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(),DynamicLangController.getPluginString(R.string.account_FeedBackActivity_string_23));
        }
        else{
            // Content is checked only after the email passed.
            if(StringUtils.isEmpty(contextString))
            {
                ToastUtils2.showToastSafe(submitclicklistener.activity,DynamicLangController.getPluginString(R.string.account_FeedBackActivity_string_10));
            } else
            if(!NetworkUtils.isNetworkAvailable(submitclicklistener.activity.getApplicationContext()))
            {
                ToastUtils2.showToastSafe(submitclicklistener.activity, submitclicklistener.activity.getString(R.string.sync_network_broken));
            } else
            {
                // showProgressDialog opens the waiting dialog and then starts submitFeedBack.
                submitclicklistener.activity.showProgressDialog();
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            // The join point and closure send the tap through AspectJFix.aroundOnClick.
            JoinPoint joinpoint = Factory.makeJP(pointcut, this, this, view);
            AspectJFix.getInstance().aroundOnClick((new SubmitClickClosure(new Object[] {this, view, joinpoint})).linkClosureAndJoinPoint(69648));
            return;
        }
        catch (Throwable throwable)
        {
            throw rethrowUnchecked(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
        throw (T) thrown;
    }


}
