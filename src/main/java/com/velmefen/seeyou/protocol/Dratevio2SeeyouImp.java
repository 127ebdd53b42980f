/*
 * Registered under the protocol key Yunqi2Seeyou, this class forwards calls into the app's home
 * and community code. Each method is a single delegation: it posts an event to the default
 * EventBus, returns a drawable id or a feature flag, opens the publish screen, or hands data to a
 * helper singleton. No state is kept between calls.
 */
package com.velmefen.seeyou.protocol;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.new_home.helper.RefreshAnimHelper;
import com.velmefen.seeyou.ui.activity.period.manager.InviteActivityHelper;
import com.velmefen.seeyou.ui.activity.period.model.HomeIntlInviteActivityData;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.velmefen.seeyou.util_seeyou.FeatureSwitchCache;
import com.velmefen.seeyou.util_seeyou.MateGuideHelper;
import com.oblatia.community.ui.publish.PublishTopicActivity;
import com.oblatia.community.ui.publish.helper.PublishStatistics;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.yunyu.home.dratevio.module.inviteactivity.InviteActivityModel;

import org.greenrobot.eventbus.EventBus;

import app.AppContextHolder;

import event.RefreshAnimEvent;

/**
 * Exposed under the protocol key "Dratevio2Seeyou". The key, not the class name, is what the
 * annotation binds.
 */
@Protocol("Yunqi2Seeyou")
public class Dratevio2SeeyouImp {

    public void changeHomeTab(boolean isBbs) {
    }

    public void resetHomeTab() {
        // Posts a refresh-animation event whose text is one of two string resources. The choice
        // depends on whether personal recommendation is on in DataSaverPrefs, and
        // DynamicLangController turns the chosen id into text.
        EventBus.getDefault().post(new RefreshAnimEvent(
                0,
                RefreshAnimHelper.STATE_CHANGED,
                false,
                DynamicLangController.getString(DataSaverPrefs.getInstance(AppContextHolder.getContext()).isPersonalRecommendOpen() ? R.string.app_Dratevio2SeeyouImp_string_1 : R.string.app_Dratevio2SeeyouImp_string_2)
        ));
    }

    public int getSendIconId() {
        return R.drawable.content_feed_publish;
    }

    public void gotoPublish() {
        // The publish screen is started first, then a publish-type click with value 1 is recorded.
        PublishTopicActivity.Companion.start(0, null, true, null);
        PublishStatistics.INSTANCE.trackPublicTypeClick(1);
    }

    public boolean isIntelCommunityFeeds() {
        // The answer is the legacy switch from FeatureSwitchCache, read again on every call.
        return FeatureSwitchCache.isLegacyEnabled();
    }
    /**
     * 邀约活动彩蛋
     */
    public void showInviteActivityEggDialog(InviteActivityModel model){
        // The incoming model is wrapped in a new HomeIntlInviteActivityData, because
        // InviteActivityHelper takes that type rather than the model itself.
        HomeIntlInviteActivityData data = new HomeIntlInviteActivityData();
        data.setData(model);
        InviteActivityHelper.INSTANCE.onInviteActivityReceived(data);
    }

    public void checkNeedShowWidgetDialog(){
        MateGuideHelper.INSTANCE.scheduleCheck();
    }
}
