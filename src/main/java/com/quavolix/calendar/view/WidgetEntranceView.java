/*
 * Entry text that opens the widget page URL from the router stub and reports exposure and clicks.
 * The title and the analytics public_info both follow the cycle mode from CalendarController2.
 * init sets the title once, so it shows the mode at the time the view was created. trackExposure
 * registers titleView with AnalyticsAgent under a key for the current mode. The exposure
 * listener's intercept callback logs action 1, and a click logs action 2 after opening the URL.
 */
package com.quavolix.calendar.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.quavolix.wukong.analytics.AnalyticsAgent;
import com.quavolix.wukong.analytics.entity.BiEntity;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;

import analytics.exposure.ExposureListener;

import java.util.HashMap;

public class WidgetEntranceView extends FrameLayout {

    private TextView titleView;

    public WidgetEntranceView(@NonNull Context context) {
        this(context, null);
    }

    public WidgetEntranceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetEntranceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void trackEvent(int action) {
        //        0:经期 1：怀孕 2：备孕 3：育儿
        int type = CalendarController2.getInstance().getCycleManager().getMode();
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", action);
        map.put("event", "dy_zmxzjhf");
        // Modes outside 0–3 send the event without public_info.
        if (type == 0) {
            map.put("public_info", "经期-每日摘要");
        } else if (type == 2) {
            map.put("public_info", "备孕-好孕日报");
        } else if (type == 1) {
            map.put("public_info", "怀孕-孕周期变化");
        }else if (type == 3){
            map.put("public_info", "育儿-每日摘要");
        }
        GaIntlController.INSTANCE.onEvent("/event", map);

    }

    private void updateText() {
        //        0:经期 1：怀孕 2：备孕 3：育儿
        int type = CalendarController2.getInstance().getCycleManager().getMode();
        // Mode 3 reuses the mode 0 text; any mode outside 0–3 keeps the text from the layout.
        if (type == 0 || type == 3) {
            titleView.setText(DynamicLangController.getPluginString(R.string.widget_entrance_period));
        } else if (type == 2) {
            titleView.setText(DynamicLangController.getPluginString(R.string.widget_entrance_sybero));
        } else if (type == 1) {
            titleView.setText(DynamicLangController.getPluginString(R.string.widget_entrance_huaiyun));
        }
    }

    private void init() {
        LayoutInflater inflater = ViewFactory.from(getContext()).getLayoutInflater();
        inflater.inflate(R.layout.widget_text_entrance, this);
        titleView = findViewById(R.id.tv_entrance);
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onEntranceClick(v);
            }
        });
        updateText();
    }

    private void onEntranceClick(View view) {
        // The URL is fetched on each tap, not stored, and it is opened before the click is logged.
        String url = ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).getWidgetUrl();
        Router.getInstance().open(url);
        trackEvent(2);
    }

    public void trackExposure() {
        try {
            //        0:经期 1：怀孕 2：备孕 3：育儿
            int identifyModelValue = CalendarController2.getInstance().getCycleManager().getMode();
            // The top activity comes from the watcher, which need not be this view's own context.
            Activity activity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
            // The key changes with the mode; mode 2, for example, gives
            // WidgetEntranceView_identifyModelValue_2. The exposure uses ratio 1, visibility
            // checking and a 100 ms delay.
            AnalyticsAgent.trackViewDeprecated(titleView, ExposureEntityBuilder.newBuilder()
                    .setActivity(activity)
                    .setExposureKey("WidgetEntranceView_identifyModelValue_" + identifyModelValue)
                    .setEnabled(true)
                    .setExposureRatio(1f)
                    .setCheckVisible(true)
                    .setExposureDelay(100)
                    .setExposureListener(new ExposureListener() {
                        @Override
                        public boolean onInterpectExposure(String s, BiEntity biEntity) {
                            // The exposure event is sent from this callback; onExposureCompelete
                            // adds nothing.
                            trackEvent(1);
                            return false;
                        }

                        @Override
                        public void onExposureCompelete(boolean b, String s, BiEntity biEntity) {

                        }
                    })
                    .build());
        } catch (Exception e) {
            // Any exception raised while registering is printed and does not reach the caller.
            e.printStackTrace();
        }
    }
}
