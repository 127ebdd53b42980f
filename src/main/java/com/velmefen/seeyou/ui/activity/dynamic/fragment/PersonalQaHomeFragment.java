/*
 * Hosts three PersonalQaContentFragment pages, with page types 0, 1 and 2, in a PersonalViewPager
 * on which setScrollble(false) is called, and keeps a CommonTabLayout in step with it in both
 * directions. onAttach reads the arguments; initView builds the tabs, adapter and listeners, then
 * picks the starting page. That page comes from qaType when it is 1 or 2; otherwise onInfoLoaded
 * picks it from counts that QaPresenter.loadQaInfo returns, and the first page is used when the
 * device is offline or the request fails. Every page gets the same qaType, question id and answer
 * id, which content pages 0 and 1 use to find a target item.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.AppContextHolder;
import app.item.TabEntry;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.api.QaPresenter;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.entities.QaInfoEntity;
import com.velmefen.seeyou.ui.view.PersonalViewPager;
import com.velmefen.seeyou.ui.view.tablayout.CommonTabLayout;
import com.velmefen.seeyou.ui.view.tablayout.CustomTabEntity;
import com.velmefen.seeyou.ui.view.tablayout.OnTabSelectListener;
import com.quavolix.circle.R;
import com.oblatia.framework.ui.base.VelmefenFragment;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.NetworkUtils;

import dynamic.qa.QaInfoCallback;

import java.util.ArrayList;

public class PersonalQaHomeFragment extends VelmefenFragment implements QaInfoCallback {
    /**
     * Filled in initData with three entries and passed by reference to both the adapter and the
     * tab layout.
     */
    ArrayList<CustomTabEntity> tabs = new ArrayList<>();

    private TabAdapter tabAdapter;
    private CommonTabLayout tabLayout;
    private PersonalViewPager viewPager;
    private QaPresenter api;

    /**
     * Only 1 and 2 choose a page directly; any other value makes initView ask the presenter for
     * counts.
     */
    int qaType;   // 0默认进入逻辑，1 问题，2 答案
    int questionId;   // 问题id
    int answerId; // 回复问题的id

    private void setupListeners() {
        // A tab tap moves the pager, and a page change moves the tab, so both stay on the same
        // index.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPix) {
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 初始化参数。设置默认展示的哪个 tab
     */
    public static PersonalQaHomeFragment newInstance(final int qaType, final int questionId, final int answerId) {
        // These keys must match those read in onAttach.
        Bundle args = new Bundle();
        args.putInt("qa_type", qaType);
        args.putInt("qa_question_id", questionId);
        args.putInt("qa_answer_id", answerId);
        PersonalQaHomeFragment fragment = new PersonalQaHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initData() {
        // Unlike the content fragment, the presenter is built with the callback only, with no page
        // type.
        api = new QaPresenter(this);
        tabs.add(new TabEntry(DynamicLangController.getString(R.string.Seeyou_Mine_PersonalQaHomeFragment_string_1), 0, 0));
        tabs.add(new TabEntry(DynamicLangController.getString(R.string.Seeyou_Mine_PersonalQaHomeFragment_string_2), 0, 0));
        tabs.add(new TabEntry(DynamicLangController.getString(R.string.Seeyou_Mine_PersonalQaHomeFragment_string_3), 0, 0));
    }

    @Override
    public void onInfoLoaded(boolean refresh, QaInfoEntity qaInfoEntity) {
        // Returns early on null, which leaves the pager on its current page.
        if (qaInfoEntity == null) return;

        long answerCount = qaInfoEntity.getA_num(); // 回复数量
        long questionCount = qaInfoEntity.getQ_num(); // 提问数量
        long followCount = qaInfoEntity.getF_num(); // 关注数量
        // The first category with a positive count wins, in the order questions, answers, follows.
        // Example: counts of 0 questions, 5 answers and 3 follows select page 1; all zero selects
        // page 0.
        if (questionCount > 0) {
            viewPager.setCurrentItem(0);
        } else if (answerCount > 0) {
            viewPager.setCurrentItem(1);
        } else if (followCount > 0) {
            viewPager.setCurrentItem(2);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_personal_qa_home;
    }

    @Override
    protected void initView(View rootView) {
        titleBarCommon.setCustomTitleBar(-1);
        // Must run before the TabAdapter and setTabData, which both read tabs.
        initData();
        tabLayout = rootView.findViewById(R.id.common_tab_layout);
        viewPager = rootView.findViewById(R.id.viewpager);

        tabAdapter = new TabAdapter(getChildFragmentManager(), tabs);
        viewPager.setAdapter(tabAdapter);
        viewPager.setScrollble(false);
        tabLayout.setTabData(tabs);

        // Listeners are attached before the starting page is set so the tab follows that choice.
        setupListeners();

        // With three pages, a limit of 2 keeps all three page fragments alive once created, so
        // switching tabs does not rebuild their views.
        viewPager.setOffscreenPageLimit(2);
        if (qaType == 1) {  // 默认进入提问的界面
            viewPager.setCurrentItem(0);
        } else if (qaType == 2) { // 默认进入回复的界面
            viewPager.setCurrentItem(1);
        } else {
            // 请求问答数量，决定展示哪个 tab
            if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                api.loadQaInfo();
            } else {
                viewPager.setCurrentItem(0);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read before initView, which needs qaType to choose the starting page.
        qaType = getArguments().getInt("qa_type");
        questionId = getArguments().getInt("qa_question_id");
        answerId = getArguments().getInt("qa_answer_id");
    }

    @Override
    public void onFailure() {
        // A failed count request leaves the first page showing.
        viewPager.setCurrentItem(0);
    }

    /**
     * A FragmentStatePagerAdapter whose page fragments are built by position from the host's
     * current qaType and target ids.
     */
    protected class TabAdapter extends FragmentStatePagerAdapter {

        ArrayList<CustomTabEntity> tabs;

        public TabAdapter(FragmentManager fm, ArrayList<CustomTabEntity> tabs) {
            super(fm);
            this.tabs = tabs;
        }

        @Override
        public int getCount() {
            // Fixed at 3, matching the three tabs initData adds.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            // Position doubles as page type, so pages 0, 1 and 2 get types 0, 1 and 2, all with
            // uid 0.
            return PersonalQaContentFragment.newInstanceWithArgs(position, 0, qaType, questionId, answerId);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (tabs != null && position < tabs.size()) {
                CustomTabEntity entity = tabs.get(position);
                if (entity != null) {
                    entity.getTabTitle();
                }
            }
            return null;
        }

    }
}
