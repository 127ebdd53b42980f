/*
 * Contract for tool-module hooks. It covers showing the fetal-movement dialog with a show time and
 * confirm listener, starting and stopping a floating layer, and naming the fetal-movement and
 * contraction-timer activities.
 */
package com.velmefen.seeyou.protocol;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

public interface Base2ToolStub {
    /**
     * 显示胎动弹窗
     */
    public void showTaidongDialog(Activity activity, long showTime, ConfirmDialog.ConfirmDialogListener listener);

    /**
     * 启动浮层
     */
    public void startFloatLayer(Context activity);

    /**
     * 停止浮层
     */
    public void stopFloatLayer(Context activity);

    /**
     * 获取胎动页面的Activity名称
     */
    public String getTaidongActivityName();

    /**
     * 获取宫缩计算器页面的Activity名称
     */
    public String getGongSuoActivityName();
}
