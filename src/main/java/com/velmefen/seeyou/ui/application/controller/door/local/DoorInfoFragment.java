/*
 * Shows a door settings panel with two modes. Door mode has a two-page ViewPager of network and
 * local pages kept in step with a radio group, and AB mode shows only the AB layout. onCreateView
 * inflates the root layout, and onActivityCreated loads both door lists from
 * DoorLocalSetController and calls setupView. setupView finds the views, attaches the click,
 * radio, page and switch listeners, builds the pager and applies the current mode. The view fields
 * are shared state filled in setupView, so updateTabState and the listeners need it to have run
 * first.
 */
package com.velmefen.seeyou.ui.application.controller.door.local;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.AppContextHolder;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.application.controller.door.local.DoorEditDlgFragment.EditCallback;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;

import java.util.ArrayList;
import java.util.List;

public class DoorInfoFragment extends Fragment {
    View rootView;
    ViewPager viewPager;
    DoorPagerAdapter pagerAdapter;
    RadioGroup radioGroup;
    RadioButton netRadio, localRadio;
    List<DoorInfoBean> netDoorInfos, localDoorInfos;
    /**
     * Set to a no-op callback by initDialogCallback when still null.
     */
    EditCallback dialogCallback;
    LinearLayout searchLayout, addSetLayout, localUseLayout;
    LinearLayout abLayout;
    TextView doorTab, abTab;
    ListView listView;
    //默认选中，door模板
    boolean isDoorMode = true;
    /**
     * Passed to each add-door edit dialog so that finishing it calls onRefresh, which does nothing
     * in this class.
     */
    EditCallback refreshCallback = new EditCallback() {
        @Override
        public void onComplete() {
            onRefresh();
        }
    };

    /**
     * The null check keeps an existing callback if setupView runs again, and the method then asks
     * the controller for the AB test door list.
     */
    private void initDialogCallback() {
        if (this.dialogCallback == null) {
            this.dialogCallback = new EditCallback() {
                @Override
                public void onComplete() {
                }
            };
        }
        DoorLocalSetController.getInstance().getAbTestDoorList();
    }

    /**
     * Page order is fixed, with index 0 the network page and index 1 the local page, which both
     * onPageSelected and the radio listener assume. It must run after addSetLayout is found,
     * because building the local page attaches its click listener.
     */
    private void setupPager() {
        List<View> views = new ArrayList<>();
        View netView = createPageView(netDoorInfos, true);
        View localView = createPageView(localDoorInfos, false);
        views.add(netView);
        views.add(localView);
        pagerAdapter = new DoorPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors a swipe onto the radio buttons, e.g. swiping to page 1 checks the local
                // button and shows the add-set row.
                if (position == 0) {
                    netRadio.setChecked(true);
                    localRadio.setChecked(false);
                    addSetLayout.setVisibility(View.GONE);
                } else {
                    netRadio.setChecked(false);
                    localRadio.setChecked(true);
                    addSetLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Each call inflates a fresh list layout. For the local page it also attaches
     * AddDoorClickListener to the fragment-level add-set row, not to the returned page.
     */
    private View createPageView(List<DoorInfoBean> infos, boolean isNetData) {
        View rootView = View.inflate(getContext(), R.layout.fragment_door_listview, null);
        if (!isNetData) {
            addSetLayout.setOnClickListener(new AddDoorClickListener(this));
        }
        return rootView;
    }

    public static DoorInfoFragment newInstance() {
        DoorInfoFragment infoFragment = new DoorInfoFragment();
        return infoFragment;
    }

    public void onRefresh() {
    }

    protected void getBundleData() {
        netDoorInfos = DoorLocalSetController.getInstance().getCacheDoorList();
        localDoorInfos = DoorLocalSetController.getInstance().getLocalDoorList();
    }

    protected void init() {
    }

    /**
     * Runs after onCreateView, so rootView is set. Loading the lists before setupView means they
     * exist when setupPager builds the pages.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getBundleData();
        setupView(rootView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through the activity's ViewFactory inflater with no parent, instead of using
        // the inflater passed in.
        rootView = ViewFactory.from(getActivity()).getLayoutInflater().inflate(setLayoutView(), null);
        return rootView;
    }

    protected int setLayoutView() {
        return R.layout.fragment_door_info;
    }

    /**
     * Views are found first because setupPager and updateTabState dereference addSetLayout,
     * localUseLayout, abLayout, viewPager and radioGroup.
     */
    protected void setupView(View view) {
        View titleView = view.findViewById(R.id.ll_title_view);
        titleView.setVisibility(View.GONE);
        addSetLayout = view.findViewById(R.id.ll_add_set);
        localUseLayout = view.findViewById(R.id.ll_use_local);
        abLayout = view.findViewById(R.id.ll_ab);
        doorTab = view.findViewById(R.id.tv_door);
        abTab = view.findViewById(R.id.tv_ab);
        listView = view.findViewById(R.id.listView);
        ImageView closeIcon = view.findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(new InfoFragmentCloseClickListener(this));
        ImageView searchIcon = view.findViewById(R.id.iv_search);
        searchLayout = view.findViewById(R.id.search_ll);
        searchIcon.setOnClickListener(new InfoFragmentSearchToggleClickListener(this));
        final EditText editText = view.findViewById(R.id.search_et);
        TextView searchTv = view.findViewById(R.id.tv_search);
        // The listener gets the EditText itself rather than its text, so it reads the content at
        // tap time.
        searchTv.setOnClickListener(new ClassLookupClickListener(this, editText));

        viewPager = view.findViewById(R.id.viewpager);
        radioGroup = view.findViewById(R.id.rg);
        netRadio = view.findViewById(R.id.rb_net);
        localRadio = view.findViewById(R.id.rb_local);
        // Maps the checked button to a page and to the add-set row, e.g. rb_local selects page 1
        // and shows the row, and other ids change nothing.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedID) {
                if (checkedID == R.id.rb_net) {
                    viewPager.setCurrentItem(0);
                    addSetLayout.setVisibility(View.GONE);
                } else if (checkedID == R.id.rb_local) {
                    viewPager.setCurrentItem(1);
                    addSetLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        setupPager();
        // The switch starts from the stored status, and each toggle writes the new value back
        // through the controller.
        boolean checkStatus = DoorLocalSetController.getInstance().getDoorLocalStatus(AppContextHolder.getContext());
        SwitchNewButton switchButton = view.findViewById(R.id.switch1);
        switchButton.setCheck(checkStatus);
        switchButton.setOnSwitchCheckListener(new SwitchNewButton.OnSwitchCheckListener() {
            @Override
            public void onSwitchButtonCheck(View view, boolean isChecked) {
                DoorLocalSetController.getInstance().putDoorLocalStatus(AppContextHolder.getContext(), isChecked);
            }
        });
        doorTab.setOnClickListener(new InfoFragmentDoorTabClickListener(this));
        abTab.setOnClickListener(new InfoFragmentAbTabClickListener(this));
        updateTabState();
        initDialogCallback();
    }

    /**
     * In door mode the add-set row follows the radio group and is visible only when rb_local is
     * checked, while AB mode hides it whatever is checked. Paint.setFlags replaces all paint
     * flags, so anti-aliasing is set again after underlining, and setFlags(0) clears it along with
     * the underline.
     */
    final void updateTabState() {
        if (isDoorMode) {
            SkinManager.getInstance().setTextColorRes(doorTab, R.color.reb_b);
            SkinManager.getInstance().setTextColorRes(abTab, R.color.black_at);
            localUseLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            radioGroup.setVisibility(View.VISIBLE);
            abLayout.setVisibility(View.GONE);
            doorTab.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            doorTab.getPaint().setAntiAlias(true);
            doorTab.invalidate();
            abTab.getPaint().setFlags(0);
            abTab.invalidate();
            if (radioGroup.getCheckedRadioButtonId() == R.id.rb_local) {
                addSetLayout.setVisibility(View.VISIBLE);
            } else {
                addSetLayout.setVisibility(View.GONE);
            }
        } else {
            SkinManager.getInstance().setTextColorRes(doorTab, R.color.black_at);
            SkinManager.getInstance().setTextColorRes(abTab, R.color.reb_b);
            localUseLayout.setVisibility(View.GONE);
            addSetLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            radioGroup.setVisibility(View.GONE);
            abLayout.setVisibility(View.VISIBLE);
            abTab.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            abTab.getPaint().setAntiAlias(true);
            abTab.invalidate();
            doorTab.getPaint().setFlags(0);
            doorTab.invalidate();
        }
    }

    /**
     * Serves a fixed list of prebuilt page views and uses each view as its own page key, which is
     * why isViewFromObject compares identity.
     */
    class DoorPagerAdapter extends PagerAdapter {
        private List<View> views;

        public DoorPagerAdapter(List<View> views) {
            this.views = views;
        }

        public List<View> getViews() {
            return views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the view at child index 0 and returns that same view, which the pager later
            // hands back to isViewFromObject and destroyItem.
            container.addView(views.get(position), 0);//添加页卡
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public void startUpdate(ViewGroup container) {
        }

        @Override
        public void finishUpdate(ViewGroup container) {
        }

        @Override
        public Parcelable saveState() {
            return super.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            super.restoreState(state, loader);
        }
    }
}
