/*
 * Gathers the calls the community code makes back into the host app: notices about its activities'
 * lifecycle, login and account binding, and jumps to web, message, rank, topic, skin, sale, ucoin
 * and expression pages. CommunityNavigator reaches the banner, feedback, skin, ucoin and
 * today-sale methods here, each through a forwarding method of its own.
 */
package protocol;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.ui.listener.ProgressListener;
import com.oblatia.framework.ui.model.CommunityBannerModel;

/**
 * What the community pages ask of the app: page lifecycle hooks and jumps to the app's own pages.
 * The app hands its implementation to CommunityNavigator.
 */
public interface PeriodProtocol {
    void activityOnStop(Activity activity);

    void activityOnResume(Activity activity, boolean isHavaUnReadMsg);

    void activityOnRestart(Activity activity);

    void hideWMMsg(Activity activity);

    void backToMainActivity(Context context);

    void jumpToWebview(Context context, String url, String title, boolean autoTitle, ProgressListener progressListener);

    void jumpToLogin(Context context, boolean isEnterMain);

    void jumpCommunityBlock(Context context, int cate_id);

    void jumpCommunityHelp(Context context, int type);

    void jumpSpecialTopicActivity(Context context, int topicType, int id);

    void jumpToMessage(Context context);

    void jumpCommunityRank(Context context, String event);

    /**
     * Reached through CommunityNavigator.jumpToNewSkinFragment, which passes tabNum unchanged.
     */
    void jumpToNewSkinFragmentActivity(Context context, int tabNum);

    void jumpToFeedBackActivity(Context context);

    void jumpTodaySaleActivityNoTab(Context context, int tabPage, String name);

    void jumpTodaySaleActivityNoTabHasBtn(Context context);

    void jumpToUseUcoinActivity(Context context);

    /**
     * CommunityNavigator.jumpToSkinDetail calls this with its five arguments in the same order.
     */
    void jumpToSkinDetailActivity(Context context, boolean isPaid, int skinId, int price, int tabIndex);

    void jumpToExpressionDetailActivity(Context context, int id);

    void jumpToExpressionActivity(Context context);

    void setBindingSinaUserName(Context context, String nickName);

    void jumpTopicDetailActivity(Context context, String event, int id);

    void setBindingQQUserName(Context context, String nickName);

    /**
     * source is passed through exactly as CommunityNavigator.handleBannerItemClick receives it.
     */
    void handleBannerItemClick(Context context, CommunityBannerModel banner, String source);
}
