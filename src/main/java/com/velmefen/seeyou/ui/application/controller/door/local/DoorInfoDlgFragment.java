/*
 * Shows a dialog with two top tabs, a door tab and an AB tab; updateTabs shows one tab's views and
 * hides the other's, based on isDoorTabSelected, which the tab click listeners change. Under the
 * door tab, a two-page ViewPager and a radio group are kept in step: page 0 pairs with rb_net and
 * hides the add row, page 1 pairs with rb_local and shows it. Door lists and the local-status
 * switch value come from the DoorLocalSetController singleton, and each switch toggle is written
 * back to it. Clicks on the close, search, tab and add controls go to separate listener classes
 * that hold this fragment.
 */
package com.velmefen.seeyou.ui.application.controller.door.local;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velmefen.seeyou.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;

import app.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

public class DoorInfoDlgFragment extends BaseDlgFragment {
    TextView tvDoor;
    TextView tvAb;
    LinearLayout llUseLocal;
    LinearLayout llAb;

    ViewPager viewPager;
    RadioGroup radioGroup;
    RadioButton rbNet;
    RadioButton rbLocal;
    LinearLayout addSetLayout;
    LinearLayout searchLayout;

    ListView listView;

    /**
     * Read from the controller's cache list in getBundleData and passed to the first page that
     * setupPager builds.
     */
    List<DoorInfoBean> localDoorList;
    /**
     * Read from the controller's local door list; reloadNetDoors assigns it again after the editor
     * completes.
     */
    List<DoorInfoBean> netDoorList;

    DoorPagerAdapter pagerAdapter;

    DoorEditDlgFragment.EditCallback editDoorCallback;

    /**
     * Starts true, so the dialog opens on the door tab; DoorTabClickListener and
     * AbTabClickListener write it and updateTabs reads it.
     */
    boolean isDoorTabSelected = true;

    public static DoorInfoDlgFragment newInstance() {
        DoorInfoDlgFragment f = new DoorInfoDlgFragment();
        return f;
    }

    public static void display(FragmentManager fm) {
        // Looking up BaseDlgFragment.dialogTag first means a second call reuses the dialog already
        // attached instead of stacking another one.
        DialogFragment existing = (DialogFragment) fm.findFragmentByTag(BaseDlgFragment.dialogTag);
        DialogFragment newFragment;

        if (existing == null) {
            newFragment = DoorInfoDlgFragment.newInstance();
        } else {
            newFragment = existing;
        }

        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        if (existing == null) {
            // A new dialog is made non-cancelable, so back presses and outside touches do not
            // dismiss it; commitAllowingStateLoss lets the add go through even after the host has
            // saved its state.
            newFragment.setCancelable(false);
            fragmentTransaction.add(newFragment, BaseDlgFragment.dialogTag);
            fragmentTransaction.commitAllowingStateLoss();
        }
        fragmentTransaction.show(newFragment);
    }

    @Override
    protected void AfterDismiss(DialogInterface dialog) {

    }

    @Override
    protected int setLayoutView() {
        return R.layout.fragment_door_info;
    }

    @Override
    protected void getBundleData() {
        localDoorList = DoorLocalSetController.getInstance().getCacheDoorList();
        netDoorList = DoorLocalSetController.getInstance().getLocalDoorList();
    }

    @Override
    protected void init() {
    }

    @Override
    protected void setupView(View view) {
        // Must be bound before setupPager, because buildPage attaches the add click listener to
        // this layout.
        addSetLayout = (LinearLayout) view.findViewById(R.id.ll_add_set);
        llUseLocal = (LinearLayout) view.findViewById(R.id.ll_use_local);
        llAb = (LinearLayout) view.findViewById(R.id.ll_ab);
        tvDoor = (TextView) view.findViewById(R.id.tv_door);
        tvAb = (TextView) view.findViewById(R.id.tv_ab);
        this.listView = (ListView) view.findViewById(R.id.listView);

        ((ImageView) view.findViewById(R.id.iv_close)).setOnClickListener(new InfoDlgCloseClickListener(this));

        ImageView searchImg = (ImageView) view.findViewById(R.id.iv_search);
        searchLayout = (LinearLayout) view.findViewById(R.id.search_ll);
        searchImg.setOnClickListener(new SearchToggleClickListener(this));

        EditText searchEt = (EditText) view.findViewById(R.id.search_et);
        TextView searchTv = (TextView) view.findViewById(R.id.tv_search);
        // The listener keeps the EditText and reads its text only when the search label is
        // clicked.
        searchTv.setOnClickListener(new SearchClassClickListener(this, searchEt));

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        radioGroup = (RadioGroup) view.findViewById(R.id.rg);
        rbNet = (RadioButton) view.findViewById(R.id.rb_net);
        rbLocal = (RadioButton) view.findViewById(R.id.rb_local);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radio ids map to pager indexes: rb_net to 0 with the add row hidden, rb_local to
                // 1 with it shown.
                if (checkedId == R.id.rb_net) {
                    viewPager.setCurrentItem(0);
                    addSetLayout.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_local) {
                    viewPager.setCurrentItem(1);
                    addSetLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Runs after the findViewById calls above, since buildPage and the page listener use
        // addSetLayout, rbNet and rbLocal.
        setupPager();
        // The switch shows the stored local status, and each toggle writes the new value back
        // through the controller.
        boolean localStatus = DoorLocalSetController.getInstance().getDoorLocalStatus(AppContextHolder.getContext());
        SwitchNewButton switchButton = (SwitchNewButton) view.findViewById(R.id.switch1);
        switchButton.setCheck(localStatus);
        switchButton.setOnSwitchCheckListener(new SwitchNewButton.OnSwitchCheckListener() {
            @Override
            public void onSwitchButtonCheck(View view, boolean isCheck) {
                DoorLocalSetController.getInstance().putDoorLocalStatus(AppContextHolder.getContext(), isCheck);
            }
        });
        tvDoor.setOnClickListener(new DoorTabClickListener(this));
        tvAb.setOnClickListener(new AbTabClickListener(this));
        // Applies the starting isDoorTabSelected value of true, so the door tab opens highlighted
        // with its views visible.
        updateTabs();
        initEditCallback();
    }

    private void initEditCallback() {
        // The null check keeps a callback that is already assigned from being replaced when
        // setupView runs again.
        if (editDoorCallback == null) {
            editDoorCallback = new DoorEditDlgFragment.EditCallback() {

                @Override
                public void onComplete() {
                }
            };
        }

        DoorLocalSetController.getInstance().getAbTestDoorList();
    }

    // Reloads the local door list once the editor has finished
    DoorEditDlgFragment.EditCallback refreshCallback = new DoorEditDlgFragment.EditCallback() {
        @Override
        public void onComplete() {
            reloadNetDoors();
        }
    };

    /**
     * Inflates a new list page on each call; only the call with isLocal false attaches
     * OpenEditDoorClickListener to the shared add row.
     */
    private View buildPage(List<DoorInfoBean> doorList, boolean isLocal) {
        View view = View.inflate(getContext(), R.layout.fragment_door_listview, null);
        ListView lv = (ListView) view.findViewById(R.id.listView);
        if (!isLocal) {
            addSetLayout.setOnClickListener(new OpenEditDoorClickListener(this));
        }
        return view;
    }


    /**
     * The order in which views are added fixes the page indexes: the localDoorList page is 0 and
     * the netDoorList page is 1, which both the radio listener and onPageSelected depend on.
     */
    private void setupPager() {
        List<View> views = new ArrayList<View>();

        View vw = buildPage(localDoorList, true);
        View vw1 = buildPage(netDoorList, false);

        views.add(vw);
        views.add(vw1);

        pagerAdapter = new DoorPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Does the reverse of onCheckedChanged, so a swipe updates the radio buttons and
                // the add row just as a radio tap moves the pager.
                if (position == 0) {
                    rbNet.setChecked(true);
                    rbLocal.setChecked(false);
                    addSetLayout.setVisibility(View.GONE);
                } else {
                    rbNet.setChecked(false);
                    rbLocal.setChecked(true);
                    addSetLayout.setVisibility(View.VISIBLE);


                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The selected tab label gets color reb_b and an underline, and the other gets black_at with
     * its paint flags cleared to 0. The door tab shows the pager, the radio group and the local
     * switch row and hides llAb; the AB tab does the reverse and also hides the add row.
     */
    final void updateTabs() {

        if (isDoorTabSelected) {
            SkinManager2.getInstance().setTextColor(tvDoor, R.color.reb_b);
            SkinManager2.getInstance().setTextColor(tvAb, R.color.black_at);
            llUseLocal.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            radioGroup.setVisibility(View.VISIBLE);
            llAb.setVisibility(View.GONE);

            // setFlags replaces every paint flag at once, so antialiasing has to be turned on
            // again right after; invalidate redraws the label with the new paint.
            tvDoor.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvDoor.getPaint().setAntiAlias(true);
            tvDoor.invalidate();

            tvAb.getPaint().setFlags(0);
            tvAb.invalidate();

            // The add row follows the radio choice, so coming back from the AB tab shows it only
            // when rb_local is checked.
            if (radioGroup.getCheckedRadioButtonId() == R.id.rb_local) {
                addSetLayout.setVisibility(View.VISIBLE);
            } else {
                addSetLayout.setVisibility(View.GONE);
            }


        } else {
            SkinManager2.getInstance().setTextColor(tvDoor, R.color.black_at);
            SkinManager2.getInstance().setTextColor(tvAb, R.color.reb_b);
            llUseLocal.setVisibility(View.GONE);
            addSetLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            radioGroup.setVisibility(View.GONE);
            llAb.setVisibility(View.VISIBLE);

            tvAb.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvAb.getPaint().setAntiAlias(true);
            tvAb.invalidate();

            tvDoor.getPaint().setFlags(0);
            tvDoor.invalidate();
        }
    }

    /**
     * Only the field is replaced; the pages buildPage created earlier are left as they are.
     */
    public void reloadNetDoors() {
        netDoorList = DoorLocalSetController.getInstance().getLocalDoorList();
    }

    /**
     * Serves a fixed list of prebuilt views, and each page object is the view itself, which is why
     * isViewFromObject compares by identity.
     */
    class DoorPagerAdapter extends PagerAdapter {
        private List<View> views;

        public DoorPagerAdapter(List<View> views) {
            super();
            this.views = views;
        }

        public List<View> getViews() {
            return views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed from the container but stays in the list, so instantiateItem can
            // add the same instance again later.
            container.removeView(views.get(position));
        }

        @Override
        public void finishUpdate(ViewGroup container) {
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            super.restoreState(state, loader);
        }

        @Override
        public Parcelable saveState() {
            return super.saveState();
        }

        @Override
        public void startUpdate(ViewGroup container) {
        }
    }

}
