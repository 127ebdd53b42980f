/*
 * Serves calendar-tab requests under "CalendarModuleOperateStub". It shows the user photo with a
 * fallback drawable, launches an ad's jump target and records calendar use for new-user guidance.
 * handleADJump fills a GlobalJumpModel field by field exactly as CRCommonImp.handleADJump does,
 * then asks GlobalJumpManager for an intent and starts it.
 */
package com.velmefen.seeyou.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.controller.SeeyouNewUserController;
import com.velmefen.seeyou.ui.activity.user.controller.UserPhotoManager;
import com.velmefen.seeyou.ui.application.GlobalJumpManager;
import com.velmefen.seeyou.ui.application.GlobalJumpModel;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import com.oblatia.sdk.core.StringUtils;

/**
 * 日历tab用到的协议
 */
@Protocol("CalendarModuleOperateStub")
public class CalendarModuleOperateStub {


    /**
     * 显示头像
     */
    public void showMyPhoto(Activity activity, RoundedImageView imageView) {
        // Passes apk_mine_photo as the drawable resource and null as the final argument.
        UserPhotoManager.getInstance().showUserPhoto(activity, imageView, R.drawable.apk_mine_photo, null);
    }

    /**
     * 处理广告跳转
     */
    public void handleADJump(Context context, CRModel ad) {
        // attr_id is parsed by StringUtils.toInt once per field, so every id field ends up with
        // the same parsed number.
        GlobalJumpModel globalJumpModel = new GlobalJumpModel();
        globalJumpModel.type = ad.type;
        globalJumpModel.forum_id = StringUtils.toInt(ad.attr_id);
        globalJumpModel.topic_id = StringUtils.toInt(ad.attr_id);
        globalJumpModel.bInAddCircle = false;
        globalJumpModel.user_id = StringUtils.toInt(ad.attr_id);
        globalJumpModel.skin_id = StringUtils.toInt(ad.attr_id);
        globalJumpModel.id = StringUtils.toInt(ad.attr_id);
        globalJumpModel.attr_text = ad.attr_text;
        globalJumpModel.attr_id = StringUtils.toInt(ad.attr_id);
        globalJumpModel.bFromNotify = false;
        globalJumpModel.bInAddCircle = false;
        globalJumpModel.bSendCountToServer = false;
        globalJumpModel.source = "ad";

        // url mirrors attr_text before handleFixAttrIdAndAttrText runs on the model.
        globalJumpModel.url = ad.attr_text;

        globalJumpModel.share_title = ad.getShare_title();
        globalJumpModel.share_content = ad.getShare_content();
        globalJumpModel.share_url = ad.getShare_url();
        globalJumpModel.share_picture = ad.getShare_picture();
        globalJumpModel.handleFixAttrIdAndAttrText();
        globalJumpModel.pageLoad = new PageLoadStatistics();
        globalJumpModel.pageLoad.position = ad.position;
        // A null ordinal leaves PageLoadStatistics' default in place instead of copying null.
        if (ad.ordinal != null) {
            globalJumpModel.pageLoad.ordinal = ad.ordinal;
        }
        globalJumpModel.pageLoad.planid = ad.planid;
        globalJumpModel.pageLoad.extraparam = ad.extraparam;
        globalJumpModel.is_cool = ad.is_cool;
        globalJumpModel.uri = ad.scheme_uri;


        // getJumpIntent gets the caller's context and null as its third argument; the same context
        // then starts the intent.
        Intent intent = GlobalJumpManager.getInstance().getJumpIntent(context, globalJumpModel, null);
        GlobalJumpManager.getInstance().startIntentSafely(context, intent);

    }

    /**
     * 写入显示过日历的标志位,新用户引导用到
     */
    public void writeUseCalendar() {
        SeeyouNewUserController.getInstance().recordCalendarUseNow();
    }
}
