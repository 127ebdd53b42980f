/*
 * Hosts two ways of entering a lactation record: a timer panel run by LactationTimerViewHelper and
 * a manual panel run by ManualLactationViewHelper. updateLayout picks the panel from time, the
 * date passed through onDateChanged: for today the timer panel and the switch row show, and for
 * other days only the manual panel shows. The switch then toggles between the two panels. The
 * fragment stays registered on EventBus from onActivityCreated to onDestroy and reacts to
 * LactationDataEvent types on the main thread, while onPause and onResume save and restore the
 * timer helper's state. Clicks travel through AspectJFix's around advice via QinweiClickClosure.
 */
package com.quavolix.calendar.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.calendar.controller.CalendarSettings;
import com.quavolix.calendar.controller.LactationController;
import com.quavolix.calendar.view.calendar.QuavoLixSwitch;
import com.quavolix.calendar.view.help.LactationTimerViewHelper;
import com.quavolix.calendar.view.help.ManualLactationViewHelper;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.ArrayList;
import java.util.List;

import app.AppContextHolder;
import app.event2.LactationDataEvent;
import calendar.period.DateCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QinweiFragment extends CalendarBaseFragment implements View.OnClickListener, DateCallback {

    /**
     * Describes onClick's execution; set when the class loads and reused for every click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    private QuavoLixSwitch switcher;
    private FrameLayout stubContainer;
    /**
     * Selected date in ms, 0 until onDateChanged runs. initUI and updateLayout read it once in
     * onActivityCreated, so a value set later affects only the case 6 check.
     */
    private long time;

    private RelativeLayout switchLayout;
    private LinearLayout rootLayout;
    private View autoPanel,manualPanel;
    //两个模式的helper
    LactationTimerViewHelper autoHelper ;
    ManualLactationViewHelper manualHelper;
    /**
     * Created in onActivityCreated; answers whether time is today, which decides the layout and
     * the exit path in case 6.
     */
    LactationController controller;

    static {
        initJoinPoints();
    }

    // AspectJ join point for onClick
    private static void initJoinPoints() {
        Factory factory = new Factory("QinweiFragment.java", QinweiFragment.class);
        onClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.fragment.QinweiFragment", "android.view.View", "v", "", "void"), 165);
    }

    private void switchMode(int type){
        controller.isSameDayAsToday(time);
    }

    private void updateLayout(){
        // Assumes rootLayout sits in a RelativeLayout; the modified params are set back at the end
        // so the new top margin takes effect.
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
        // Only today's date offers the timer; any other day can only be entered by hand.
        if(controller.isSameDayAsToday(time)){

            autoPanel.setVisibility(View.VISIBLE);
            manualPanel.setVisibility(View.GONE);
            // setListener has already attached the checked listener, so this call may also run its
            // colour updates.
            switcher.setChecked(true);
            switchLayout.setVisibility(View.VISIBLE);
        // The top margin is 50 dp with the switch row visible and 20 dp without it, converted to
        // pixels for this device.
        relativeParams.setMargins(0, DeviceUtils2.dpToPx(getContext(),50.0F), 0, 0);
        }else{
            autoPanel.setVisibility(View.GONE);
            manualPanel.setVisibility(View.VISIBLE);
            switcher.setChecked(false);
            switchLayout.setVisibility(View.GONE);
            relativeParams.setMargins(0, DeviceUtils2.dpToPx(getContext(),20.0F), 0, 0);

        }
        rootLayout.setLayoutParams(relativeParams);

    }

    public static QinweiFragment newInstance(){
        QinweiFragment fragment = new QinweiFragment();
        return fragment;
    }

    static final void handleClick(QinweiFragment fragment, View v, JoinPoint joinPoint) {
    }



    @Override
    protected int getLayout() {
        return R.layout.fragment_qinwei;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Helpers and controller must exist before initUI and setListener use them; updateLayout
        // needs the panels and switcher that initUI finds.
        super.onActivityCreated(savedInstanceState);
        titleBarCommon.setVisibility(View.GONE);
        autoHelper = new LactationTimerViewHelper(AppContextHolder.getContext());
        manualHelper = new ManualLactationViewHelper();
        controller= new LactationController(AppContextHolder.getContext());
        initUI(getRootView());
        setListener();
        updateLayout();
        // Registering last means events arrive only after every view and helper is ready.
        EventBus.getDefault().register(this);
    }

    private void initUI(View baseRootView){
        baseRootView.setBackgroundResource(R.color.trans_color);
      stubContainer = (FrameLayout) baseRootView.findViewById(R.id.vs_fragmentqinwei);

        // The timer helper binds to its included panel.
        autoHelper.initViews(baseRootView.findViewById(R.id.include_qinwei_jishi),getActivity());



        rootLayout = (LinearLayout) baseRootView.findViewById(R.id.ll_fragmentqinwei_showdong_root);
        // The manual helper gets the date before binding, along with whether that date is today.
        manualHelper.onDateChanged(time);
        manualHelper.bindViews(baseRootView.findViewById(R.id.include_qinwei_shoudong),getActivity(),controller.isSameDayAsToday(time));

        autoHelper.onDateChanged(time);

        switcher = (QuavoLixSwitch) baseRootView.findViewById(R.id.btn_switcher);
        switchLayout = (RelativeLayout) baseRootView.findViewById(R.id.rl_switch);
        // Starts with the on-state colours, matching the checked switch shown for today.
        switcher.setUseTextOnOrOffColor(true);
        switcher.setTextOnColor(getResources().getColor(R.color.red_b));
        autoPanel =baseRootView.findViewById(R.id.include_qinwei_jishi);
        manualPanel =baseRootView.findViewById(R.id.include_qinwei_shoudong);

    }

    private void setListener(){
        autoHelper.bindListeners();manualHelper.release();
        // 设置开关
        switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the timer panel and unchecked the manual one; the active side's
                // text takes red_b and the other white_a.
                if(isChecked){
                    autoPanel.setVisibility(View.VISIBLE);
                    manualPanel.setVisibility(View.GONE);
                    switcher.setTextOnColor(getResources().getColor(R.color.red_b));
                    switcher.setTextOffColor(getResources().getColor(R.color.white_a));

                }else{
                    autoPanel.setVisibility(View.GONE);
                    manualPanel.setVisibility(View.VISIBLE);
                    switcher.setTextOnColor(getResources().getColor(R.color.white_a));
                    switcher.setTextOffColor(getResources().getColor(R.color.red_b));
                }
            }
        });
    }



    @Override
    public void onClick(View v) {
        try {
            // Same routing as PingweiFragment: a join point, a closure holding fragment, view and
            // join point, then the around advice.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new QinweiClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Lets any Throwable from the advice leave onClick unchecked.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onDateChanged(long dateTimeMillis) {
        // Stores the date only; the layout is not recomputed here.
        time=dateTimeMillis;
    }

    /**
     * Offers save or discard for a paused timer. Position 0 saves through the timer helper;
     * position 1 resets it, posts a type 2 event with no model, closes the activity and stops the
     * floating service.
     */
    private void showSaveDialog() {
        List<BottomDialogItem> items = new ArrayList<>();
        BottomDialogItem save = new BottomDialogItem();
        save.text = getString(R.string.save);
        BottomDialogItem giveup = new BottomDialogItem();
        giveup.text = getString(R.string.save_give_up);
        items.add(save);
        items.add(giveup);
        BottomDialog dialog = new BottomDialog(getActivity(), items);
        dialog.setItemListener(new BottomDialog.BottomDialogItemListener() {
            @Override
            public void onItemClick(int position, String text) {
                if (position == 0) {
                    autoHelper.saveLactation();
                } else if (position == 1) {
                    autoHelper.resetAll();
                    // This fragment is still registered and handles type 2 by refreshing the
                    // last-use views.
                    EventBus.getDefault().post(new LactationDataEvent(2,null));
                    getActivity().finish();
                    CalendarSettings.stopFloatingService(CalendarApp.getContext());
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // If a timer is still running when the fragment is destroyed, the floating service is
        // started for it.
        if(autoHelper.isAnyRunning()){
            CalendarSettings.startFloatingServiceForPermission(CalendarApp.getContext(), true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnLactationDataEvent(LactationDataEvent event){
            // Unlisted types are ignored. Case 4 logs the save and re-posts the model as type 1,
            // which has no case here, so it does not loop back. Case 6 shows the save dialog only
            // for a paused timer on today's date; otherwise it closes the activity.
            switch ( event.type){
                case 2:
                    autoHelper.refreshLastUseViews();
                    break;
                case 4:
                    StatisticsManager.onEvent(getActivity(),"qw-bc");

                    switchMode(0);
                    EventBus.getDefault().post(new LactationDataEvent(1,event.model));
                    break;
                case 3:
                    switchMode(4);
                    break;
                case 6:
                    if(autoHelper.isPaused()&&controller.isSameDayAsToday(time)){
                        showSaveDialog();
                    }else{
                        getActivity().finish();
                    }
                    break;
            }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Timer state is saved on every pause and restored on resume, so it survives the fragment
        // going into the background.
        autoHelper.saveStatuses();
    }

    @Override
    public void onResume() {
        super.onResume();
        autoHelper.restoreState();
    }

    // Rethrows any throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
