/*
 * Maps calendar identify-mode values to display strings, icons and settings screens. Each lookup
 * compares the given or current mode with values read from a CalendarRouterProtocol created
 * through ProtocolInterpreter. Texts come from DynamicLangController plugin strings, except in
 * getModeName. A mode that matches none of the checks yields an empty string. register and
 * unregister attach an instance to the default EventBus.
 */
package com.velmefen.seeyou.ui.activity.set;

import android.content.Context;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.ui.activity.my.mode.ModeSettingActivity;
import com.velmefen.seeyou.ui.activity.my.mode.ModeSettingPregnancyActivity;
import com.quavolix.circle.R;
import com.quavolix.intl.UnitTextFormatter;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import org.greenrobot.eventbus.EventBus;

/**
 * 模式相关工具类
 */
public class SetModeHelper {

    /**
     * Checks the normal, pregnancy-prepare, pregnancy and mother values in that order. The first
     * two share string_6, and any other mode returns the empty string.
     */
    public static String getModeTitle(int mode) {
        String modeTitle = "";
        if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_NORMAL()) {
            modeTitle = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingController_string_6);
        } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_PREPARE()) {
            modeTitle = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingController_string_6);
        } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_BABY()) {
            modeTitle = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingController_string_7);
        } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_MOTHIER()) {
            modeTitle = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingController_string_8);
        }
        return modeTitle;
    }

    /**
     * Uses the same four-way lookup as getModeTitle, but each mode has its own summary string.
     */
    public static String getModeSummary(int mode) {
        String modeSummmary = "";
        if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_NORMAL()) {
            modeSummmary = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingController_string_2);
        } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_PREPARE()) {
            modeSummmary = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingController_string_3);
        } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_BABY()) {
            modeSummmary = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingController_string_4);
        } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_MOTHIER()) {
            modeSummmary = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingController_string_9);
        }
        return modeSummmary;
    }

    /**
     * Reads the current mode, cycle length and due-date text up front, even though only one is
     * used. The pregnancy mode shows the due-date text, and every other mode shows the cycle line.
     */
    public static String getPeriodSubtitle() {
        String subTitle = "";
        int model = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue();
        int periodCircle = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getLocalPeriodCircle();
        String pregnancyDate = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getPregnancyYuchanTimeYearString();
        // The cycle length goes through UnitTextFormatter before it is placed into the localized
        // cycle template.
        String periodSubtitle = String.format(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingController_string_zhouqi), UnitTextFormatter.Companion.formatNumber(periodCircle));
        if (model == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_BABY()) {
            // String.format with %s turns a null due-date string into the text "null".
            subTitle = String.format("%s", pregnancyDate);
        } else {
            subTitle = periodSubtitle;
        }
        return subTitle;
    }

    /**
     * Returns fixed Chinese literals rather than plugin strings, so these names do not follow the
     * UI language.
     */
    public static String getModeName(int mode) {
        String modeName = "";
        if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_NORMAL()) {
            modeName = "记经期";
        } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_PREPARE()) {
            modeName = "备孕";
        } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_BABY()) {
            modeName = "怀孕";
        } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_MOTHIER()) {
            modeName = "育儿";
        }
        return modeName;
    }

    /**
     * Uses period_setting unless the current mode is pregnancy, which uses string_17.
     * openModeSetting passes this title to the screen it opens.
     */
    public static String getPeriodSettingTitle() {
        int model = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue();
        String title = DynamicLangController.getPluginString(R.string.period_setting);
        if (model == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_BABY()) {
            title = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingController_string_17);
        }
        return title;
    }

    /**
     * Besides the four protocol modes, the literal 10 maps to the mate tab title. The protocol
     * values are checked first, so 10 reaches that branch only if none of them equals 10.
     */
    public static String getModeSettingTitle(int mode) {
        String modeSettingTitle = "";
        if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_NORMAL()) {
            modeSettingTitle = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingController_string_2);
        } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_PREPARE()) {
            modeSettingTitle = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingController_string_3);
        } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_BABY()) {
            modeSettingTitle = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingController_string_4);
        } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_MOTHIER()) {
            modeSettingTitle = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingController_string_5);
        } else if (mode == 10) {
            modeSettingTitle = DynamicLangController.getPluginString(R.string.tab_mate_title);
        }
        return modeSettingTitle;
    }

    /**
     * Defaults to the cycle icon, and only the pregnancy mode switches to the due-date icon.
     */
    public static int getModeIconRes() {
        int res = R.drawable.data_icon_zhouqi;
        int mode = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue();
        if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_BABY()) {
            res = R.drawable.data_icon_yuchanqi;
        }
        return res;
    }

    /**
     * Returns the same as getModeRecordLabel for the mode currently reported by the protocol.
     */
    public static String getCurrentModeName() {
        int mode = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue();
        return getModeRecordLabel(mode);
    }

    /**
     * Pregnancy-prepare reuses string_3, shared with getModeSummary. The other three modes use the
     * identify_record strings.
     */
    public static String getModeRecordLabel(int mode) {
        String label = "";
        if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_NORMAL()) {
            label = DynamicLangController.getPluginString(R.string.identify_record_period);
        } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_PREPARE()) {
            label = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingController_string_3);
        } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_BABY()) {
            label = DynamicLangController.getPluginString(R.string.identify_record_pregnancy);
        } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_MOTHIER()) {
            label = DynamicLangController.getPluginString(R.string.identify_record_mother);
        }
        return label;
    }

    /**
     * The pregnancy mode opens ModeSettingPregnancyActivity with false and the period-setting
     * title. Other modes open ModeSettingActivity with the same title.
     */
    public static void openModeSetting(Context context) {
        int model = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue();
        if (model == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_BABY()) {
            ModeSettingPregnancyActivity.enterActivity(context, false, getPeriodSettingTitle());
        } else {
            ModeSettingActivity.enterActivity(context, getPeriodSettingTitle());
        }
    }

    /**
     * Pair this with unregister, because the default EventBus holds the registered instance until
     * then.
     */
    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }
}
