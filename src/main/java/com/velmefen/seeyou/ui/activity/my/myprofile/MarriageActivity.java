/*
 * Shows two rows, single and married, with the current status from the intent selected. Tapping a
 * row calls choose, which hands the value to the static callback and finishes the page; the back
 * button finishes without calling it. Each of the three click listeners wraps its click in a join
 * point and a closure and passes them to AspectJFix.aroundOnClick, and its static onClickBody
 * holds what the click does. The callback is static, so it is set through getIntent before the
 * page starts and cleared in onDestroy.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Picks the marital status: single or married. The choice goes to the callback given when the
 * page was opened, as a Boolean (true = married), and the page closes.
 */
public class MarriageActivity extends TorneViaActivity {
    public static final String EXTRA_MARRIED = "is_married";

    /**
     * Shared by all instances of the page: each getIntent call replaces it, and the onDestroy of
     * any instance sets it to null.
     */
    private static SkinCallback callback;

    private boolean married;

    public static Intent getIntent(Context context, boolean married, SkinCallback skinCallback) {
        // Stored before the intent is built, so it is already set when the page starts; with a
        // null skinCallback a choice only closes the page.
        callback = skinCallback;
        Intent intent = new Intent(context, MarriageActivity.class);
        intent.putExtra(EXTRA_MARRIED, married);
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void doIntent(Context context, boolean married, SkinCallback skinCallback) {
        context.startActivity(getIntent(context, married, skinCallback));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_start_marriage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to single (false) when the extra is absent.
        married = getIntent().getBooleanExtra(EXTRA_MARRIED, false);
        findViewById(R.id.start_marriage_back).setOnClickListener(new MarriageClickListener(this));
        findViewById(R.id.start_marriage_single).setOnClickListener(new MarriageSecondClickListener(this));
        findViewById(R.id.start_marriage_married).setOnClickListener(new MarriageThirdClickListener(this));
        // Exactly one of the two rows starts selected, matching the married value.
        findViewById(R.id.start_marriage_single).setSelected(!married);
        findViewById(R.id.start_marriage_married).setSelected(married);
    }

    /**
     * Called only from the onClickBody of the single and married listeners.
     */
    void choose(boolean isMarried) {
        married = isMarried;
        if (callback != null) {
            callback.onNitifation(isMarried);
        }
        // Runs whether or not a callback is set.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the static reference means the listener is no longer held once the page is
        // gone.
        callback = null;
    }

    /**
     * Builds the static part of a join point that describes onClick(View v) returning void on the
     * given listener type; each listener keeps its own in a static field, built once when the
     * class loads.
     */
    private static JoinPoint.StaticPart staticPart(Class<?> type) {
        Factory factory = new Factory("MarriageActivity.java", type);
        return factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", type.getName(),
                "android.view.View", "v", "", "void"), 0);
    }

    /**
     * Rethrows any Throwable, checked or not, without wrapping: the cast to T is unchecked and
     * erased, so the compiler lets onClick throw it and the original exception reaches the caller
     * unchanged.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The title bar's back button: closes without a choice.
     */
    public static class MarriageClickListener implements View.OnClickListener {
        private static final JoinPoint.StaticPart onClickStaticPart = staticPart(MarriageClickListener.class);
        final MarriageActivity activity;

        MarriageClickListener(MarriageActivity activity) {
            this.activity = activity;
        }

        static final void onClickBody(MarriageClickListener listener, View v, JoinPoint joinPoint) {
            // Finishes without calling choose, so the callback gets no value.
            listener.activity.finish();
        }

        @Override
        public void onClick(View v) {
            try {
                // The join point names this listener as both this and target, with v as the
                // argument.
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                AspectJFix.getInstance().aroundOnClick(new MarriageClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }
    }

    /**
     * The "single" row.
     */
    public static class MarriageSecondClickListener implements View.OnClickListener {
        private static final JoinPoint.StaticPart onClickStaticPart = staticPart(MarriageSecondClickListener.class);
        final MarriageActivity activity;

        MarriageSecondClickListener(MarriageActivity activity) {
            this.activity = activity;
        }

        static final void onClickBody(MarriageSecondClickListener listener, View v, JoinPoint joinPoint) {
            listener.activity.choose(false);
        }

        @Override
        public void onClick(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                AspectJFix.getInstance().aroundOnClick(new MarriageSecondClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }
    }

    /**
     * The "married" row.
     */
    public static class MarriageThirdClickListener implements View.OnClickListener {
        private static final JoinPoint.StaticPart onClickStaticPart = staticPart(MarriageThirdClickListener.class);
        final MarriageActivity activity;

        MarriageThirdClickListener(MarriageActivity activity) {
            this.activity = activity;
        }

        static final void onClickBody(MarriageThirdClickListener listener, View v, JoinPoint joinPoint) {
            listener.activity.choose(true);
        }

        @Override
        public void onClick(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                AspectJFix.getInstance().aroundOnClick(new MarriageThirdClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }
    }
}
