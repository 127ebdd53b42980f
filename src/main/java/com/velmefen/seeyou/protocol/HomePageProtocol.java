/*
 * Declares the home-page and community operations that other modules call through the protocol
 * framework, with @ProtocolShadow naming "HomePageProtocolStub" as its counterpart. The methods
 * cover login state, key-value storage by key and context, navigation helpers, topic and reply
 * management, the message box, feed settings, a list of read content ids, and date dialogs. No
 * behaviour is defined here, so every result depends on the implementation behind it.
 */
package com.velmefen.seeyou.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.velmefen.seeyou.ui.activity.community.model.HomeEntranceModel;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;
import com.velmefen.seeyou.ui.activity.community.views.MultiImageView;
import com.velmefen.seeyou.ui.activity.my.mine.model.MineItemModel;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.news.ui.news_home.model.NewsHomeClassifyModel;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.period.base.feedback.NewsCloseFeedBackModel;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.Calendar;
import java.util.List;

import app.callback2.SelectionListener;
import app.callback2.RequestListener;

@ProtocolShadow("HomePageProtocolStub")
public interface HomePageProtocol {

    /**
     * Takes a whole HttpResult and answers with a boolean about its code.
     */
    boolean isNormalUntoastCode(HttpResult result);

    /**
     * @Doc 是否登录状态
     */
    boolean isLogin();

    /**
     * Each storage accessor takes the key first and a Context last, with typed int and String
     * variants.
     */
    void saveInt(String key, int i, Context context);

    void saveString(String key, String i, Context context);

    String getString(String key, Context context);

    int getInt(String key, Context context);

    void startMandatoryActivity(Context context);

    void handleGetTopicPushBlacklistId(Context context);

    void queryMyReplyTopicList(Context context, String os, int size);

    /**
     * Unlike queryMyReplyTopicList, this takes a user id and a timestamp but no Context.
     */
    void queryMyPublishTopicList(String os, int mUserId, long timeStamp, int size);

    HttpResult getPersonalData(Context context, long userId);

    void setOnRefresh(boolean b);

    void backToMainActivity(Context context);

    void startShowLogin(Context context, RequestListener listener);

    void startActivity(Context context, Intent intent);

    void getUserSet(Context context);

    void setStatusColor(Activity activity);

    void logout(Activity activity);

    int getUnreadMsgCount();

    void refreshDatas(RecyclerView.Adapter adapter, List<HomeEntranceModel> mList);

    void doIntent(Context context, Class<?> w_class);

    void startPublishTopicActivity(Activity context);

    /**
     * Overloaded for Context and Activity. When the argument is typed as an Activity, Java picks
     * the Activity version at compile time because it is the more specific type.
     */
    String getShopHelpUrl(Context context);

    String getShopHelpUrl(Activity context);

    void startTastSeeyouActivity(Activity context);

    int getHomeShowStyle(Context context);

    String getPublicTopicName(Context context);
    void startSeeyouActivity(Activity context);

    void handleMsgCount(TextView textView);

    RecyclerView.Adapter getRecycleViewAdapter(Activity context, List<HomeEntranceModel> mList);

    boolean isMotherB();

    boolean isOnRefresh();

    void handleClickAD(Context context, CRModel crModel, boolean flag1, boolean flag2);

    /**
     * Both message-box methods take a TorneViaActivity, so only that activity type or its
     * subclasses can be passed.
     */
    void handleShowWmMessageBox(TorneViaActivity context, boolean isFromSplash);

    void hideWmMessageBox(TorneViaActivity context);

    String getIndentifyString();

    boolean hadShowTataPoint();

    void collectTopic(String topicId);

    void deleteTopics(Activity context, String topicIds);

    void delTopicRecords(Activity context, String topicIds);

    void delReplyRecords(Activity context, List<MyTopicModel> models);

    void getCountryAdult(Context context);

    CharSequence getSpannableTitle(Context context, TalkModel mTalkModel);

    boolean getIsParseShuoshuoUrl(Context context);

    int getReplyShuoshuoLimitTextCount(Context context);

    int getPublishShuoshuoLimitTextCount(Context context);

    int getPublishShuoshuoLimitImageCount(Context context);

    NewsHomeClassifyModel getNewHomePagerMode(PagerAdapter adapter, int position);

    boolean isInstanceNewsHomePagerAdapter(PagerAdapter mAdaptor);

    void postCid(Context context);

    /**
     * 默认展示视频流
     */
    boolean isShowVedioFeeds();

    /**
     * The read-content id calls identify each item by an int contentId and take a Context.
     */
    boolean checkHomeReadedID(Context context, int contentId);

    void addHomeReadedID(Context context, int contentId);

    /**
     * 加载退文列表
     */
    void loadPostFeedBackData(int action, int feedckid, List<NewsCloseFeedBackModel> mFeedBackModels);

    void initHomeReadedList(Context context);
    void commitHomeRreadedList(Context context);


    boolean isUseBox(Context context);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean isShowQuavolixFamily(Context context);

    String getFamilyTitle(Context context);

    void startNotificationTranslucentActivity(Activity context, Object pushInfo);

    void handleUmengAccountAttach(Context context);

    /**
     * The raw string is passed together with max_word_count to produce a CharSequence.
     */
    CharSequence getSpannableOriginalText(Context context, String s, int max_word_count);

    void jumpToMsgFragmentActivity(Context context, boolean isTogether);

    /**
     * Takes the text and a line spacing in pixels and answers with a line count for the given
     * TextView.
     */
    int getTextViewLineCount(TextView textView, CharSequence spannableOriginalText, int line_spacing_px);

    void onVirtualLoginSuccess(Context context);

    /**
     * The date dialog and the year dialog share one signature: selected, minimum and maximum
     * Calendar values, plus a SelectionListener that receives the result.
     */
    void showDateDialog(Activity context, Calendar selectedTime, String title, Calendar minTime, Calendar maxTime, SelectionListener callBack);

    void showDateYearDialog(Activity context, Calendar selectedTime, String title, Calendar minTime, Calendar maxTime, SelectionListener callBack);

    HttpResult postAfterShareStarSuccess(Context context);

    void showTaidongDialog(Activity context, ConfirmDialog.ConfirmDialogListener listener);

    /**
     * inject takes an untyped host, so any object is accepted at compile time.
     */
    void inject(Object host);

    void configJump(Activity mActivity, MineItemModel item);

    List<MultiImageView.MediaItem> getDisplayImageModel(List<String> imgList, TalkModel model);


}
