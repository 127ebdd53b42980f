/*
 * Builds the entry intents for the user's own profile page, shows that page with its title, and
 * sends the back button's click through the AspectJFix around advice before the page finishes.
 * getNotifyIntent is the base intent, and it sets FLAG_ACTIVITY_NEW_TASK so that a non-Activity
 * context can start it. getNotifyIntentNew adds the from_notify extra, and enterActivity starts
 * the base intent. ProfileClickListener builds its join point static part once, and on each click
 * it wraps itself, the view and a new join point in a closure for the advice. onClickBody finishes
 * the held activity.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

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
 * The signed-in user's own profile page.
 */
public class MyProfileActivity extends TorneViaActivity {
    public static final String EXTRA_FROM_NOTIFY = "from_notify";

    public static Intent getNotifyIntent(Context context) {
        Intent intent = new Intent(context, MyProfileActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getNotifyIntentNew(Context context, boolean fromNotify) {
        Intent intent = getNotifyIntent(context);
        intent.putExtra(EXTRA_FROM_NOTIFY, fromNotify);
        return intent;
    }

    public static void enterActivity(Context context) {
        context.startActivity(getNotifyIntent(context));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_start_plain_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.start_page_title)).setText(R.string.start_my_profile_title);
        // The listener keeps a reference to this activity so that onClickBody can finish it.
        findViewById(R.id.start_page_back).setOnClickListener(new ProfileClickListener(this));
    }

    /**
     * The title bar's back button; the click goes through the AspectJFix around advice.
     */
    public static class ProfileClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart onClickStaticPart;

        static {
            Factory factory = new Factory("MyProfileActivity.java", ProfileClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                    "com.velmefen.seeyou.ui.activity.my.myprofile.MyProfileActivity$ProfileClickListener",
                    "android.view.View", "v", "", "void"), 0);
        }

        final MyProfileActivity activity;

        ProfileClickListener(MyProfileActivity activity) {
            this.activity = activity;
        }

        static final void onClickBody(ProfileClickListener listener, View v, JoinPoint joinPoint) {
            listener.activity.finish();
        }

        @Override
        public void onClick(View v) {
            try {
                // Each click gets a new join point, with this listener as both this and target and
                // v as its only argument.
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                AspectJFix.getInstance().aroundOnClick(new MyProfileClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        /**
         * The cast to T is erased, so any Throwable, checked ones included, leaves onClick
         * unwrapped and undeclared. The method never returns, and its RuntimeException return type
         * is there only so the caller can write throw.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
