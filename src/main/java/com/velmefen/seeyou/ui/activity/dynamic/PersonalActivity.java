/*
 * Shows one user's personal page. onCreate reads the user id and an optional source from the
 * intent built by getNotifyIntent or toPersonalIntent, fills the start-page title and text, then
 * builds a pager with a single posts tab. The pager adapter gets the source and user id, and
 * PersonInfoProvider gives the same id to the tab fragments. The back button's click is passed to
 * the AspectJFix around advice, and the body it wraps finishes the activity.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.oblatia.framework.ui.listener.FollowListener;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.dynamic.adapter.PersonalFragmentPagerAdapter;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.PersonalTabModel;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.view.SlidingTabLayout;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

import personal.PersonInfoProvider;

/**
 * A user's personal page, opened for the user id in the intent. The source tells which screen
 * opened it; the follow listener given to toPersonalIntent is held while the page is open.
 * The page's content tabs sit in a pager; they learn whose page it is through PersonInfoProvider.
 */
public class PersonalActivity extends TorneViaActivity implements PersonInfoProvider {
    /** Tab type of the user's posts (PersonalContentFragment's classify type -1). */
    private static final int TAB_TYPE_DYNAMIC = -1;

    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_SOURCE = "source";

    /**
     * Static, so every open PersonalActivity shares it; each toPersonalIntent call replaces it,
     * even with null.
     */
    private static FollowListener followListener;

    private long userId;
    private int source;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private PersonalFragmentPagerAdapter pagerAdapter;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so the page can be started from a non-activity context. An
     * intent built here has no source extra, so onCreate reads source 0.
     */
    public static Intent getNotifyIntent(Context context, long userId) {
        Intent intent = new Intent(context, PersonalActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void toPersonalIntent(Context context, long userId, int source, FollowListener listener) {
        followListener = listener;
        Intent intent = getNotifyIntent(context, userId);
        intent.putExtra(EXTRA_SOURCE, source);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives user id 0 and source 0; nothing below rejects id 0.
        userId = getIntent().getLongExtra(EXTRA_USER_ID, 0);
        source = getIntent().getIntExtra(EXTRA_SOURCE, 0);
        ((TextView) findViewById(R.id.start_page_title)).setText(R.string.start_personal_title);
        ((TextView) findViewById(R.id.start_page_text)).setText(getString(R.string.start_personal_user, userId));
        findViewById(R.id.start_page_back).setOnClickListener(new BackClickListener(this));
        initPager();
    }

    private void initPager() {
        // The only tab is the posts tab of type -1 at index 0.
        List<PersonalTabModel> tabs = new ArrayList<>();
        PersonalTabModel dynamicTab = new PersonalTabModel();
        dynamicTab.type = TAB_TYPE_DYNAMIC;
        dynamicTab.name = getString(R.string.pers_personal_tab_dynamic);
        dynamicTab.setIndex(0);
        tabs.add(dynamicTab);

        pagerAdapter = new PersonalFragmentPagerAdapter(getSupportFragmentManager(), tabs);
        // The source and user id are handed to the adapter before it is attached to the pager.
        pagerAdapter.setPageSource(source);
        pagerAdapter.setQaUserId(userId);
        viewPager = (ViewPager) findViewById(R.id.pers_view_pager);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (SlidingTabLayout) findViewById(R.id.pers_tab_layout);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public long getPersonUserId() {
        return userId;
    }

    /**
     * As in the personal fragments: true when the page is someone else's than the logged-in user's.
     */
    @Override
    public boolean isFriend() {
        // Compares the page's id with the logged-in id from UserController. For example, page id
        // 42 with logged-in id 42 gives false, and page id 0 from a missing extra gives true
        // unless the logged-in id is also 0.
        return userId != UserController.getInstance().getUserId(getApplicationContext());
    }

    public long getPageUserId() {
        return userId;
    }

    public int getSource() {
        return source;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared listener when this page is destroyed, whichever call set it.
        followListener = null;
    }

    /**
     * The title bar's back button; the click goes through the AspectJFix around advice.
     */
    public static class BackClickListener implements View.OnClickListener {
        /**
         * Static join point for executing onClick, built once per class load and reused for every
         * click.
         */
        private static JoinPoint.StaticPart onClickStaticPart;

        static {
            Factory factory = new Factory("PersonalActivity.java", BackClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                    "com.velmefen.seeyou.ui.activity.dynamic.PersonalActivity$BackClickListener",
                    "android.view.View", "v", "", "void"), 0);
        }

        final PersonalActivity activity;

        BackClickListener(PersonalActivity activity) {
            this.activity = activity;
        }

        /**
         * The work of the click, kept in a static method so the around advice gets it as a closure
         * together with the listener, the view and the join point.
         */
        static final void onClick_android_view_View_arround_body(BackClickListener listener, View v, JoinPoint joinPoint) {
            listener.activity.finish();
        }

        @Override
        public void onClick(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                // Each click builds a fresh join point for this listener and view and hands the
                // advice a runner holding them in that order.
                AspectJFix.getInstance().aroundOnClick(new PersonalAspectRunner(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        /**
         * Rethrows any Throwable, checked ones included, without declaring it; it never returns,
         * and its RuntimeException return type only lets callers write throw.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
