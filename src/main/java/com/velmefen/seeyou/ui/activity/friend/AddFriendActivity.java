/*
 * The add-friends page counts each follow made on it and sets RESULT_OK once one is made. Clicks
 * on the page go through onClick, which wraps the call in an AspectJ join point and hands it to
 * AspectJFix's around-advice. onClickAdvice holds the page's own click handling.
 */
package com.velmefen.seeyou.ui.activity.friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblatia.period.base.activity.TorneViaActivity;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The "add friends" page. Each follow made from it (addFollow) is counted, and the page then
 * answers RESULT_OK, so the opener (FansActivity) refreshes in onActivityResult.
 */
public class AddFriendActivity extends TorneViaActivity implements View.OnClickListener {
    /**
     * Made once, when the class loads, and reused for the join point of every click.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        Factory factory = new Factory("AddFriendActivity.java", AddFriendActivity.class);
        // The signature named here must keep matching onClick, so it needs changing together with
        // it.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.velmefen.seeyou.ui.activity.friend.AddFriendActivity",
                "android.view.View", "v", "", "void"), 0);
    }

    /**
     * Starts at 0 for each instance of the page.
     */
    private int followCount;

    public static Intent getNotifyIntent(Context context) {
        Intent intent = new Intent(context, AddFriendActivity.class);
        // NEW_TASK lets the page be started from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_start_plain_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.start_page_title)).setText(R.string.start_add_friend_title);
        findViewById(R.id.start_page_back).setOnClickListener(this);
    }

    public void addFollow() {
        // Counts every call; calling it again keeps RESULT_OK, and without any call the page keeps
        // Android's default of RESULT_CANCELED.
        followCount++;
        setResult(Activity.RESULT_OK);
    }

    public int getFollowCount() {
        return followCount;
    }

    static final void onClickAdvice(AddFriendActivity activity, View v, JoinPoint joinPoint) {
        // Only the back button does anything here; any other view is ignored.
        if (v.getId() == R.id.start_page_back) {
            activity.finish();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            // Every exception from the advice reaches the catch below.
            AspectJFix.getInstance().aroundOnClick(new AddFriendActivityClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows the exception unchanged; sneakyThrow never returns, and the throw statement
            // is only there so the method compiles.
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so a checked exception passes through without being wrapped.
        throw (T) thrown;
    }
}
