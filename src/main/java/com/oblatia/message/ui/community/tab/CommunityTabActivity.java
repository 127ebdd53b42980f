package com.oblatia.message.ui.community.tab;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.oblatia.message.R;
import com.oblatia.period.base.activity.TorneViaActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import events.MessageUpdateEvent;

/**
 * Community messages in three tabs, replies, thanks and new fans, one page each. A page loads its
 * data the first time its tab is selected. The intent extra "tab" picks the first tab (0 replies,
 * 1 thanks, 2 fans).
 */
public class CommunityTabActivity extends TorneViaActivity {

    public static final String KEY_TAB = "tab";

    private final BaseTabFragment[] pages = new BaseTabFragment[3];
    private TextView[] tabTitles;
    int currentTab = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_community_tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarCommon.setCustomTitleBar(-1);
        tabTitles = new TextView[]{
                (TextView) findViewById(R.id.community_tab_reply_tv),
                (TextView) findViewById(R.id.community_tab_zan_tv),
                (TextView) findViewById(R.id.community_tab_fans_tv)};
        pages[0] = new ReplyDetailFragment();
        pages[1] = new ZanDetailFragment();
        pages[2] = new FansDetailFragment();
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        for (BaseTabFragment page : pages) {
            tran.add(R.id.community_tab_container, page);
            tran.hide(page);
        }
        tran.commitNow();

        findViewById(R.id.community_tab_back_iv).setOnClickListener(new BackClickListener(this));
        for (int i = 0; i < tabTitles.length; i++) {
            tabTitles[i].setOnClickListener(new TabTitleClickListener(this, i));
        }
        int tab = getIntent().getIntExtra(KEY_TAB, 0);
        selectTab(tab >= 0 && tab < pages.length ? tab : 0);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Shows the page of the given tab, marks its title selected and tells the page. */
    void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            if (i == index) {
                tran.show(pages[i]);
            } else {
                tran.hide(pages[i]);
            }
            tabTitles[i].setSelected(i == index);
        }
        tran.commitAllowingStateLoss();
        currentTab = index;
        pages[index].onTabSelected(0);
    }

    /** Messages changed: the selected page is told again (a page that has loaded keeps its data). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMessageEvent(MessageUpdateEvent event) {
        if (currentTab >= 0) {
            pages[currentTab].onTabSelected(0);
        }
    }
}
