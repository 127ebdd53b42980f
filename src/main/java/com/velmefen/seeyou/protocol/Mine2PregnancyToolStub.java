/*
 * Calls the mine pages make into the pregnancy tool: a course-purchase check whose answer comes
 * back through a callback, a sync of antenatal data, a notice after the reminder page turns
 * reminders on, and opening the antenatal page.
 */
package com.velmefen.seeyou.protocol;

import android.app.Activity;

import com.oblatia.framework.summer.Callback;

public interface Mine2PregnancyToolStub {
    /**
     * 是否购买过课程，结果（模式）通过 callback 的 params[0] 返回
     */
    public void isBuyCourse(Callback callback);

    /**
     * 同步产检数据
     */
    public void synAntenatalData(Activity activity, boolean showLoading);

    /**
     * 提醒页开启提醒后的通知
     */
    public void remindPageRemindOpenNotify(Activity activity);

    /**
     * 打开产检页面
     */
    public void actionAntenatalActivity(Activity activity, int index, String from, int type);
}
