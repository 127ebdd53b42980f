/*
 * Shows a user's personal page as a sliding tab strip over a view pager, on top of
 * PersonalHeaderFragment. Tabs come from contentMaterial: the pager adapter is created once, and
 * later updates push new tabs and user fields into it. The default page is chosen from the
 * locationType argument, fromSource or the account type. A later RefreshPersonalSelectTabEvent
 * reselects a page after a delay. Pager listeners share selectedTab and the adapter with the
 * image-loading toggle, which pauses requests unless the fragment is visible on the type-10 tab.
 * They also point the scroll layout at the current page.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.base.ScrollAbleFragment;
import com.velmefen.seeyou.ui.activity.dynamic.adapter.PersonalPagerAdapter;
import com.velmefen.seeyou.ui.activity.dynamic.event.RefreshPersonalSelectTabEvent;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.base.PersonalHeaderFragment;
import com.velmefen.seeyou.ui.activity.dynamic.model.HomeDynamicModel;
import com.velmefen.seeyou.ui.activity.dynamic.DynamicManager;
import com.oblatia.period.base.account.AccountAction;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.PersonalTabModel;
import com.velmefen.seeyou.ui.view.HomeSlidingTabLayout;
import com.velmefen.seeyou.ui.view.HomeSlidingTabStrip;
import com.velmefen.seeyou.ui.view.PersonalViewPager;
import com.quavolix.circle.R;
import com.velmefen.seeyou.ui.activity.dynamic.callback.PersonalHostCallback;
import app.AppContextHolder;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.Statistics;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.LogUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalFragment extends PersonalHeaderFragment {

    private HomeSlidingTabLayout tabLayout;
    private PersonalViewPager viewPager;
    /**
     * Pager position last reported by onPageSelected. It starts at 0, so the first setCurrentItem
     * in updateTabs opens the first page.
     */
    private int selectedTab;
    /**
     * Set when onPageSelected moves to a different position and cleared when the pager next goes
     * idle. This way the scroll layout is only re-pointed after real page changes.
     */
    private boolean pageChanged;
    /**
     * Set by the tab-select event. It makes highlightTab also scroll the strip, and it stops
     * onShareSucceeded from overwriting locationType with the argument value.
     */
    boolean fromEvent;
    private PersonalPagerAdapter adapter;
    /**
     * activityCreated gates resuming image requests. hasPageListener records whether initArguments
     * found a PersonalHostCallback host.
     */
    private boolean activityCreated, hasPageListener;

    public static PersonalFragment newInstance(int userId, int from, int locationType) {
        return newInstanceWithParams(userId, from, locationType, 0, 0, 0);
    }

    public static PersonalFragment newInstanceWithParams(int userId, int from, int locationType, int qaType, int questionId, int answerId) {
        PersonalFragment fragment = new PersonalFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        bundle.putInt("from", from);
        bundle.putInt("locationType", locationType);
        bundle.putInt("qa_type", qaType);
        bundle.putInt("question_id", questionId);
        bundle.putInt("answer_id", answerId);
        // These keys must match the ones read back in onAttach and, for "locationType", in
        // onShareSucceeded.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, which matches the zeros newInstance
            // writes.
            qaType = bundle.getInt("qa_type");
            questionId = bundle.getInt("question_id");
            answerId = bundle.getInt("answer_id");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Until this is true, updateImageLoading pauses requests even when the fragment is
        // visible.
        activityCreated = true;
        // The account menu is shown only when no PersonalHostCallback host was found during initArguments.
        if (!hasPageListener) {
            showAccountMenu();
        }
    }

    @Override
    protected void initArguments() {
        PersonalHostCallback host = initUserInfo();
        // A null host leaves hasPageListener unchanged, which is false on a new instance, so
        // onActivityCreated then shows the account menu.
        if (host != null) {
            hasPageListener = host instanceof PersonalHostCallback;
        }
        super.initArguments();
    }

    // 查找实现 PersonalHostCallback 的宿主：当前 Activity，或社区页中小视频子页面（取最后一个匹配项）
    public PersonalHostCallback initUserInfo() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof PersonalHostCallback) {
            return (PersonalHostCallback) activity;
        }
        PersonalHostCallback host = null;
        if (activity != null) {
            try {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                List<Fragment> fragments = fragmentManager.getFragments();
                for (Fragment fragment : fragments) {
                    // The fragment is matched by its simple class name, so the search depends on
                    // that class keeping its name.
                    if (fragment != null && fragment.getClass().getSimpleName().equals("CommunityDispatchFragment")) {
                        FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                        Fragment fragment1 = childFragmentManager.findFragmentByTag("TAG_MINI_VIDEO_UP_DOWN");
                        if (fragment1 != null && fragment1 instanceof PersonalHostCallback) {
                            host = (PersonalHostCallback) fragment1;
                        }
                    }
                }
            } catch (Exception e) {
                // An exception from the fragment managers is printed, and whatever host was found
                // so far, possibly null, is returned.
                e.printStackTrace();
            }
        }
        return host;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each visibility change pauses or resumes image requests straight away.
        updateImageLoading(isVisibleToUser);
    }

    // 可见且停留在类型为10的tab时恢复图片加载，否则暂停
    public void updateImageLoading(boolean isVisibleToUser) {
        // resolveTabPosition(10) maps type 10 to its position. For example, if type 10 sits at
        // position 2, requests resume only while selectedTab is 2.
        if (isVisibleToUser && activityCreated && selectedTab == resolveTabPosition(10)) {
            ImageLoader.getInstance().resumeRequests(activity, null);
        } else {
            ImageLoader.getInstance().pauseRequests(activity, null);
        }
    }

    @Override
    protected void adjustStatusBar() {
        View rootView = getRootView();
        // tabLayout and viewPager are assigned only here. bindClicks and updateTabs dereference
        // them afterwards.
        tabLayout = (HomeSlidingTabLayout) rootView.findViewById(R.id.news_home_sliding_tab);
        viewPager = (PersonalViewPager) rootView.findViewById(R.id.news_home_viewpager);
        tabLayout.setCustomTabView(R.layout.layout_classify_tab_item_for_personal_tab, R.id.homeTab);
        tabLayout.setIsDrawDiver(true);
        super.adjustStatusBar();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Tabs are loaded before the default page is chosen, so onShareSucceeded's page switch
        // acts on a pager that already has an adapter.
        loadPersonalData();
        onShareSucceeded();
    }

    private void loadPersonalData() {
        // init is true, so an existing adapter is also notified and the strip is rebound.
        updateTabs(contentMaterial.getTabs(), true);
    }

    @Override
    protected void bindClicks() {
        super.bindClicks();
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
                // Only a real move sets pageChanged; selecting the same position again does not.
                if (selectedTab != pos) {
                    pageChanged = true;
                }
                selectedTab = pos;

                if (PersonalFragment.this.adapter != null) {
                    PersonalFragment.this.adapter.setCurrentPosition(selectedTab);
                }
                // The position is saved for this user through DynamicManager on every selection,
                // whether it came from a swipe here or a click below.
                DynamicManager.getInstance(AppContextHolder.getContext()).saveTabPosition(userModel, pos);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // After a real change, once scrolling stops, the scroll layout is pointed at the
                // current fragment 100 ms later. The adapter is checked again inside the runnable
                // because onDestroy sets it to null.
                if (pageChanged && arg0 == ViewPager.SCROLL_STATE_IDLE) {
                    pageChanged = false;
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (PersonalFragment.this.adapter != null) {
                                scrollLayout.getHelper().setScrollableView(adapter.getCurrentFragment());
                            }
                        }
                    }, 100);
                }
                if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
                    //滚动结束后，加载图片
                    updateImageLoading(true);
                } else if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
                    //开始滚动时，屏蔽图片加载
                    updateImageLoading(false);
                }
            }
        });

        tabLayout.setTabOnClickListener(new HomeSlidingTabLayout.OnTabClickListener() {

            @Override
            public void onTabSelected(int position) {

            }

            @Override
            public void onTabClick(int position) {
                LogUtils.debug("=====onItemClickListener position=" + position);

                if (null != PersonalFragment.this.adapter) {
                    Fragment fragment = PersonalFragment.this.adapter.getFragment(position);

                    // A click points the scroll layout at the page straight away, without waiting
                    // for the pager to go idle.
                    if (fragment != null && fragment instanceof ScrollAbleFragment) {
                        scrollLayout.getHelper().setScrollableView((ScrollAbleFragment) fragment);
                    }

                    // The statistics event is sent only when notFriend is false.
                    if (fragment != null && fragment instanceof PersonalContentPublishtopicFragment && !notFriend) {// 发过的话题
                        LogUtils.debug("=====turn to PersonalContentPublishtopicFragment");
                        Statistics.onEvent(activity, "hydt-htt");
                    }
                    DynamicManager.getInstance(AppContextHolder.getContext()).saveTabPosition(userModel, position);
                }
            }
        });
    }

    @Override
    public void onDynamicPublished(HomeDynamicModel model) {
        // The dynamic is inserted only when notFriend is true. In that case every
        // PersonalContentDynamicFragment in the adapter gets the model and reloads.
        if (!notFriend) {
            return;
        }

        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getFragments().get(i) instanceof ScrollAbleFragment) {
                    ScrollAbleFragment fragment = (ScrollAbleFragment) adapter.getFragments().get(i);
                    if (fragment instanceof PersonalContentDynamicFragment) {
                        PersonalContentDynamicFragment digDynamicFragment = (PersonalContentDynamicFragment) fragment;
                        digDynamicFragment.insertDynamic(model);
                        digDynamicFragment.reloadData();
                    }
                }
            }
        }
    }

    @Override
    public void refreshData() {
        //刷新动态数据
        if (null != adapter) {
            // Only the current page is reloaded, and only if it is a dynamic list.
            ScrollAbleFragment scollFrag = adapter.getCurrentFragment();
            if (scollFrag instanceof PersonalContentDynamicFragment) {
                LogUtils.debug("====refreshDynamic");
                ((PersonalContentDynamicFragment) scollFrag).reloadData();
            }
        }
    }

    // 根据新tab更新ui
    private void updateTabs(List<PersonalTabModel> tabs, boolean init) {
        // Any exception stops the rest of the update and is printed.
        try {
            boolean needIniLayout = false;
            // The first call with tabs creates and binds the adapter and marks the layout as
            // freshly set up. Later calls only push tabs and user fields into the existing
            // adapter.
            if (adapter == null && tabs != null) {
                // The user type falls back to -1 when userModel is null.
                adapter = new PersonalPagerAdapter(getChildFragmentManager(), tabs).setUserId(userId)
                        .setUserType(userModel != null ? userModel.user_type : -1).setQaType(qaType)
                        .setQuestionId(questionId).setAnswerId(answerId).setTalentUser(isTalentUser);
                viewPager.setAdapter(adapter);
                viewPager.setOffscreenPageLimit(0);
                tabLayout.setViewPager(viewPager);
                viewPager.setCurrentItem(selectedTab);
                // The runnable runs 500 ms later and checks adapter again, since onDestroy may
                // have cleared it by then.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (PersonalFragment.this.adapter != null) {
                            scrollLayout.getHelper().setScrollableView(adapter.getCurrentFragment());
                        }
                    }
                }, 500);
                needIniLayout = true;
            } else {
                // A null or empty tab list is not pushed, so the adapter keeps its old tabs.
                if (tabs != null && tabs.size() > 0) {
                    adapter.setTabs(tabs);
                }
                adapter.setUserId(userId).setUserType(userModel != null ? userModel.user_type : -1).setQaType(qaType)
                        .setQuestionId(questionId).setAnswerId(answerId).setTalentUser(isTalentUser);
            }
            // Only an existing adapter on an init call is notified and rebound to the strip. A
            // fresh adapter skips this because setViewPager has just run.
            if (!needIniLayout && init && adapter != null && tabLayout != null) {
                adapter.notifyDataSetChanged();
                tabLayout.setViewPager(viewPager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 将指定tab的文字设为选中色，事件触发时滚动到该tab
    private void highlightTab(int tab) {
        try {
            HomeSlidingTabStrip childAt = (HomeSlidingTabStrip) tabLayout.getChildAt(tab);
            // If the child is missing at either level, the colouring is simply skipped.
            if (childAt != null) {
                TextView childAt1 = (TextView) childAt.getChildAt(tab);
                if (childAt1 != null) {
                    SkinManager2.getInstance().setTextColor(childAt1, R.color.red_b);
                }
            }
            // The strip scrolls only for event-driven selection, not for the default page chosen
            // from the arguments.
            if (fromEvent) {
                tabLayout.scrollToTab(tab, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 切换到指定类型对应的tab并高亮
     */
    public void saveDefaultIcon(int tab) {
        try {
            // Does nothing while the pager is not built or the user has no tab list.
            if (viewPager == null || userModel.tabs == null) {
                return;
            }
            // tab is a type, not a position. For example, saveDefaultIcon(10) moves to whatever
            // position DynamicManager maps type 10 to for this user.
            int currentItem = resolveTabPosition(tab);
            viewPager.setCurrentItem(currentItem);
            highlightTab(currentItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据tab类型获取页面位置
     */
    protected int resolveTabPosition(int type) {
        DynamicManager manager = DynamicManager.getInstance(AppContextHolder.getContext());
        return manager.getTabPosition(userModel, type);
    }

    // 根据跳转参数和账号类型选择默认tab
    private void onShareSucceeded() {
        // After an event, the event's locationType is kept instead of the argument value.
        if (!fromEvent) {
            locationType = getArguments().getInt("locationType");
        }
        // Priority is: any locationType above -100, then fromSource 1 (type 10), then Oblatia or
        // expert accounts (type 0). Brand accounts only get position 0 highlighted, without
        // switching pages. For example, -100 falls through to the later checks.
        if (locationType > -100) {
            saveDefaultIcon(locationType);
        } else if (fromSource == 1) {
            saveDefaultIcon(10);
        } else if (AccountAction.OBLATIA_ACCOUNT.getAccountType() == userModel.user_type || AccountAction.EXPERT_ACCOUNT.getAccountType() == userModel.user_type) {
            if (viewPager != null) {
                saveDefaultIcon(0);
            }
        } else if (AccountAction.BRAND_ACCOUNT.getAccountType() == userModel.user_type) {
            highlightTab(0);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Only the adapter reference is dropped. The delayed runnables check it and do nothing
            // once it is null.
            if (adapter != null) {
                adapter = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshPersonalSelectTabEvent(final RefreshPersonalSelectTabEvent event) {
        if (event != null) {
            // Setting fromEvent first makes highlightTab scroll the strip, and it keeps a later
            // onShareSucceeded from resetting locationType.
            fromEvent = true;
            locationType = event.locationType;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Uses this event's own value, so a later event that changes the field cannot
                    // change this switch.
                    saveDefaultIcon(event.locationType);
                    if (viewPager != null && tabLayout != null) {
                        // Scrolls to the pager's actual current item, so the strip follows even
                        // when saveDefaultIcon returned early and the page did not change.
                        int currentItem = viewPager.getCurrentItem();
                        tabLayout.scrollToTab(currentItem, 0);
                    }
                }
            }, 600);
        }
    }

    public ViewGroup requireLogin() {
        // Returns the base fragment's root view unchanged.
        return getRootView();
    }

    /**
     * Skin hook of the base fragment, run when the skin or night mode changes.
     */
    @Override
    public void updateSkin() {
        super.updateSkin();
        View personalHeaderTitleContainer = findView(R.id.personal_header_title_container);
        // If the header container is not in the layout, only the base skin update applies.
        if (personalHeaderTitleContainer != null) {
            SkinManager2.getInstance().setBackground(personalHeaderTitleContainer, R.drawable.personal_header_info_background);
        }
    }
}
