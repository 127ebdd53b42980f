/*
 * Dismissible banner that prompts the user to turn on weight-record reminders and logs analytics
 * for its display and taps. refresh stores the remind flag on its WeightRemindState, then a
 * TaskManager task posts a main-thread check. That check picks banner type 1 or 2, each with its
 * own text and button label, or hides the banner. The cancel and open listeners call hide,
 * trackClick and trackOpen and read weightType. The open path may set pendingOpen, which
 * onPermissionResult consumes after the user returns from the notification settings.
 */
package com.quavolix.calendar.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavolix.calendar.R;
import com.quavolix.calendar.mananger.WeightRemindState;
import com.quavolix.calendar.procotol.router.stub.MineForCalendarRouteStub;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;
import db.LoginStatusUtil;

import java.util.HashMap;

public class WeightManagerBarView extends FrameLayout {

    WeightRemindState manager;
    TextView tipText;
    TextView openButton;
    /**
     * 1 or 2 select the banner variant and its analytics event; any other value hides the view.
     */
    int weightType;
    /**
     * Set by OpenClickListener when it sends the user to the notification settings; each
     * onPermissionResult call clears it.
     */
    boolean pendingOpen;

    public WeightManagerBarView(@NonNull Context context) {
        this(context, null);
    }

    public WeightManagerBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public WeightManagerBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
        // Runs before refresh has set any type, so it logs only if the view starts visible, and
        // the event then carries no type-specific event key.
        trackShow();
    }

    final void trackOpen() {
        trackAction("2");
    }

    private void trackAction(String action){
        HashMap<String ,Object> properties = new HashMap<>();
        properties.put("action" , action);
        // Display ("1") and open ("2") both use this single event name, whatever weightType is.
        properties.put("event" , "tzfxy_jltx");

        GaController.getInstance(AppContextHolder.getContext())
                .onEvent("/event" , properties);
    }

    private void trackShow(){
        if(getVisibility() == VISIBLE){
            trackAction("1");
            trackEvent("1", null);
        }
    }

    final void trackClick(String public_type){
        trackEvent("2", public_type);
    }

    private void trackEvent(String action , String public_type){
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("action", action);
        // If weightType is neither 1 nor 2, the map has no event key.
        if (weightType == 1){
            properties.put("event", "xgj_yqtzfxy_kqtzhf");
        } else if (weightType == 2){
            properties.put("event", "xgj_yqtzfxy_kqtxhf");
        }
        // public_type is added only when it is non-empty, so trackShow's null label is left out.
        if (StringUtils.isNotEmpty(public_type)){
            properties.put("public_type", public_type);
        }
        GaController.getInstance(AppContextHolder.getContext())
                .onEvent("/event", properties);
    }

    final void hide(){
        setVisibility(GONE);
    }

    private void initView(Context context){
        LayoutInflater inflater = ViewFactory.from(context).getLayoutInflater();
        inflater.inflate(R.layout.layout_weightmanager_bar, this);
        ImageView cancelButton = findViewById(R.id.iv_weight_close);
        manager = new WeightRemindState();
        openButton = findViewById(R.id.tv_weight_open);
        tipText = findViewById(R.id.tv_weight_text);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        openButton.setOnClickListener(new OpenClickListener(this, context));
    }

    private void updateType(int type){
        this.weightType = type;
        if(type == 1) {
            tipText.setText("打开小鹿通知，及时获取体重记录提醒");
            openButton.setText("去开启");
            setVisibility(VISIBLE);
        } else if(type == 2) {
            tipText.setText("打开提醒，每天按时来记体重吧");
            openButton.setText("立即开启");
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    private void updateVisibilityAsync(boolean toggleViewVisible){
        manager.setRemindEnabled(toggleViewVisible);
        // The background task only posts back to the main looper; isSupported and getRemindState
        // are read there, and the view is changed on the main thread.
        TaskManager.getInstance().submitRunnable("toggleViewVisible", new Runnable() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if(manager.isSupported()){
                            updateType(manager.getRemindState());
                        } else {
                            setVisibility(GONE);
                        }
                    }
                });
            }
        });
    }

    public void onPermissionResult(boolean enabled) {
        // True when the router stub reports the record-weight reminder as not open; the reminder
        // is switched on only then, and only if enabled.
        boolean isOpenRecordWeightRemind = !ProtocolInterpreter.getDefault().create(MineForCalendarRouteStub.class).isOpenRecordWeightRemind();
        // Acts only when this view started the settings trip and notifications are now on; in that
        // case the banner hides even if the reminder is not switched on.
        if (pendingOpen && LoginStatusUtil.isNotificationEnabled(getContext())){
            if (isOpenRecordWeightRemind && enabled){
                ProtocolInterpreter.getDefault().create(MineForCalendarRouteStub.class).openWeightReminder(getContext());
                new WeightNotifyDialog(getContext()).show();
            }
            hide();
        }
        // Cleared on every call so that a later, unrelated result does nothing.
        pendingOpen = false;
    }

    public void refresh(boolean toggleViewVisible) {
        updateVisibilityAsync(toggleViewVisible);
    }
}
