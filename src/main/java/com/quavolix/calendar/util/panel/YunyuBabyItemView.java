/*
 * Shows one baby's record row in the pregnancy calendar panel. fillData matches the panel bean's
 * name against the ids in CalendarHttpManager's baby list and stores the match in selectedBaby. It
 * then shows the nickname and an age string computed from the birthday to the panel's day. Taps go
 * to BabyItemClickListener, which reads selectedBaby. recordBabyAction logs action 1 for exposure
 * and action 2 for a tap, and only while a baby is selected.
 */
package com.quavolix.calendar.util.panel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.AppContextHolder;
import com.quavolix.calendar.R;
import com.quavolix.calendar.http.CalendarHttpManager;
import com.quavolix.calendar.model.BbjBabyModel;
import com.quavolix.calendar.procotol.PregnancyCalendarStub;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.panel.model.PanelBean;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.summer.ProtocolInterpreter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class YunyuBabyItemView extends BasePanelView {
    private TextView titleView , dayView;
    private View itemLayout;
    /**
     * Shared by all instances; birthdays must match the year-month-day pattern or parse throws.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Assigned only on an id match in fillData and never cleared. When a later fillData finds no
     * match, the earlier baby stays selected.
     */
    BbjBabyModel selectedBaby = null;//被选中展示的孩子信息
    public YunyuBabyItemView(Context context) {
        super(context);
        infactor(R.layout.layout_calendar_panel_yunyu_baby_header);
        itemLayout = rootView.findViewById(R.id.rl_yunyu_item);
        titleView = (TextView) rootView.findViewById(R.id.id_header_title);
        dayView = (TextView) rootView.findViewById(R.id.id_header_day);
        // Taps on the text area go to BabyItemClickListener. That listener keeps this view to read
        // selectedBaby.
        rootView.findViewById(R.id.rl_tv_layout).setOnClickListener(new BabyItemClickListener(this));
    }

    /**
     * The event is sent under "/event" with the common baby id, not the plain id that the route in
     * BabyItemClickListener gets.
     */
    void recordBabyAction(int action) {
        if (selectedBaby != null) {
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("action", action);
            hashMap.put("event", "yy_jltab_bbjl");
            hashMap.put("baby_id", selectedBaby.getCommon_baby_id());
            GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", hashMap);
        }
    }

    @Override
    protected boolean biRecordExposure() {
        super.biRecordExposure();
        if (selectedBaby != null) {
            recordBabyAction(1);
            return true;
        }
        return false;
    }

    @Override
    public void fillData() {
        try {

            PanelBean data = getPanelBean();

            // A missing panel bean, or an empty or null baby list, hides the row and leaves
            // selectedBaby as it was.
            if(data == null) {
                itemLayout.setVisibility(View.GONE);
                return;
            }
            List<BbjBabyModel> babyModelList = CalendarHttpManager.getInstance().babyList;
            if(babyModelList == null || babyModelList.isEmpty()) {
                itemLayout.setVisibility(View.GONE);
                return;
            }

            for(BbjBabyModel babyModel : babyModelList) {
                // Ids are compared as strings against the bean's name; the first match wins.
                if(data.name.equals(String.valueOf(babyModel.getId()))) {//根据baby id获取card对应的baby model
                    selectedBaby = babyModel;
                    break;
                }
            }
            if (selectedBaby == null) {
                itemLayout.setVisibility(View.GONE);
                return;
            } else {
                itemLayout.setVisibility(View.VISIBLE);
            }

            titleView.setText("记录"+selectedBaby.getNickname());

            String birthday = selectedBaby.getBirthday();
            if (TextUtils.isEmpty(birthday)) {
                dayView.setText("");
                return;
            }
            // A birthday in another format throws ParseException, which the catch absorbs. The row
            // then stays visible with its title set and its day text unchanged.
            Date birData = dateFormat.parse(birthday);
            Calendar birCal = Calendar.getInstance();
            birCal.setTimeInMillis(birData.getTime());
            // Without a calendar on the model the age is counted up to now.
            Calendar currentCal = mCalendarModel.calendar;
            if(currentCal == null) {
                currentCal = Calendar.getInstance();
            }
            int baby_age = CalendarHelper.daysBetween(birCal, currentCal);
            // A negative day count hides the row again, even after it was made visible above.
            itemLayout.setVisibility(baby_age < 0 ? View.GONE : View.VISIBLE );
            String babyAgeStr = ProtocolInterpreter.getDefault().create(PregnancyCalendarStub.class).fetchBbjDayStr(baby_age, birCal);
            if (!TextUtils.isEmpty(babyAgeStr)) {
                // A string ending in 岁 gets 生日 appended. Other non-empty strings are shown as
                // returned, and an empty one clears the day text.
                if(babyAgeStr.endsWith("岁")) {//宝宝1岁以上
                    babyAgeStr += "生日";
                }
                dayView.setText(babyAgeStr);
            } else {
                dayView.setText("");
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
