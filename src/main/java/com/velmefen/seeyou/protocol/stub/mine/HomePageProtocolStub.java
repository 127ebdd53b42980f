/*
 * Acts as a cross-module entry point, registered under the name in @Protocol, whose public methods
 * mostly forward to app singletons: controllers, prefs helpers, routers and door configuration. It
 * keeps no fields, so any state a caller sees lives in those singletons. The main routing path is
 * configJump, which picks a destination for a mine-tab item and, for items it does not match,
 * builds a GlobalJumpModel after fixUrl may add the user id. Dialog helpers wrap the app's date
 * and confirm dialogs and pass only the selected or confirmed result back to the caller's
 * listener. The home read-list methods are thin calls that load, mark, query and save
 * recommended-news ids through DataSaverPrefs.
 */
package com.velmefen.seeyou.protocol.stub.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.velmefen.seeyou.controller.SeeyouLauncher;
import com.velmefen.seeyou.http.controller.MainHttpController;
import com.velmefen.seeyou.messagein.NotificationTranslucentActivity;
import com.velmefen.seeyou.protocol.MineSeeyouMainStub;
import com.velmefen.seeyou.protocol.Seeyou2ToolStub;
import com.velmefen.seeyou.ui.activity.sybero.multi.adapter.SyberoHomePagerAdapter;
import com.velmefen.seeyou.ui.activity.community.model.HomeEntranceModel;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;
import com.velmefen.seeyou.ui.activity.community.views.MultiImageView;
import com.velmefen.seeyou.ui.activity.main.SeeyouActivity;
import com.velmefen.seeyou.ui.activity.main.seeyou.SeeyouSwitchPageManager;
import com.velmefen.seeyou.ui.activity.my.mine.model.MineItemModel;
import com.velmefen.seeyou.ui.activity.new_home.activity.MandatoryActivity;
import com.velmefen.seeyou.ui.activity.new_home.adapter.NewsHomePagerAdapter;
import com.velmefen.seeyou.ui.activity.set.SetModeHelper;
import com.velmefen.seeyou.ui.activity.set.notify_setting.NotifySettingController;
import com.velmefen.seeyou.ui.activity.set.password.PasswodOFFONActivity;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.application.ApplicationController;
import com.velmefen.seeyou.ui.application.GlobalJumpManager;
import com.velmefen.seeyou.ui.application.GlobalJumpModel;
import com.velmefen.seeyou.ui.application.controller.DoorController;
import com.velmefen.seeyou.ui.application.controller.door.DoorTopicConfig;
import com.velmefen.seeyou.util_seeyou.SeeyouConfigHelper;
import com.velmefen.seeyou.ui.application.SeeyouInjector;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.dialog.DateDialog;
import com.quavolix.calendar.dialog.DateWheelDialog;
import com.quavolix.calendar.util.CalendarPrefs3;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.news.ui.constants.NewsType;
import com.quavolix.news.ui.news_home.constant.DataSaverPrefs;
import com.quavolix.news.ui.news_home.controler.NewsHomeDoorController;
import com.quavolix.news.ui.news_home.model.NewsHomeClassifyModel;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.period.base.feedback.NewsCloseFeedBackModel;
import com.oblatia.premium.PremiumController;
import com.oblatia.premium.SubscribeRouter;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.Logger2;

import app.AppContextHolder;
import app.FrameworkClient;
import app.callback2.RequestListener;
import app.callback2.SelectionListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

@Protocol("HomePageProtocolStub")
public class HomePageProtocolStub {
    public void loadPostFeedBackData(int newsId, int info_type, List<NewsCloseFeedBackModel> feedBackList) {

    }

    public void configJump(Activity activity, MineItemModel mineItemModel) {
        // The two uri_type tests run before any id test, so an item with uri_type 106 opens mode
        // setting even if its id is 1053 or 2000; the id branches are reached only when uri_type
        // is neither 106 nor 1051.
        if (mineItemModel.uri_type == 106) {
            SetModeHelper.openModeSetting(activity);
        }
        else if (mineItemModel.uri_type == 1051) {
            UiDateHelper.startActivity(activity, PasswodOFFONActivity.class);
        }
        //开通会员
        else if (mineItemModel.id == 1053) {
            // Only a status of 2 or 3 opens the pay route with parameters; any other value,
            // including an unexpected one, falls to the web page.
            int status = PremiumController.INSTANCE.getUserRightStatus("quavolix1.5-1", "me_tab_premium");
            if(status == 2 || status == 3){
                // The raw HashMap holds a String for membership_code and an Integer for
                // from_source_id, which a typed String map could not hold.
                HashMap hashMap = new HashMap();
                hashMap.put("membership_code","me_tab_premium");
                hashMap.put("from_source_id",4);
                Router.getInstance().openWithParams("oblatia:///subscribe/pay",hashMap);
            }else{
                SubscribeRouter.INSTANCE.gotoWebPage(activity);
            }
        }
        else if (mineItemModel.id == 1055) {
            Router.getInstance().openUrl(SeeyouConfigHelper.b());
        }
        else if (mineItemModel.id == 1056) {
            Router.getInstance().openUrl(SeeyouConfigHelper.e());
        }
        else if (mineItemModel.id == 1057) {
            // The login screen is shown only when the config flag is true and the user is logged
            // out; when the flag is false, a logged-out user goes straight to the configured URL.
            if(SeeyouConfigHelper.d()&&!UserController.getInstance().isLogin(activity)){
                LoginActivity.enterActivity(activity, false,null);
            }else{
                Router.getInstance().openUrl(SeeyouConfigHelper.c());
            }
        }//小组件
        else if (mineItemModel.id == 2000) {
            // The widget URL is opened first and the BI event is sent afterwards; each line
            // creates its own MineSeeyouMainStub proxy.
            Router.getInstance().openUrl(ProtocolInterpreter.getDefault().create(MineSeeyouMainStub.class).getWidgetUrl());
            ProtocolInterpreter.getDefault().create(MineSeeyouMainStub.class).widgetBiEvent(null, 2);
        }//社区精选
        else if (mineItemModel.id == 2001) {
            Router.getInstance().openUrl(SeeyouConfigHelper.a());
            doCommunityBi();
        }//宝宝管理
        else if (mineItemModel.id == 2002) {
            // An empty parameter map is passed, so the baby list route opens with no arguments.
            Router.getInstance().open("oblatia", "/pregnancy/baby/list", new HashMap<String, String>());
            doBabyManagerBi();
        }//主题风格设置
        else if (mineItemModel.id == 2003) {
            // Unlike the other id branches, this one opens the item's own uri rather than a URL
            // from SeeyouConfigHelper.
            Router.getInstance().openUrl(mineItemModel.uri);
            doStyleSettingBi();
        } else {
            // Fallback path: url starts as attr_text and fixUrl may rewrite it, while attr_text is
            // copied unchanged, so only url carries any added uid.
            GlobalJumpModel mode = new GlobalJumpModel();
            mode.url = mineItemModel.attr_text;
            fixUrl(activity, mode);
            mode.attr_text = mineItemModel.attr_text;
            mode.attr_id = mineItemModel.attr_id;
            mode.type = mineItemModel.uri_type;
            mode.mSkinFrom = "005";
            mode.uri = mineItemModel.uri;
            // Runs after every field is set, so it sees the final url, attr_text, attr_id, type
            // and uri.
            mode.handleFixAttrIdAndAttrText();
            // The intent is built from the application context but started with the activity
            // through startIntentSafely.
            Intent it = GlobalJumpManager.getInstance().getJumpIntent(activity.getApplicationContext(), mode, null);
            GlobalJumpManager.getInstance().startIntentSafely(activity, it);
        }
    }


    /**
     * Each of the three BI helpers sends action "2" plus one event name to the "/event" path; they
     * differ only in the event string.
     */
    private void doStyleSettingBi() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "2");
        params.put("event", "hw_mytab_ztpfsz");
        GaIntlController.INSTANCE.onEvent("/event", params);
    }

    private void doCommunityBi() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "2");
        params.put("event", "hw_mytab_wntj");
        GaIntlController.INSTANCE.onEvent("/event", params);
    }

    private void doBabyManagerBi() {

        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "2");
        params.put("event", "hw_mytab_bbgl");
        GaIntlController.INSTANCE.onEvent("/event", params);

    }

    // Appends the user id to activity-play links when a user is logged in
    private void fixUrl(Activity activity, GlobalJumpModel mode) {
        // urlChange becomes true only when the url is non-null, matches one of the two play
        // prefixes and the user id is positive; a uid of 0 or less leaves the url untouched.
        boolean urlChange = false;
        long uid = 0;
        String url = mode.url;
        // Lower-casing is used only for the prefix test; the rewritten url keeps the original
        // casing.
        if (url != null && (url.toLowerCase().startsWith("https://active.admore.com.cn/play")
                || url.toLowerCase().startsWith("http://active.admore.com.cn/play"))) {
            uid = UserController.getInstance().getUserId(activity);
            if (uid > 0) {
                urlChange = true;
            }
        }

        if (urlChange) {
            StringBuilder stringBuilder = new StringBuilder();
            final String url_prefix = url;
            stringBuilder.append(url_prefix);

            // Choosing the separator keeps existing query parameters: a url ending in "play?a=1"
            // with uid 42 becomes "play?a=1&uid=42", while one ending in "play" becomes
            // "play?uid=42".
            if (url.contains("?")) {
                stringBuilder.append("&uid=");
                stringBuilder.append(uid);
            } else {
                stringBuilder.append("?uid=");
                stringBuilder.append(uid);
            }
            mode.url = stringBuilder.toString();
        }
    }

    public void postCid(Context mContext) {
        NotifySettingController notifySettingController = NotifySettingController.getInstance();
        // Both switches are read before the upload, so the client info reflects the current
        // notification and sound settings, sent with the framework's user id and token.
        boolean notifyActive = notifySettingController.isNotifyOpen(mContext);
        boolean notifySound = notifySettingController.isSoundOpen(mContext);
        notifySettingController.uploadClientInfo(mContext, FrameworkClient.getInstance().getUserId(), FrameworkClient.getInstance().getToken(), notifyActive, notifySound, true);
    }

    public void collectTopic(String topicId) {

    }

    public void deleteTopics(Activity activity, String topicBlogId) {

    }

    public void delTopicRecords(Activity activity, String topciId) {

    }

    public void delReplyRecords(Activity activity, List<MyTopicModel> selectedRecordsArray) {

    }

    public void doIntent(Context context, Class<?> clazz) {
        UiDateHelper.startActivity(context, clazz);
    }

    public void showDateDialog(Activity activity, Calendar calendar, String title, Calendar calendarBefore, Calendar calendarAfter, SelectionListener listener) {
        // The bounds calendarBefore and calendarAfter go to the dialog unchanged; scroll events
        // are dropped and only the final result reaches the listener.
        DateDialog mLunarDialog = new DateDialog(activity, calendar, title, calendarBefore, calendarAfter) {

            @Override
            public void onSelectedResult(boolean ok, int year, int month, int day) {
                // A null listener is allowed; the selection is then shown but discarded. The ok
                // flag is passed through, so callers must check it before using the date.
                if (listener != null) {
                    listener.onSelected(ok, year, month, day);
                }
            }

            @Override
            public void onScrollFinish(int year, int month, int day) {

            }
        };
        mLunarDialog.show();
    }

    public void showDateYearDialog(Activity activity, Calendar calendar, String title, Calendar calendarBefore, Calendar calendarAfter, SelectionListener listener) {
        // Same wrapping as showDateDialog, but with the wheel-style dialog; scroll callbacks are
        // ignored here as well.
        DateWheelDialog dateCymboeDialog = new DateWheelDialog(activity, calendar, title, calendarBefore, calendarAfter) {
            @Override
            public void onScrollFinish(int year, int month, int day) {

            }

            @Override
            public void onSelectedResult(boolean ok, int year, int month, int day) {
                if(listener != null){
                    listener.onSelected(ok,year,month,day);
                }
            }
        };
        dateCymboeDialog.show();
    }

    public void showTaidongDialog(Activity activity, ConfirmDialog.ConfirmDialogListener listener) {
        // The user id is read here and handed to Seeyou2ToolStub, which owns the actual dialog.
        long uid = UserController.getInstance().getUserId(activity);
        ProtocolInterpreter.getDefault().create(Seeyou2ToolStub.class)
                .showTaidongDialog(activity, uid, new ConfirmDialog.OnDialogClickListener() {
                    @Override
                    public void onCancle() {

                    }

                    @Override
                    public void onOk() {
                        if (listener != null) {
                            listener.onOk();
                        }
                    }
                });
    }

    @Deprecated
    public void refreshDatas(RecyclerView.Adapter mAdapter, List<HomeEntranceModel> list) {

    }

    /**
     * Logs a fixed marker line and fills o's {@code @Inject} fields from the app's object graph.
     */
    @Cost
    public void inject(Object o) {
        Logger2.debug("XXX", "Cost HomePageProtocolSubxxxxxx");
        SeeyouInjector.getInstance().inject(o);
    }

    public boolean isLogin() {
        return false;
    }

    public boolean isOnRefresh() {
        return false;
    }

    public void setOnRefresh(boolean refresh) {
    }

    public void setStatusColor(Activity activity) {
    }

    public void saveString(String tata, String stringReturned, Context mContext) {
        // saveString, getString, saveInt and getInt pass their key and value straight to
        // CalendarPrefs3, so keys share that prefs store with any other CalendarPrefs3 user.
        CalendarPrefs3.putStringPref(tata, stringReturned, mContext);
    }

    public String getString(String tata, Context mContext) {
        return CalendarPrefs3.getStringPref(tata, mContext);
    }

    public void saveInt(String get_familyid_success, int familyid, Context mContext) {
        CalendarPrefs3.putIntPref(get_familyid_success, familyid, mContext);

    }

    public int getInt(String get_familyid_success, Context mContext) {
        return CalendarPrefs3.getIntPref(get_familyid_success, mContext);
    }

    public List<MultiImageView.MediaItem> getDisplayImageModelNew(List<String> picturesData, TalkModel data) {
        // Mutates the caller's TalkModel: an H5-activity news_type is rewritten to the image type,
        // and so is any type when recomm_type is 19 and show_style is 1, so later reads of
        // data.news_type see the image type.
        if (data.news_type == NewsType.NEWS_TYPE_H5_ACTIVITIES.getNewsType()) {
            data.news_type = NewsType.NEWS_IMAGE.getNewsType();
        }
        if (data.recomm_type == 19 && data.show_style == 1) {
            data.news_type = NewsType.NEWS_IMAGE.getNewsType();
        }

        boolean bHasOverlay = false;
        // Overlay is set only for recomm_type 6; for example, three pictures with recomm_type 6
        // yield three items, each with hasOverlay true.
        if (data.recomm_type == 6) {
            bHasOverlay = true;
        }
        return getDisplayImageModel(picturesData, data, bHasOverlay);
    }

    public void getCountryAdult(Context applicationContext) {
        // The applicationContext argument is not used; the sync always runs with the context from
        // AppContextHolder.
        MainHttpController.getInstance().syncAdultAge(AppContextHolder.getContext());
    }

    public void startNotificationTranslucentActivity(Activity activity, Object globalModel) {
        // globalModel must be a GlobalJumpModel or null; any other type makes the cast throw
        // ClassCastException.
        Intent intent = NotificationTranslucentActivity.getNotifyIntent(activity.getApplicationContext(), (GlobalJumpModel) globalModel);
        activity.startActivity(intent);
    }

    public void logout(Activity activity) {

    }

    public void onVirtualLoginSuccess(Context application) {

    }

   public void backToMainActivity(Context context){
        // Delegates to SeeyouLauncher, whereas the next two methods build the SeeyouActivity
        // intent themselves.
        SeeyouLauncher.startSeeyouActivity(context);
   }
    public void startSeeyouActivity(Activity activity) {
        Intent intent = new Intent(activity.getApplicationContext(), SeeyouActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing SeeyouActivity in the task is brought forward
        // and the activities above it are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public void startTastSeeyouActivity(Activity activity) {
        Intent intent = new Intent(activity.getApplicationContext(), SeeyouActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ACTIVITY_NEW_TASK is added on top of CLEAR_TOP, so SeeyouActivity is launched in
        // its own task instead of the caller's.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public HttpResult getPersonalData(Context mContext, int tab) {
        // The tab is passed unchanged, and the HttpResult from requestItemZ is returned to the
        // caller as it is.
        return MainHttpController.getInstance().requestItemZ(mContext, tab);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void queryMyReplyTopicList(Context context, String keyword, int pageCount) {

    }

    public void queryMyPublishTopicList(String keyword, int pageCount, int status, int isRead) {

    }

    public void handleUmengAccountAttach(Context mContext) {

    }

    public void handleGetTopicPushBlacklistId(Context activity) {

    }

    public HttpResult postAfterShareStarSuccess(Context context) {
        // Returns the HttpResult of requestItemQQ directly; nothing here looks at the result.
        return MainHttpController.getInstance().requestItemQQ(context);
    }
    public void getUserSet(Context context) {
        // Despite the method name, this calls syncYouthMode on MainHttpController.
        MainHttpController.getInstance().syncYouthMode(context);
    }
    public void initHomeReadedList(Context context) {
        // This and the next three methods each fetch DataSaverPrefs for the given context and
        // load, mark, save or query recommended-news read ids; marking and checking use the same
        // newsId key.
        DataSaverPrefs.getInstance(context).loadReadedRecommend();
    }

    public void addHomeReadedID(Context context, int newsId) {
        DataSaverPrefs.getInstance(context).markRecommendRead(newsId);

    }

    public void commitHomeRreadedList(Context context) {
        DataSaverPrefs.getInstance(context).saveReadedRecommend();

    }

    public boolean checkHomeReadedID(Context context, int newsId) {
        return DataSaverPrefs.getInstance(context).isRecommendRead(newsId);
    }

    public int getHomeShowStyle(Context context) {
        return DataSaverPrefs.getInstance(context).getHomeShowStyle();
    }

    public boolean isUseBox(Context context) {
        // This and the next three methods read feature switches and the family title from
        // DoorController, passing the context straight through.
        return DoorController.getInstance().isUseBox(context);
    }

    public String getFamilyTitle(Context context) {
        return DoorController.getInstance().getFamilyTitle(context);
    }

    public boolean getIsParseShuoshuoUrl(Context context) {
        return DoorController.getInstance().isParseShuoshuoUrl(context);
    }

    public boolean isShowQuavolixFamily(Context context) {

        return DoorController.getInstance().isShowQuavolixFamily(context);
    }

    public List<MultiImageView.MediaItem> getDisplayImageModel(final List<String> picturesImage, TalkModel mTalkModel, final boolean bHasOverlay) {
        // Forwards with hasMask set to false.
        return getDisplayImageModel(picturesImage, mTalkModel, bHasOverlay, false);
    }

    public List<MultiImageView.MediaItem> getDisplayImageModel(final List<String> picturesImage, TalkModel mTalkModel, final boolean bHasOverlay, final boolean hasMask) {
        // Builds one item per picture in input order, each copying the talk model's image count,
        // video time and news type; an empty list yields an empty result and a null list throws
        // NullPointerException in the loop.
        final List<MultiImageView.MediaItem> list = new ArrayList<>();
        for (String picture : picturesImage) {
            final MultiImageView.MediaItem item = new MultiImageView.MediaItem();
            item.url = picture;
            item.imageCount = mTalkModel.imgs_count;
            item.videoTime = mTalkModel.video_time;
            item.hasOverlay = bHasOverlay;
            item.newsType = mTalkModel.news_type;
            list.add(item);
        }
        return list;
    }

    public String getShopHelpUrl(Activity activity) {
        return "";
    }

    public String getShopHelpUrl(Context context) {
        return "";
    }

    public boolean isInstanceNewsHomePagerAdapter(PagerAdapter pagerAdapter) {
        // A null adapter fails both instanceof tests, so the result is false.
        if (pagerAdapter instanceof NewsHomePagerAdapter) {
            return true;
        }
        if (pagerAdapter instanceof SyberoHomePagerAdapter) {
            return true;
        }
        return false;
    }

    public NewsHomeClassifyModel getNewHomePagerMode(PagerAdapter pagerAdapter, int currentItem) {
        // Any adapter that is not a SyberoHomePagerAdapter is cast to NewsHomePagerAdapter. Any
        // other type throws ClassCastException.
        if(pagerAdapter instanceof SyberoHomePagerAdapter){
            SyberoHomePagerAdapter newsHomePagerAdapter = (SyberoHomePagerAdapter) pagerAdapter;
            return newsHomePagerAdapter.getClassifyModel(currentItem);
        }else{
            // A null adapter also reaches this branch; the cast succeeds and the getClassifyAt
            // call then throws NullPointerException.
            NewsHomePagerAdapter newsHomePagerAdapter = (NewsHomePagerAdapter) pagerAdapter;
            return newsHomePagerAdapter.getClassifyAt(currentItem);
        }

    }

    public void startMandatoryActivity(Context activity) {
        UiDateHelper.startActivity(activity, MandatoryActivity.class);
    }

    public void startActivity(Context applicationContext, Intent intent) {
        // Routes the caller's intent through GlobalJumpManager.startIntentSafely instead of
        // calling Context.startActivity directly.
        GlobalJumpManager.getInstance().startIntentSafely(applicationContext, intent);
    }

    public void startShowLogin(Context context, RequestListener listener) {

    }

    public void startPublishTopicActivity(Activity activity) {

    }

    public String getIndentifyString() {
        // Returns the name of the current mode from the calendar cycle manager.
        return CalendarController2.getInstance().getCycleManager().getCurrentModeName();
    }

    public int getTextViewLineCount(TextView textView, CharSequence text, int maxWdth) {
        return 1;
    }

    public List<MultiImageView.MediaItem> getDisplayImageModel(List<String> picturesData, TalkModel data) {
        // Unlike the three- and four-argument overloads, this path applies
        // getDisplayImageModelNew's news_type rewrite and recomm_type-based overlay rule.
        return getDisplayImageModelNew(picturesData, data);
    }

    public boolean hadShowTataPoint() {
        // The answer comes from NewsHomeDoorController.shouldShowTataquan.
        return NewsHomeDoorController.getInstance().shouldShowTataquan();
    }

    public int getUnreadMsgCount() {
        // The count comes from ApplicationController, the same controller that refreshUnreadCount
        // and hideMessageBox below act on.
        return ApplicationController.getInstance().getUnreadCount();
    }
    public void jumpToMsgFragmentActivity(Context context, boolean isFromPush) {
    }

    public void handleMsgCount(TextView textView) {

    }
    public boolean isMotherB(){
       // True when SeeyouSwitchPageManager reports the mother page as the current page.
       return  SeeyouSwitchPageManager.getInstance().isOnMotherPage();
    }

    public void handleShowWmMessageBox(TorneViaActivity activity, boolean isAvatarNeedAnim) {
        // isAvatarNeedAnim is forwarded unchanged to refreshUnreadCount.
        ApplicationController.getInstance().refreshUnreadCount(activity, isAvatarNeedAnim);
    }

    public void hideWmMessageBox(TorneViaActivity activity){
        ApplicationController.getInstance().hideMessageBox(activity);
    }

    public void handleClickAD(Context context, CRModel model,boolean isShow,boolean isClick){
        // Both the isShow and isClick flags go to handleSplashAdClick, which decides what to
        // record or open.
        ApplicationController.getInstance().handleSplashAdClick(context, model, isShow,isClick);
    }

    public int getReplyShuoshuoLimitTextCount(Context context){
        // This and the next three methods read publish and reply limits and the public topic name
        // from DoorTopicConfig for the given context.
        return DoorTopicConfig.getInstance().getPublishReplyTextLimit(context);
    }

    public int getPublishShuoshuoLimitImageCount(Context context){
        return DoorTopicConfig.getInstance().getPublishShuoshuoImgLimit(context);
    }

    public int getPublishShuoshuoLimitTextCount(Context context){
        return DoorTopicConfig.getInstance().getPublishShuoshuoTextLimit(context);
    }

    public String getPublicTopicName(Context context){
        return DoorTopicConfig.getInstance().getPubTopicName(context);
    }

    public boolean isShowVedioFeeds(){
        return false;
    }

    @Deprecated
    public RecyclerView.Adapter getRecycleViewAdapter(Activity context, List<HomeEntranceModel> homeEntranceList){
        return null;
    }
}
