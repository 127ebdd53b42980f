/*
 * Serves the PregnancyHomeMother protocol around baby growth data held by GrowthController. It
 * saves one baby's height, weight and head size, and reads one baby's figures back as a JSON
 * string. It also reports the floating-window setting from CalendarSettings. Zero-valued inputs
 * become empty strings before saving.
 */
package com.quavolix.calendar.procotol;

import app.AppContextHolder;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarSettings;
import com.quavolix.calendar.controller.GrowthController;
import com.quavolix.calendar.model.BabyInfoModel;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

@Protocol("PregnancyHomeMother")
public class PregnancyMotherImpl {

    /**
     * 保存宝宝生长信息，值为空或为0时按空处理
     *
     * @param pos               宝宝位置
     * @param birthday          出生日期
     * @param heightCm          身长
     * @param weightG           体重
     * @param headCircumference 头围
     */
    public void saveBabyGrowthInfo(int pos, long birthday, String heightCm, String weightG, String headCircumference) {
        // Besides an empty value, only the exact texts "0" and "0.0" count as zero, so "0.00" is
        // kept, while heightCm "0.0" is saved as "".
        if (StringUtils.isEmpty(heightCm)
                || "0.0".equals(heightCm) || "0".equals(heightCm)) {
            heightCm = "";
        }
        if (StringUtils.isEmpty(weightG)
                || "0.0".equals(weightG) || "0".equals(weightG)) {
            weightG = "";
        }

        if (StringUtils.isEmpty(headCircumference)
                || "0.0".equals(headCircumference)
                || "0".equals(headCircumference)) {
            headCircumference = "";
        }


        // When all three are empty, the update goes through saveGrowthInfo with pos. If any
        // value is present, saveGrowthInfoAndSync is used instead, which takes no pos.
        if (StringUtils.isEmpty(heightCm) && StringUtils.isEmpty(weightG) && StringUtils.isEmpty(headCircumference)) {
            GrowthController.getInstance().saveGrowthInfo(pos, birthday, heightCm, weightG, headCircumference);
        } else {
            GrowthController.getInstance().saveGrowthInfoAndSync(birthday, heightCm, weightG, headCircumference);
        }
    }

    /**
     * 获取指定宝宝的生长数据
     *
     * @param pos 宝宝序号
     * @return JsonObjectStr 字段为
     * genderStr:性别
     * currentHeadSize：头围
     * currentHeight：身高
     * currentWeight：体重
     * highHeight：
     * highWeight：
     * lowHeight：
     * lowWeight：
     */
    public String getBabyDataByCalendar(int pos) {
        String growthJson = "";
        // A null model or a failing put lands in the catch, and the method then returns the empty
        // string, which callers must treat as no data.
        try {
            //宝宝的数据
            BabyInfoModel babyInfoModel = GrowthController.getInstance().getBabyInfoModel(pos);
            // Each field goes in as its model getter returns it, so the JSON types follow those
            // getters. The finished string is also logged under a fixed tag.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("genderStr", babyInfoModel.getGenderStr());
            jsonObject.put("currentHeadSize", babyInfoModel.getCurrentHeadSize());
            jsonObject.put("currentHeight", babyInfoModel.getCurrentHeight());
            jsonObject.put("currentWeight", babyInfoModel.getCurrentWeight());
            jsonObject.put("highHeight", babyInfoModel.getHighHeight());
            jsonObject.put("highWeight", babyInfoModel.getHighWeight());
            jsonObject.put("lowHeight", babyInfoModel.getLowHeight());
            jsonObject.put("lowWeight", babyInfoModel.getLowWeight());
            growthJson = jsonObject.toString();
            Logger2.log("Orvendel", "======= growthJson = " + growthJson);
        } catch (Exception e) {
            e.printStackTrace();
            if (ConfigManager.getInstance(AppContextHolder.getContext()).isTest()) {
                new Exception(DynamicLangController.getString(R.string.calendar_PregnancyMotherImpl_string_1) + e.toString());
            }
        }
        return growthJson;
    }

    /**
     * Forwards directly to CalendarSettings.isFloatingShown, with no further checks.
     */
    public boolean isShowLactationFloat() {
        return CalendarSettings.isFloatingShown();
    }
}
