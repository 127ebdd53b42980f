/*
 * Calendar panel row holding the pregnancy switch for the selected day. fillData decides whether
 * the row shows and in which state. setCalendarModel chooses between the live switch and an arrow
 * that opens the identity-change screen, and toggling the switch routes through onSwitchChecked or
 * showConfirmDialog. Pregnancy lookups are submitted to TaskGroupHelper, and their onFinish
 * callbacks set the switch; the confirm path ends in confirmPregnancyMode, which resets the cycle
 * mode and notifies listeners. The pregnancy manager is fetched fresh on each use, while the mode
 * manager is captured once when the view is built.
 */
package com.quavolix.calendar.util.panel;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.mananger.IdentifyModeManager;
import com.quavolix.calendar.mananger.PregnancyManager;
import com.quavolix.calendar.model.CalendarModel;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.CalendarPrefs2;
import com.quavolix.calendar.view.calendar.QuavoLixSwitch;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;

import org.greenrobot.eventbus.EventBus;

import app.AppContextHolder;
import common.callback.Callback2;
import app.event2.CodedEvent;

/**
 * <p/>
 * 孕期开关
 */
public class PregnancyView extends BasePanelView {

    /**
     * Captured at construction, so it keeps the cycle manager that existed then;
     * getCalendarManager, by contrast, asks the controller on every call.
     */
    private final IdentifyModeManager modeManager = CalendarController2.getInstance().getCycleManager();

    /**
     * Public row container; its visibility is what showPanel, hidePanel and setPanelState change.
     */
    public RelativeLayout pregnancyLayout;
    private QuavoLixSwitch radiogroup_pregnancy;
    private TextView tvTitle;
    private ImageView rightIv;

    public PregnancyView(Context context) {
        super(context);
        initView();
    }

    /**
     * Puts the switch in its off state and recolours its text to match; used when the day has no
     * pregnancy or the lookup fails.
     */
    private void setSwitchOff() {
        radiogroup_pregnancy.setCheckedState(false, false, false);
        initQuavolixSwitchTextColor(radiogroup_pregnancy, false);
    }

    /**
     * Calls terminateAndSync on the pregnancy manager for mCalendar and acts only when the
     * callback reports true. If the manager no longer reports a pregnancy, the mode is switched to
     * 0; otherwise the current mode is applied again. Both paths pass the same source value to
     * switchToModeWithSource. Listeners are notified next, and then the UI follow-up is posted to
     * the activity. A false result does nothing at all.
     */
    private void confirmPregnancyMode() {
        getCalendarManager().terminateAndSync(mCalendar, new Callback2<Boolean>() {
            @Override
            public void call(final Boolean confirmed) {
                if (confirmed) {
                    if (!getCalendarManager().isPregnant()) {
                        Logger2.log("SeeyouApplication", "onNoPregnancy resetApplicationMode");
                        modeManager.switchToModeWithSource(0, 5);
                    } else {
                        int mode = modeManager.getMode();
                        modeManager.switchToModeWithSource(mode, 5);
                    }

                    CalendarController.getInstance().notifyListeners();

                    // Checked first so nothing is posted to an activity that is gone or closing.
                    if (mActivity != null && !mActivity.isFinishing()) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (confirmed) {
                                    notifyPregnancyStarted();
                                } else {
                                    ToastUtils2.showToastSafe(mActivity, DynamicLangController.getPluginString(R.string.calendar_PregnancyView_string_4));
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Shows the row with the switch on when mCalendar falls in a pregnancy, and hides it
     * otherwise. Unlike showPanel, the lookup runs synchronously in the caller.
     */
    private void refreshPregnancyState() {
        try {
            if (getCalendarManager().isDateInPregnancy(mCalendar)) {
                setPanelState(true);
            } else {
                hidePanel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looked up on each call rather than cached, so it follows whichever pregnancy manager the
     * controller currently holds.
     */
    private PregnancyManager getCalendarManager() {
        return CalendarController2.getInstance().getCurrentPregnancyManager();
    }

    /**
     * Reads a preference flag; when it is set and the day has not started a pregnancy,
     * updateSwitchState swaps the switch for the arrow row.
     */
    private boolean isFeatureEnabled() {
        return CalendarPrefs2.getInstance().isRecordModeOptHY();
    }

    /**
     * Three cases. A day where a pregnancy starts always gets the live switch. On other days the
     * flag chooses between the arrow row, whose click opens the identity screen through
     * IdentifyClickListener, and the plain switch. In the switch branches the row is made
     * non-clickable, because setOnClickListener in the arrow branch marks it clickable and the
     * same view may have been used for another day.
     */
    private void updateSwitchState() {
        if (mCalendarModel.isPregnancyStart()) {
            radiogroup_pregnancy.setVisibility(View.VISIBLE);
            radiogroup_pregnancy.setClickable(true);
            rightIv.setVisibility(View.GONE);
            pregnancyLayout.setClickable(false);
        } else {
            if (isFeatureEnabled()) {
                radiogroup_pregnancy.setVisibility(View.GONE);
                radiogroup_pregnancy.setClickable(false);
                rightIv.setVisibility(View.VISIBLE);
                pregnancyLayout.setOnClickListener(new IdentifyClickListener(this));
            } else {
                radiogroup_pregnancy.setVisibility(View.VISIBLE);
                radiogroup_pregnancy.setClickable(true);
                rightIv.setVisibility(View.GONE);
                pregnancyLayout.setClickable(false);
            }
        }
    }

    /**
     * Posts a coded event on the default EventBus and tells the controller the feature is enabled;
     * an exception from either call is printed and ignored.
     */
    private void notifyPregnancyStarted() {
        try {
            EventBus.getDefault().post(new CodedEvent<>(1013));
            CalendarController2.getInstance().notifyEnabledChanged(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the pregnancy at mCalendar through TaskGroupHelper and acts in onFinish. When there
     * is none (result true), it returns without a dialog. Otherwise it shows a confirm dialog: OK
     * runs confirmPregnancyMode, and cancel puts the switch back on.
     */
    private void showConfirmDialog() {
        TaskGroupHelper.submit(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return getCalendarManager().getPregnancyAt(mCalendar) == null;
            }

            @Override
            public void onFinish(Object result) {
                // The cast relies on onExcute returning the Boolean from the null check above.
                boolean canDo = (Boolean) result;
                if(canDo) {
                    return;
                }

                ConfirmDialog confirmDialog = new ConfirmDialog(mActivity, DynamicLangController.getPluginString(R.string.calendar_PregnancyView_string_1), DynamicLangController.getPluginString(R.string.calendar_PregnancyView_string_2));
                confirmDialog.setButtonOkText(DynamicLangController.getPluginString(R.string.calendar_PregnancyView_string_3));
                confirmDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onOk() {
                        confirmPregnancyMode();
                    }

                    @Override
                    public void onCancle() {
                        // Cancel always leaves the switch on, whichever direction the toggle came
                        // from; unlike setSwitchOn, it does not recolour the text.
                        radiogroup_pregnancy.setCheckedState(true, false, false);
                    }
                });

                confirmDialog.show();
            }
        });
    }

    /**
     * Runs when the switch is turned on. Outside mode one, it opens the mode-change screen through
     * the protocol stub and refreshes the row from stored data. In mode one, it takes the same
     * confirm flow as turning the switch off.
     */
    private void onSwitchChecked() {
        if (!modeManager.isModeOne()) {
            ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).enterActivityModeChangeActivity(1);
            showPanel();
        } else {
            showConfirmDialog();
        }
    }

    /**
     * Makes the row visible at once, then sets the switch from a pregnancy lookup for mCalendar
     * submitted to TaskGroupHelper. A null or non-Boolean result throws inside the try, and the
     * catch falls back to off.
     */
    public void showPanel() {
        pregnancyLayout.setVisibility(View.VISIBLE);
        TaskGroupHelper.submit(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return getCalendarManager().isDateInPregnancy(mCalendar);
            }

            @Override
            public void onFinish(Object result) {
                try {
                    boolean isPregnancy = (Boolean) result;
                    if (isPregnancy) {
                        setSwitchOn();
                    } else {
                        setSwitchOff();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    setSwitchOff();
                }
            }
        });
    }

    public void hidePanel() {
        pregnancyLayout.setVisibility(View.GONE);
    }

    /**
     * Synchronous counterpart of showPanel, for callers that already know the state.
     */
    public void setPanelState(boolean on) {
        pregnancyLayout.setVisibility(View.VISIBLE);
        if (on) {
            setSwitchOn();
        } else {
            setSwitchOff();
        }
    }

    /**
     * Mirror of setSwitchOff: on state plus the matching text colour.
     */
    private void setSwitchOn() {
        radiogroup_pregnancy.setCheckedState(true, false, false);
        initQuavolixSwitchTextColor(radiogroup_pregnancy, true);
    }

    /**
     * Public and also run by the constructor. It inflates the layout before the lookups and then
     * wires the switch listener; any exception is printed and swallowed.
     */
    public void initView() {
        try {
            super.infactor(R.layout.layout_calendar_panel_item_pregnancy);
            tvTitle = (TextView) findViewById(R.id.pregant_title);
            pregnancyLayout = (RelativeLayout) findViewById(R.id.linearPregnancy);
            radiogroup_pregnancy = (QuavoLixSwitch) findViewById(R.id.radiogroup_pregnancy);
            rightIv = (ImageView) findViewById(R.id.pregant_right_iv);
            // Both directions report the same statistic tag and end with biRecordClick. Turning on
            // also reports the date and goes through onSwitchChecked, while turning off goes
            // straight to the confirm dialog.
            radiogroup_pregnancy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
                    if (flag) {
                        try {
                            StatisticsManager.onEvent(mActivity, "jl-whyl");
                            // The date string is formatted from mCalendar. If this report throws,
                            // the catch also skips onSwitchChecked, although biRecordClick still
                            // runs.
                            EventReporter.getInstance().reportDataEvent(mActivity, 14,
                                    CalendarUtil.formatTime(mCalendar.getTimeInMillis()));
                            onSwitchChecked();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        StatisticsManager.onEvent(mActivity, "jl-whyl");
                        showConfirmDialog();
                    }
                    biRecordClick();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCalendarModel(CalendarModel calendarModel) {
        super.setCalendarModel(calendarModel);
        updateSwitchState();
    }

    @Override
    public void fillData() {
        super.fillData();
        try {
            if (mCalendarModel.isPregnancy()) {
                refreshPregnancyState();
            } else {
                hidePanel();
                if (modeManager.getMode() == 2) {
                    showPanel();
                } else if (CalendarHelper.daysBetween(getPeriodManager().getFirstStart(), mCalendar)
                        > CalendarPrefs2.getInstance().getAfterDaysPregnancy()) {
                    showPanel();
                }
            }
            initItemTitleTv(tvTitle, null);
            initRightViewMargin(rightIv);
            initRightViewMargin(radiogroup_pregnancy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fillResource() {
        SkinManager2.getInstance().setBackground(rootView.findViewById(R.id.linearPregnancy), R.drawable.apk_all_white_selector);
        SkinManager2.getInstance().setTextColor((TextView) rootView.findViewById(R.id.pregant_title), R.color.black_a);
        SkinManager2.getInstance().setBackground(rootView.findViewById(R.id.dividerPregnancy), R.drawable.apk_all_lineone);
        SkinManager2.getInstance().setImageDrawable(rightIv, R.drawable.all_icon_arrow);
        radiogroup_pregnancy.setTrackDrawable(SkinManager2.getInstance().getDrawable(R.drawable.bg_yima_switch));
        radiogroup_pregnancy.setThumbDrawable(SkinManager2.getInstance().getDrawable(R.drawable.rili_btn_right_selector));
    }

}
