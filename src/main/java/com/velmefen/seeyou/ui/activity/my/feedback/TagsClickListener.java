/*
 * Handles taps on the category row of FeedBackActivity, opening the category chooser or fetching
 * the data again when there is nothing to show. onClick sends the tap through AspectJFix with a
 * join point; handleClick holds the checks.
 */
package com.velmefen.seeyou.ui.activity.my.feedback;

import android.view.View;
import android.view.View.OnClickListener;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.core.NetworkUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TagsClickListener
        implements OnClickListener {

    private static JoinPoint.StaticPart pointcut;
    final FeedBackActivity activity;

    static
    {
        initPointcut();
    }

    TagsClickListener(FeedBackActivity feedbackactivity)
    {
        activity = feedbackactivity;
    }

    private static void initPointcut()
    {
        Factory factory1 = new Factory("FeedBackActivity.java", TagsClickListener.class);
        pointcut = factory1.makeSJP("method-execution", factory1.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.feedback.FeedBackActivity$6", "android.view.View", "view", "", "void"), 501);
    }

    static final void handleClick(TagsClickListener tagsclicklistener, View view, JoinPoint joinpoint)
    {
        // hideDialog turns the row off; initLogic also hides the arrow in that case.
        if(tagsclicklistener.activity.hideDialog)
        {
            return;
        } else
        {
            // With no network, a toast is shown and nothing else happens.
            if(!NetworkUtils.isNetworkAvailable(tagsclicklistener.activity.getApplicationContext()))
            {
                ToastUtils2.showToastSafe(tagsclicklistener.activity, tagsclicklistener.activity.getString(R.string.sync_network_broken));
                return;
            }
            // The chooser opens unless this is the alternate channel with no categories loaded,
            // and in that case the data is fetched again without the loading overlay; on the
            // normal channel with an empty list, showTagDialog does nothing.
            if(!tagsclicklistener.activity.isYouzijie || tagsclicklistener.activity.tagsList != null && tagsclicklistener.activity.tagsList.size() != 0)
            {
                tagsclicklistener.activity.showTagDialog();
                return;
            } else
            {
                tagsclicklistener.activity.loadFeedBackData(false);
                return;
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            JoinPoint joinpoint = Factory.makeJP(pointcut, this, this, view);
            AspectJFix.getInstance().aroundOnClick((new TagsClickClosure(new Object[] {
                this, view, joinpoint
            })).linkClosureAndJoinPoint(69648));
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
