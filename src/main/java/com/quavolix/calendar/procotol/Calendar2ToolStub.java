/*
 * Declares the "Calendar2Tool" protocol shadow that the calendar module calls for tool-side work.
 * It fetches ovulation list JSON for a time span, opens a tips detail page and records its
 * exposure, and writes baby ids back into local data through BabyModel.
 */
package com.quavolix.calendar.procotol;

import android.content.Context;

import androidx.annotation.NonNull;

import com.quavolix.calendar.model.BabyModel;
import com.oblatia.framework.summer.ProtocolShadow;

@ProtocolShadow("Calendar2Tool")
public interface Calendar2ToolStub {

    /**
     * 排卵期tab 获取排卵期数据列表Json
     */
    String getOvulatePagerListJson(long beginTime, long EndTime);

    /**
     * 跳转到Tips详情
     */
    void goTipsDetailsActivity(Context context, String tipJson,String pageLogEntertime,String pageLogPrecode);

    /**
     * 跳转到Tips详情之后 记录跳转动作
     */
    void exposureTools(String tipId);

    /**
     * 更新本地数据库baby中的virtual_id为线上
     */
    void bindBabyVirtualid(BabyModel babyId);

    /**
     * 更新本地数据库babyId
     */
    void bindBabyId(BabyModel babyId);

    /**
     * 联动升级数据 baby表数据联动到表中baby_id
     */
    void updateUpgradeBabyId(@NonNull BabyModel babyId);
}
