/*
 * Holds the parameters of one ad request, the host views that ads are placed into, and the on/off
 * switches for each ad slot, and it also measures how far the host list has scrolled. A config is
 * built from a CRBaseReqInfo or copied from another config, and the copy shares that config's
 * mutable objects rather than cloning them. Callers bind a ListView or RecyclerView with its
 * adapter, then poll getScrollY, which records the height of each first-visible item in
 * listViewItemHeights and sums those heights. Scroll state is pushed through setListViewStatus to
 * listeners kept in a map sorted by key. setIsDestoryed(true) empties that map and drops it for
 * good.
 */
package com.quavolix.crsdk.model;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quavolix.crsdk.OnInsertCRListener;
import com.quavolix.crsdk.adapter.VideoTabAdapter;
import com.quavolix.crsdk.listener.OnBannerStateChangeListener;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.listener.OnTorreVelBannerListener;
import com.quavolix.crsdk.listener.OnLimitCRShowListener;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.listener.OnOpenScreenListener;
import com.quavolix.crsdk.listener.OnSkinUpdateListener;
import com.quavolix.crsdk.manager.CRInsertScreenMananger;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Deprecated type with no no-argument constructor: a config is made from a CRBaseReqInfo or by
 * copying another config, then set up through setters that write its fields.
 */
@Deprecated
public class CRRequestConfig {

    /**
     * Negative keys for setListViewStatusListener. The listener map orders keys ascending, so a
     * listener under -100110 hears about scroll state before one under -10000, and all of these
     * come ahead of any non-negative key.
     */
    public static final int SCROLL_LISTENER_POSITION_BESIDE = -10000;//侧滑广告的滑动监听
    public static final int SCROLL_LISTENER_POSITION_BANNER = -10001;//社区banner广告的滑动监听
    public static final int SCROLL_LISTENER_POSITION_DETAIL_HEADER_ALL = -10002;//帖子详情详情推荐
    public static final int SCROLL_LISTENER_POSITION_DETAIL_HEADER = -10003;//帖子详情头部文共用
    public static final int SCROLL_LISTENER_POSITION_DETAIL_HEADER_KUCUN = -10004;
    public static final int SCROLL_LISTENER_POSITION_DETAIL_HEADER_SHOW = -10005;
    public static final int SCROLL_LISTENER_POSITION_DETAIL_HEADER_GMOD = -10006;
    public static final int SCROLL_LISTENER_POSITION_DETAIL_HEADER_SHOW_PERIOD = -10007;
    public static final int SCROLL_LISTENER_POSITION_SHOW_PERIOD = -10008;//生活推荐banner
    public static final int SCROLL_LISTENER_POSITION_PREGNANCY_HOME_TODAY_SUGGEST = -11000;//孕期首页今日推荐
    public static final int SCROLL_LISTENER_POSITION_NEWS_DETAIL = -12000;//资讯详情
    public static final int SCROLL_LISTENER_POSITION_VIDEO = -13000;//视频
    public static final int SCROLL_LISTENER_POSITION_ROATE = -14000;//转盘
    public static final int SCROLL_LISTENER_POSITION_LIVE = -100110;//直播礼物播报条广告

    /**
     * Must be set before getCr_id, getCrID().value() or canPlayVideo run, because those
     * dereference it. Both constructors take it from their source.
     */
    private CR_ID cr_id;
    private int showad_flag = -1;// 展示自由广告
    private CR_ID ad_pos;
    private int news_id = -1;//资讯id
    private int cat_id = -1;//资讯分类id
    private int forum_category_id = 0;//社区分类id
    private int topic_id;//话题id
    private int forum_id;//板块id
    private int news_cid = -1;//资讯主分类id
    private int mode;
    private int iswake;

    private int foodId = -1;
    private int categoryId = -1;
    private int sybero_type = -1;// 是否备孕，-1（没有判断），0（非备孕），1（备孕）
    private int pregnancy_type = -1;//孕期备孕类型，-1，0,1,2 （0-怀孕后），（1-备孕前），（2-备孕中）
    private int lama_type = -1;
    private int publisher_id;
    private boolean from_vs;//备孕页面是否VS帖子
    private String custom_flag;    //自定义请求参数
    private Object mTag;
    /**
     * Public, and assigned by reference in both constructors from whatever context object the
     * source supplied.
     */
    public Object mContext; //广告请求的基本类型，Fragment、Activity、Application
    private int mLocalKucunKey;
    private OnCRClickListener onCRClickListener;
    private OnCRRemoveListener onCRRemoveListener;
    private String mAutoVideoPlayerName;//用于优先请求的播放器，自动播放
    private boolean isRefereshCountDown = false;
    private boolean new_circle;
    private String cando;
    /**
     * Only the value 1 makes isWaterfallFlow true; 0 and any other value count as non-waterfall.
     */
    public int waterfall_flow; //瀑布流 1 表示瀑布流，0 为非瀑布
    private int source_type; //广告来源
    private LamaMode lama_mode;
    private boolean isAttach;
    private long posterUid = -1;// 存帖用户id
    private boolean isAddPosId = false;

    private boolean enableVideoAutoPlay = true;//视频广告是否自动播放，默认自动播放
    private int video_topic_id;

    private boolean isRemoteData = true;

    private CRInsertScreenMananger.InterceptorListener interceptListener = null;
    private int you_community;
    private boolean qa_feed_entry;
    //半屏显示：请求广告的activity,或者fragment；不必单独用全局变量记录
    private Activity mActivity;
    //半屏显示：请求广告的fragment
    private Fragment mFragment;
    //半屏显示：LayoutInflater
    private LayoutInflater mLayoutInflater;
    /**
     * Public, so it can be written directly as well as through setLastIds; either path replaces
     * the whole string.
     */
    public String lastIds;
    //密度，广告请求时入参
    private float density;
    //半屏显示：是否销毁,默认是没有销毁
    private boolean mIsDestoryed;
    //半屏显示：是否显示广告 ICON 图标
    private boolean mIsShowIcon;
    //半屏显示：是胡左右 ，默认全都显示
    private int mStyleType;
    //半屏显示：是否推广左边显示,默认左边
    private boolean mIsTuiguangLeft;
    //半屏显示：栏目新闻分类 id
    private int mNewsCid;
    //半屏显示：栏目排序位置 position
    private int mNewsOrdinal;
    //半屏显示：是否是视频频道
    private boolean mIsVideoTab;
    private ListView mFeedsListView;
    /**
     * When the video-tab flag is on, getFeedsAdapter returns a wrapper built from this adapter
     * instead of the adapter itself.
     */
    private BaseAdapter mFeedsAdapter; //必须和mFeedsListView成对出现
    /**
     * Lazily built wrapper cache. Once created it is kept even if mFeedsAdapter is replaced later,
     * so getFeedsAdapter keeps returning the wrapper made from the earlier adapter while this
     * stays set.
     */
    private BaseAdapter videoAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mRecyclerAdapter;//必须和mRecyclerView成对出现
    private boolean mIsNotShowImpression;//不布全局拦截显示

    private boolean mIsNeedHideAd;


    /**
     * Scroll-state listeners keyed by the int pos given to setListViewStatusListener, autoboxed to
     * Integer. The skip list keeps keys sorted, so dispatch order follows the key, and it allows
     * iteration while another thread registers or removes. After setIsDestoryed(true) sets it to
     * null, the register, remove, lookup and dispatch methods treat it as absent.
     */
    private ConcurrentSkipListMap<Object, Object> mOnBesideListViewScrollListener = new ConcurrentSkipListMap();

    /**
     * Skin listeners kept in a plain ArrayList holding strong references. Nothing in this class
     * removes entries, so nulls or duplicates added through addSkinUpdateListener stay in the
     * list.
     */
    private List<OnSkinUpdateListener> mWeakSkinUpdateListener = new ArrayList<>();


    private boolean isNeedTopicAD = false;
    private boolean isAppendAD = false;
    private String last;

    //开屏闲时
    private boolean mEnableOpenScreen; //开屏闲时
    private OnOpenScreenListener mOnOpenScreenListener;

    //插屏
    private OnInsertCRListener mOnInsertCRListener;
    private boolean mIsEnableHomeInsert;
    //插屏:社区
    private boolean mIsEnableCommunityInsert;
    //插屏: 视频tab页
    private boolean mIsEnableVideoTabInsert;
    // 社区置顶Banner

    private boolean mIsEnableTorreVelBanner = false;
    private RelativeLayout mBannerViewGruop;
    private OnTorreVelBannerListener mOnTorreVelBannerListener;


    //侧滑广告
    private RelativeLayout mBesideADViewGroup;
    //侧滑广告
    private boolean mIsEnableBesideAD;
    //孕期首页::Banner广告
    private boolean mIsEnablePregnancyHomeTop;
    //孕期首页::是否有置顶的广告
    private boolean mIsHadTopFixItem;
    //孕期首页
    private int mNotTopicFixNum;
    //孕期首页::Banner广告
    private boolean mIsEnablePregnancyHomeTopic;
    //孕期首页::话题广告
    private boolean mIsShowPregnancyHomeTopicAD;
    //孕期首页::今日推荐
    private boolean mIsEnablePregnancyTodaySuggestion;
    //孕期首页 是否只刷新话题tab
    private boolean mIsOnlyRefreshHomeTopic;
    private boolean isOnlyRefreshTodaySuggest;
    private int mPregday;
    private int mBabyday;
    //宝宝胎教
    private boolean mEnableHomeAD;
    //话题类型广告 topic/category/video（专栏 和音乐）
    private int long_tail_topic;
    //视频 长尾
    private int video_long_tail;
    //转盘
    private int round;
    //Zone 空间页访问的记录
    private int lastRecordViewPosition;
    //母婴商城
    private boolean mEnablePWelfareAD;
    private OnPWelfareViewLoadListener mOnPWelfareViewLoadListener;
    private boolean mEnableMotherChangeAd;
    private int mWeek;
    //Block签部分广告
    private boolean mEnableBlockSignAD;
    //视频广告
    private boolean mEnableVideoAD;

    //社区推荐广告接口返回广告大于广告位置
    private int mCommunityRecommendPosition = -1;
    //设置广告曝光统计自动统计
    private boolean mNeedAutoStatistics = true;

    //社区详情列表广告
    private boolean mEnableTorreVelListAD;
    private OnLimitCRShowListener mOnLimitCRShowListener;

    private boolean mEnableCommunityBlockBanner;//子版块的大小banner；
    private RelativeLayout rlCommunityBlockBigBanner;
    private RelativeLayout rlCommunityBlockMiniBanner;
    private OnBannerStateChangeListener mOnBannerStateChangeListener;
    //话题详情列表广告
    private boolean mEnableTopicItemAD;

    //话题详情头部广告
    private RelativeLayout mRlTopicDetailHeaderAD;
    private boolean mIsEnableTopicDetailHeaderAD;

    //话题详情列表广告
    private boolean mIsEnableTopicDetailItemAD;
    private boolean mIsAllTab; //话题详情页是否是全部 tab

    private boolean mIsVideoTopic;//是否是视频 专栏类话题

    //资讯详情广告
    private boolean mIsEnableNewsDetailAD;
    private boolean mIsHadNewsRecommend;
    private RelativeLayout mRlNewsDetailAD;
    private int news_source;
    //资讯详情头部广告
    private boolean mIsEnableNewsDetailHeaderAD;
    private RelativeLayout mRlNewsDetailHeaderAD;

    private String search_keyword;

    private String mBabyAge;
    private ViewGroup mCommunityTopTabView;
    private boolean mEnableToolsIcon;
    private boolean has_weight_record;
    private boolean is_new_pregnant;
    private boolean is_new_lama_user;

    /**
     * Builds a shallow copy. References such as the listener map, skin listener list, height
     * dictionary, feeds-flag buffer, views and adapters are shared, so registering a scroll
     * listener or recording a height through either config is seen by both. Fields not assigned
     * here start from their declared defaults: pregnancy_type, lama_type, video_topic_id,
     * mBabyAge, mEnableToolsIcon, mCommunityTopTabView, long_tail, long_tata_tail, mTotalScrollDy
     * and recyclerChildTopPadding. A source already marked destroyed passes on its null listener
     * map.
     */
    public CRRequestConfig(CRRequestConfig config) {
        this.cr_id = config.cr_id;
        this.showad_flag = config.showad_flag;
        this.enableVideoAutoPlay = config.enableVideoAutoPlay;
        this.ad_pos = config.ad_pos;
        this.forum_id = config.forum_id;
        this.topic_id = config.topic_id;
        this.news_id = config.news_id;
        this.cat_id = config.cat_id;
        this.forum_category_id = config.forum_category_id;
        this.mode = config.mode;
        this.iswake = config.iswake;
        this.publisher_id = config.publisher_id;
        this.from_vs = config.from_vs;
        this.custom_flag = config.custom_flag;
        this.mTag = config.mTag;
        this.mLocalKucunKey = config.mLocalKucunKey;
        this.onCRClickListener = config.onCRClickListener;
        this.onCRRemoveListener = config.onCRRemoveListener;
        this.mAutoVideoPlayerName = config.mAutoVideoPlayerName;
        this.isRefereshCountDown = config.isRefereshCountDown;
        this.new_circle = config.new_circle;
        this.cando = config.cando;
        this.mContext = config.mContext;
        this.waterfall_flow = config.waterfall_flow;
        this.source_type = config.source_type;
        this.news_cid = config.news_cid;
        this.mActivity = config.mActivity;
        this.mFragment = config.mFragment;
        this.mLayoutInflater = config.mLayoutInflater;
        this.lastIds = config.lastIds;
        this.density = config.density;
        this.mIsDestoryed = config.mIsDestoryed;
        this.mIsShowIcon = config.mIsShowIcon;
        this.mStyleType = config.mStyleType;
        this.mIsTuiguangLeft = config.mIsTuiguangLeft;
        this.mNewsCid = config.mNewsCid;
        this.mNewsOrdinal = config.mNewsOrdinal;
        this.mIsVideoTab = config.mIsVideoTab;
        this.mFeedsListView = config.mFeedsListView;
        this.mFeedsAdapter = config.mFeedsAdapter;
        this.videoAdapter = config.videoAdapter;
        // Field initializers run before this body, so the fresh Hashtable made at the declaration
        // is replaced here by the source's dictionary.
        this.listViewItemHeights = config.listViewItemHeights;
        this.mRecyclerView = config.mRecyclerView;
        this.mRecyclerAdapter = config.mRecyclerAdapter;
        this.mIsNotShowImpression = config.mIsNotShowImpression;
        this.mIsNeedHideAd = config.mIsNeedHideAd;
        // Shared rather than cloned, so a scroll listener removed through the copy also disappears
        // from the source.
        this.mOnBesideListViewScrollListener = config.mOnBesideListViewScrollListener;
        this.mWeakSkinUpdateListener = config.mWeakSkinUpdateListener;
        this.isNeedTopicAD = config.isNeedTopicAD;
        this.isAppendAD = config.isAppendAD;
        this.last = config.last;
        this.mEnableOpenScreen = config.mEnableOpenScreen;
        this.mOnOpenScreenListener = config.mOnOpenScreenListener;
        this.mOnInsertCRListener = config.mOnInsertCRListener;
        this.mIsEnableHomeInsert = config.mIsEnableHomeInsert;
        this.mIsEnableCommunityInsert = config.mIsEnableCommunityInsert;
        this.mIsEnableVideoTabInsert = config.mIsEnableVideoTabInsert;
        this.mIsEnableTorreVelBanner = config.mIsEnableTorreVelBanner;
        this.mBannerViewGruop = config.mBannerViewGruop;
        this.mOnTorreVelBannerListener = config.mOnTorreVelBannerListener;
        this.mBesideADViewGroup = config.mBesideADViewGroup;
        this.mIsEnableBesideAD = config.mIsEnableBesideAD;
        this.mIsEnablePregnancyHomeTop = config.mIsEnablePregnancyHomeTop;
        this.mIsHadTopFixItem = config.mIsHadTopFixItem;
        this.mNotTopicFixNum = config.mNotTopicFixNum;
        this.mIsEnablePregnancyHomeTopic = config.mIsEnablePregnancyHomeTopic;
        this.mIsShowPregnancyHomeTopicAD = config.mIsShowPregnancyHomeTopicAD;
        this.mIsEnablePregnancyTodaySuggestion = config.mIsEnablePregnancyTodaySuggestion;
        this.mIsOnlyRefreshHomeTopic = config.mIsOnlyRefreshHomeTopic;
        this.isOnlyRefreshTodaySuggest = config.isOnlyRefreshTodaySuggest;
        this.mPregday = config.mPregday;
        this.mBabyday = config.mBabyday;
        this.mEnableHomeAD = config.mEnableHomeAD;
        this.long_tail_topic = config.long_tail_topic;
        this.video_long_tail = config.video_long_tail;
        this.round = config.round;
        this.lastRecordViewPosition = config.lastRecordViewPosition;
        this.mEnablePWelfareAD = config.mEnablePWelfareAD;
        this.mOnPWelfareViewLoadListener = config.mOnPWelfareViewLoadListener;
        this.mEnableMotherChangeAd = config.mEnableMotherChangeAd;
        this.mWeek = config.mWeek;
        this.mEnableBlockSignAD = config.mEnableBlockSignAD;
        this.mEnableVideoAD = config.mEnableVideoAD;
        this.mOnLimitCRShowListener = config.mOnLimitCRShowListener;
        this.mEnableTorreVelListAD = config.mEnableTorreVelListAD;
        this.mCommunityRecommendPosition = config.mCommunityRecommendPosition;
        this.mEnableCommunityBlockBanner = config.mEnableCommunityBlockBanner;
        this.rlCommunityBlockBigBanner = config.rlCommunityBlockBigBanner;
        this.rlCommunityBlockMiniBanner = config.rlCommunityBlockMiniBanner;
        this.mOnBannerStateChangeListener = config.mOnBannerStateChangeListener;
        this.mEnableTopicItemAD = config.mEnableTopicItemAD;
        this.mRlTopicDetailHeaderAD = config.mRlTopicDetailHeaderAD;
        this.mIsEnableTopicDetailHeaderAD = config.mIsEnableTopicDetailHeaderAD;
        this.mIsEnableTopicDetailItemAD = config.mIsEnableTopicDetailItemAD;
        this.mIsAllTab = config.mIsAllTab;
        this.mIsVideoTopic = config.mIsVideoTopic;
        this.mIsEnableNewsDetailAD = config.mIsEnableNewsDetailAD;
        this.mIsHadNewsRecommend = config.mIsHadNewsRecommend;
        this.mRlNewsDetailAD = config.mRlNewsDetailAD;
        this.news_source = config.news_source;
        this.mIsEnableNewsDetailHeaderAD = config.mIsEnableNewsDetailHeaderAD;
        this.mRlNewsDetailHeaderAD = config.mRlNewsDetailHeaderAD;
        this.search_keyword = config.search_keyword;
        this.mNeedAutoStatistics = config.mNeedAutoStatistics;
        this.foodId = config.foodId;
        this.categoryId = config.categoryId;
        this.sybero_type = config.sybero_type;
        this.lama_mode = config.lama_mode;
        this.isAttach = config.isAttach;
        this.posterUid = config.posterUid;
        this.isAddPosId = config.isAddPosId;
        this.isRemoteData = config.isRemoteData;
        this.interceptListener = config.interceptListener;
        this.you_community = config.you_community;
        this.feedsPostion = config.feedsPostion;
        this.qa_feed_entry = config.qa_feed_entry;
        this.has_weight_record = config.has_weight_record;
        this.is_new_pregnant = config.is_new_pregnant;
        this.is_new_lama_user = config.is_new_lama_user;
        this.mBufferStrNewFeedsFlag = config.mBufferStrNewFeedsFlag;
    }

    /**
     * Unwraps the CR_ID through value(), and throws NullPointerException while cr_id is unset.
     */
    public int getCr_id() {
        return cr_id.value();
    }

    public CR_ID getCrID() {
        return this.cr_id;
    }

    public void setCr_id(CR_ID mCr_id) {
        this.cr_id = mCr_id;
    }

    public CR_ID getAd_pos() {
        return ad_pos;
    }

    public void setAd_pos(CR_ID ad_pos) {
        this.ad_pos = ad_pos;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public int getNews_id() {
        return news_id;
    }

    public int getCat_id() {
        return cat_id;
    }

    public int getForum_category_id() {
        return forum_category_id;
    }

    public int getForum_id() {
        return forum_id;
    }

    public int getMode() {
        return mode;
    }

    public int getPublisherId() {
        return publisher_id;
    }

    public boolean isFromVS() {
        return from_vs;
    }

    /**
     * Reads the flag that setIsVideoTab and setNewsTabInfo both write; it decides whether
     * getFeedsAdapter wraps the feeds adapter.
     */
    public boolean isVideoTab() {
        return mIsVideoTab;
    }

    public void setIsVideoTab(boolean isVideoTab) {
        this.mIsVideoTab = isVideoTab;
    }

    public boolean ismIsNotShowImpression() {
        return mIsNotShowImpression;
    }

    public void setmIsNotShowImpression(boolean mIsNotShowImpression) {
        this.mIsNotShowImpression = mIsNotShowImpression;
    }

    public boolean isNeedHideAd() {
        return mIsNeedHideAd;
    }

    public void setIsNeedHideAd(boolean isNeedHideAd) {
        this.mIsNeedHideAd = isNeedHideAd;
    }

    public Object getTag() {
        return this.mTag;
    }

    public void setCando(String cando) {
        this.cando = cando;
    }

    public String getCando() {
        return cando;
    }

    public int getFoodId() {
        return  this.foodId;
    }

    public int getCategoryId() {
        return  this.categoryId;
    }

    public int getSyberoType() {
        return  this.sybero_type;
    }

    public int getPregnancyType() {
        return  this.pregnancy_type;
    }

    public int getLamaType() {
        return  this.lama_type;
    }

    public LamaMode getLamaMode() {
        return this.lama_mode;
    }

    public int getIswake() {
        return this.iswake;
    }

    /**
     * Takes identity, listener and targeting fields from the request info; everything else keeps
     * its declared default. For example, mNeedAutoStatistics and enableVideoAutoPlay stay true,
     * showad_flag stays -1, and no list or RecyclerView is bound yet.
     */
    public CRRequestConfig(CRBaseReqInfo info) {
        this.cr_id = info.getCr_id();
        this.ad_pos = info.getAd_pos();
        this.forum_id = info.getForum_id();
        this.topic_id = info.getTopic_id();
        this.news_id = info.getNews_id();
        this.cat_id = info.getCat_id();
        this.forum_category_id = info.getForum_category_id();
        this.mode = info.getMode();
        this.iswake = info.getIswake();
        this.publisher_id = info.getPublisherId();
        this.from_vs = info.isFromVS();

        this.mTag = info.getTag();
        this.mLocalKucunKey = info.getLocalKucunKey();
        this.onCRClickListener = info.getOnCRClickListener();
        this.onCRRemoveListener = info.getOnCRRemoveListener();
        this.mAutoVideoPlayerName = info.getAutoVideoPlayerName();
        this.custom_flag = info.getCustomFlag();
        this.new_circle = info.isNewCircle();

        this.cando = info.getCando();
        this.mContext = info.getContext();
        this.waterfall_flow = info.waterfall_flow;
        this.source_type = info.getSource_type();
        this.news_cid = info.getNews_cid();
        this.foodId = info.getFoodId();
        this.categoryId = info.getCategoryId();
        this.sybero_type = info.getSyberoType();
        this.pregnancy_type = info.getPregnancyType();
        this.lama_type = info.getLamaType();
        this.lama_mode = info.getLamaMode();
        this.posterUid = info.getPosterUid();
        this.isAddPosId = info.isAddPosId();
        this.video_topic_id = info.getVideo_topic_id();
        this.isRemoteData = info.isRemoteData();
        this.interceptListener = info.getInterceptListener();
        this.you_community = info.getYou_community();
        this.qa_feed_entry = info.isQaFeedEntry();
    }

    public boolean isNeedAutoStatistics() {
        return mNeedAutoStatistics;
    }

    /**
     * 自动发布曝光和点击事件
     *
     * @param mNeedAutoStatistics
     */
    public void setAutoNeedStatistics(boolean mNeedAutoStatistics) {
        this.mNeedAutoStatistics = mNeedAutoStatistics;
    }

    public void setAddPosId(boolean isAddPosId) {
        this.isAddPosId = isAddPosId;
    }

    public boolean isAddPosId() {
        return isAddPosId;
    }


    public boolean isEnableVideoAutoPlay() {
        return enableVideoAutoPlay;
    }

    public void setEnableVideoAutoPlay(boolean enableVideoAutoPlay) {
        this.enableVideoAutoPlay = enableVideoAutoPlay;
    }

    public void setEnableToolsIcon(boolean enableToolsIcon) {
        this.mEnableToolsIcon = enableToolsIcon;
    }

    /*------------------------Start  孕期首页 start--------------------------*/
    public void setEnablePregnancyHomeTop(boolean mIsHadTopFixItem, int mNotTopicFixNum, boolean isShowPregnancyHomeTopicAD) {
        // Turns the pregnancy-home top slot on before storing its parameters, so this method
        // cannot configure them while leaving the slot off. The third argument lands in
        // mIsEnablePregnancyHomeTopic, which isEnablePregnancyHomeTopic reads.
        // mIsShowPregnancyHomeTopicAD is left untouched and changes only through
        // setIsShowPregnancyHomeTopicAD.
        enablePregnancyHomeTop();
        this.mIsHadTopFixItem = mIsHadTopFixItem;
        this.mNotTopicFixNum = mNotTopicFixNum;
        this.mIsEnablePregnancyHomeTopic = isShowPregnancyHomeTopicAD;
    }

    public boolean isEnablePregnancyHomeTop() {
        return this.mIsEnablePregnancyHomeTop;
    }

    /**
     * One-way switch: nothing in this class sets mIsEnablePregnancyHomeTop back to false.
     */
    public void enablePregnancyHomeTop() {
        this.mIsEnablePregnancyHomeTop = true;
    }

    public boolean isHadTopFixItem() {
        return this.mIsHadTopFixItem;
    }

    public int getNotTopicFixNum() {
        return this.mNotTopicFixNum;
    }

    public void setNotTopicFixNum(int notTopicFixNum) {
        this.mNotTopicFixNum = notTopicFixNum;
    }

    public boolean isEnablePregnancyHomeTopic() {
        return this.mIsEnablePregnancyHomeTopic;
    }

    public boolean isShowPregnancyHomeTopicAD() {
        return this.mIsShowPregnancyHomeTopicAD;
    }

    public void setIsShowPregnancyHomeTopicAD(boolean isShow) {
        this.mIsShowPregnancyHomeTopicAD = isShow;
    }


    public void setIsEnablePregnancyTodaySuggestion(boolean isEnablePregnancyTodaySuggestion) {
        this.mIsEnablePregnancyTodaySuggestion = isEnablePregnancyTodaySuggestion;
    }

    public boolean isEnablePregnancyTodaySuggestion() {
        return this.mIsEnablePregnancyTodaySuggestion;
    }

    public boolean isOnlyRefreshHomeTopic() {
        return this.mIsOnlyRefreshHomeTopic;
    }

    public void setIsOnlyRefreshHomeTopic(boolean isTab) {
        this.mIsOnlyRefreshHomeTopic = isTab;
    }

    public boolean isOnlyRefreshTodaySuggest() {
        return this.isOnlyRefreshTodaySuggest;
    }

    public void setOnlyRefreshTodaySuggest(boolean isRefresh) {
        this.isOnlyRefreshTodaySuggest = isRefresh;
    }

    public void setPregday(int pregday) {
        this.mPregday = pregday;
    }

    public int getPregday() {
        return mPregday;
    }

    public void setBabyday(int babyday) {
        this.mBabyday = babyday;
    }

    public int getBabyday() {
        return mBabyday;
    }

    public String getBabyAge() {
        return this.mBabyAge;
    }

    public void setBabyAge(String babyAge) {
        this.mBabyAge = babyAge;
    }

    /*------------------------ 孕期首页 End--------------------------*/

    public void setEnableHomeAD() {
        // One-way switch like the other no-argument enable methods; a config that must drop the
        // home slot needs to be rebuilt.
        this.mEnableHomeAD = true;
    }

    public boolean isEnableHomeAD() {
        return this.mEnableHomeAD;
    }

    public String getCustomFlag() {
        return this.custom_flag;
    }

    public boolean isLaMaNewNews() {
        // A null or empty flag returns false before the substring test. Otherwise any occurrence
        // counts, so a flag like "x,lamafeed_ads_toB" matches and one flag string can carry
        // several markers at once.
        if (TextUtils.isEmpty(custom_flag)) {
            return false;
        }
        return custom_flag.contains("lamafeed_ads_toB");
    }

    public boolean isNewCircle() {
        return this.new_circle;
    }

    /**
     * A null model is always refused. For community-home and block-home placements a video may
     * play only when the model has no scheme_uri: a null or empty scheme_uri gives true and any
     * non-empty one gives false. Every other placement allows play for any non-null model. The
     * placement test compares value(), so two CR_ID instances with the same value are treated
     * alike.
     */
    public boolean canPlayVideo(CRModel model) {
        if (model == null) {
            return false;
        }
        if (getCrID().value() == CR_ID.COMUNITY_HOME.value() || getCrID().value() == CR_ID.BLOCK_HOME.value()) {
            if (TextUtils.isEmpty(model.scheme_uri)) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    public void setAutoVideoPlayerName(String autoVideoPlayerName) {
        this.mAutoVideoPlayerName = autoVideoPlayerName;
    }

    public String getAutoVideoPlayerName() {
        return this.mAutoVideoPlayerName;
    }

    public int getSource_type() {
        return source_type;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }


    public int getNews_cid() {
        return news_cid;
    }

    public void setNews_cid(int news_cid) {
        // Separate from mNewsCid, which setNewsTabInfo sets; getNews_cid and getNewsCid read
        // different fields.
        this.news_cid = news_cid;
    }


    /**
     * Uses the caller's dictionary as the height cache instead of resetting it, so heights
     * recorded earlier in that dictionary still count. With a null dictionary, getLvScrollY
     * returns 0, and the RecyclerView path of getScrollY falls into its catch and also returns 0.
     */
    public void setListAndAdapter(ListView listView, BaseAdapter adapter, Dictionary<Integer, Integer> listViewItemHeights) {
        this.mFeedsListView = listView;
        this.mFeedsAdapter = adapter;
        this.listViewItemHeights = listViewItemHeights;
    }

    public void bindFragment(Fragment fragment) {
        this.mFragment = fragment;
    }

    public boolean isHomeNewNews() {
        if (TextUtils.isEmpty(custom_flag)) {
            return false;
        }
        return custom_flag.contains("homefeed_ads_toB");
    }

    public boolean isYbb4HomeNew() {
        if (TextUtils.isEmpty(custom_flag)) {
            return false;
        }
        return custom_flag.contains("ybb4_yphome_new");
    }

    public boolean hasWeightRecord() {
        return has_weight_record;
    }

    public void setWeightRecord(boolean has_weight_record) {
        this.has_weight_record = has_weight_record;
    }

    public boolean isNewLamaUser() {
        return is_new_lama_user;
    }

    public void setIsNewLamaUser(boolean is_new_lama_user) {
        this.is_new_lama_user = is_new_lama_user;
    }

    public boolean isNewPregnant() {
        return is_new_pregnant;
    }

    public void setIsNewPregnant(boolean is_new_pregnant) {
        this.is_new_pregnant = is_new_pregnant;
    }


    public boolean isWaterfallFlow() {
        return waterfall_flow == 1;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public ListView getFeedsListView() {
        return mFeedsListView;
    }

    public boolean isListView() {
        // Any bound ListView makes this true even when a RecyclerView is also set, matching the
        // ListView-first choice in getScrollY.
        return getFeedsListView() != null;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * In video-tab mode, wraps mFeedsAdapter in a VideoTabAdapter on the first call and returns
     * the same wrapper afterwards. Outside that mode it returns the raw feeds adapter, so toggling
     * setIsVideoTab switches between the raw adapter and the cached wrapper.
     */
    public BaseAdapter getFeedsAdapter() {
        if (isVideoTab()) {
            if (videoAdapter == null) {
                videoAdapter = new VideoTabAdapter(this.mFeedsAdapter);
            }
            return videoAdapter;
        }
        return mFeedsAdapter;
    }

    public RecyclerView.Adapter getRecyclerAdapter() {
        return mRecyclerAdapter;
    }

    public LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    /**
     * 获取广告返回的上传的帖子id列表
     *
     * @return
     */
    public String getLastIds() {
        return lastIds;
    }

    /**
     * 设置广告返回的上传的帖子id列表
     */
    public void setLastIds(String mLastIds) {
        lastIds = mLastIds;
    }

    //钩子的功能 ，监听顶部view
    public void setCommunityTopTabView(ViewGroup topTabView) {
        mCommunityTopTabView = topTabView;
    }

    public ViewGroup getCommunityTopTabView() {
        return mCommunityTopTabView;
    }

    //钩子的功能 ，设置皮肤更新监听
    public void addSkinUpdateListener(OnSkinUpdateListener onSkinUpdateListener) {
        // Adds without checking for null or duplicates; a listener added twice is updated twice by
        // setSkinUpdate.
        if (mWeakSkinUpdateListener != null) {
            mWeakSkinUpdateListener.add(onSkinUpdateListener);
        }
    }

    //钩子的功能 ，进行皮肤更新
    public void setSkinUpdate() {
        //取出监听，执行皮肤更新
        if (getOnSkinUpdateListener() != null) {
            // Plain for-each over an ArrayList. A listener that adds skin listeners from inside
            // update() can make the loop throw ConcurrentModificationException. Null entries are
            // skipped rather than called.
            for (OnSkinUpdateListener listener : mWeakSkinUpdateListener) {
                if (listener != null) {
                    listener.update();
                }
            }
        }
    }

    private List<OnSkinUpdateListener> getOnSkinUpdateListener() {
        return mWeakSkinUpdateListener;
    }

    /**
     * 设置自动请求上次请求广告返回的上传的帖子id列表
     */
    public void setAppendAD(boolean isAppendAD, String last) {
        // Both values are stored together. getLast returns the string exactly as given, null
        // included, whatever isAppendAD holds.
        this.isAppendAD = isAppendAD;
        this.last = last;
    }

    public boolean isAppendAD() {
        return isAppendAD;
    }

    public String getLast() {
        return last;
    }


    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    /**
     * Defaults to true, but the CRBaseReqInfo constructor overwrites it with the info's value.
     */
    public boolean isRemoteData() {
        return isRemoteData;
    }

    public void setRemoteData(boolean mIsRemoteData) {
        this.isRemoteData = mIsRemoteData;
    }

    public boolean isRefereshCountDown() {
        return isRefereshCountDown;
    }

    public void setRefereshCountDown(boolean refereshCountDown) {
        this.isRefereshCountDown = refereshCountDown;
    }

    /**
     * 侧滑广告接口
     * *
     */

    public void setEnableBesideAD(RelativeLayout besideADViewGroup) {
        // Enabling stores the view group together with the flag. setDisableBesideAD clears only
        // the flag, so getBesideADViewGroup still returns the last group afterwards.
        mIsEnableBesideAD = true;
        this.mBesideADViewGroup = besideADViewGroup;
    }

    public void setDisableBesideAD() {
        mIsEnableBesideAD = false;
    }

    public boolean isEnableBesideAD() {
        return mIsEnableBesideAD;
    }

    public RelativeLayout getBesideADViewGroup() {
        return mBesideADViewGroup;
    }

    /**
     * 社区置顶广告 Banner 监听接口
     */
    public void setEnableTorreVelBanner(RelativeLayout bannerViewGruop, OnTorreVelBannerListener listener) {
        // Flag, container and listener are set together, and nothing in this class turns the flag
        // back off.
        mIsEnableTorreVelBanner = true;
        this.mBannerViewGruop = bannerViewGruop;
        this.mOnTorreVelBannerListener = listener;

    }

    public boolean isEnableTorreVelBanner() {
        return mIsEnableTorreVelBanner;
    }

    public RelativeLayout getBannerViewGruop() {
        return mBannerViewGruop;
    }

    public OnTorreVelBannerListener getOnTorreVelBannerListener() {
        return mOnTorreVelBannerListener;
    }

    /**
     * getPregnancyScrollY 用来获取孕期首页滑动距离
     *
     * @param listView 孕期首页的滑动的listView
     */
    public int getPregnancyScrollY(ListView listView) {
        // Uses the same height cache as getScrollY, so measuring a different list here mixes its
        // item heights into the same per-position entries.
        return getLvScrollY(listView);
    }

    /**
     * 侧滑广告接口
     * *
     */
    public synchronized void setListViewStatusListener(int pos, OnListViewStatusListener onListViewScrollListener) {
        // Runs under this object's lock. A second listener under an existing pos replaces the
        // first. A null listener makes the skip list throw NullPointerException. After
        // setIsDestoryed(true) the call is silently ignored.
        if (mOnBesideListViewScrollListener != null) {
            mOnBesideListViewScrollListener.put(pos, onListViewScrollListener);
        }
    }

    public synchronized void removeListViewStatusListener(int pos) {
        // The check and the removal run under this object's lock, like registration. The dispatch
        // methods below take no lock and rely on the map's weakly consistent iteration instead.
        if (mOnBesideListViewScrollListener != null && mOnBesideListViewScrollListener.containsKey(pos)) {
            mOnBesideListViewScrollListener.remove(pos);
        }
    }

    /**
     * Returns false both for an unknown pos and after setIsDestoryed(true) has dropped the map.
     */
    public synchronized boolean containsListener(int pos) {
        if (mOnBesideListViewScrollListener != null) {
            return mOnBesideListViewScrollListener.containsKey(pos);
        } else {
            return false;
        }
    }


    /**
     * 设置滑动信息给广告，给 侧滑广告提供回调，用户判断当前是否需要显示
     */
    public void setListViewStatus(int status) {
        // Maps status codes to callbacks: 1 starts, 2 finishes and 3 reports scrolling. Any other
        // value, such as 0, does nothing.
        if (mOnBesideListViewScrollListener != null) {
            if (status == 1) {
                onScrollStart();
            } else if (status == 2) {
                onScrollFinish();
            }
            if (status == 3) {
                onScrolling();
            }

        }
    }

    public void onScrolling() {
        if (mOnBesideListViewScrollListener != null) {
            // Visits listeners in ascending key order. The skip list holds no null values, but
            // each value is cast on the assumption that it is an OnListViewStatusListener.
            for (Map.Entry<Object, Object> state : mOnBesideListViewScrollListener.entrySet()) {
                OnListViewStatusListener listener = (OnListViewStatusListener) (state.getValue());
                listener.onScrolling();
            }
        }
    }

    /**
     * Public and null-guarded on its own, so it can be called directly without going through
     * setListViewStatus. It uses the same ascending-key walk as onScrolling.
     */
    public void onScrollStart() {
        if (mOnBesideListViewScrollListener != null) {
            for (Map.Entry<Object, Object> state : mOnBesideListViewScrollListener.entrySet()) {
                OnListViewStatusListener listener = (OnListViewStatusListener) (state.getValue());
                listener.onScrollStart();
            }
        }
    }

    /**
     * Same ascending-key walk as onScrolling, calling onScrollFinish on each registered listener.
     */
    public void onScrollFinish() {
        if (mOnBesideListViewScrollListener != null) {
            for (Map.Entry<Object, Object> state : mOnBesideListViewScrollListener.entrySet()) {
                OnListViewStatusListener listener = (OnListViewStatusListener) (state.getValue());
                listener.onScrollFinish();
            }
        }
    }

    /**
     * 列表页面的滑动,的数据
     */
    private Dictionary<Integer, Integer> listViewItemHeights = new Hashtable<Integer, Integer>();

    /**
     * Estimates the scroll offset as the summed heights of earlier adapter positions seen so far,
     * plus how far the first visible child has slid above the top. Each call first records that
     * child's height under its position, so a position counts only once the list has shown it at
     * the top. Example: cached heights 0→200 and 1→300, first visible position 2 and child top -50
     * give 200+300+50 = 550. If position 1 was never first-visible during a fast fling, it counts
     * as 0 and the result is 250.
     */
    private int getLvScrollY(ListView listView) {
        int scrollY = 0;
        if (listView != null && listViewItemHeights != null) {
            // getChildAt(0) is the first row on screen, not adapter position 0, which is why it is
            // paired with getFirstVisiblePosition.
            View c = listView.getChildAt(0);
            // An empty list, with no child laid out, reports 0 without touching the cache.
            if (c == null) {
                return 0;
            }
            // 　　 获取的是可视范围内的Item的第一项距离顶部的位置
            int top = c.getTop();
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            listViewItemHeights.put(firstVisiblePosition, c.getHeight());

            // 　　 取够滑过的item的高度总和。
            for (int i = 0; i < firstVisiblePosition; ++i) {
                Integer itemHeight = listViewItemHeights.get(i);
                // Gaps are skipped, not estimated, so the sum undercounts until those positions
                // have each been first-visible once.
                if (itemHeight == null) {
                    continue;
                }
                scrollY += itemHeight;
            }
            // top is zero or negative while the first child is partly scrolled off, so negating it
            // adds the hidden part.
            return scrollY + (-top);
        }
        return scrollY;
    }


    /**
     * Top offset of the RecyclerView's first child, captured in setRecyclerAndAdapter; it stays 0
     * if the view had no children then. getScrollY(true) uses it both as the visibility cut-off
     * passed to getFixFirstView and as an amount subtracted from the child's offset.
     */
    private int recyclerChildTopPadding = 0;


    /**
     * Non-home variant: measures from the RecyclerView's child 0 with no padding adjustment.
     */
    public int getScrollY() {
        return getScrollY(false);
    }

    /**
     * Prefers a bound ListView and otherwise measures the RecyclerView. With a LinearLayoutManager
     * it adds the cached heights of earlier positions to the chosen child's hidden top. With a
     * StaggeredGridLayoutManager it returns the negated total fed in through setTotalScrollDy.
     * With any other manager it returns only the hidden top. No bound list, no children or any
     * exception gives 0.
     */
    public int getScrollY(boolean isHome) {
        try {
            ListView listView = getFeedsListView();
            if (listView != null) {
                return getLvScrollY(listView);
            } else {
                if (getRecyclerView() != null) {
                    View c = null;
                    if (isHome) {
                        // Home mode picks the first child that reaches below the captured padding
                        // line, rather than plain child 0.
                        c = getFixFirstView(recyclerChildTopPadding);
                    } else {
                        if (getRecyclerView().getChildCount() >= 1) {
                            c = getRecyclerView().getChildAt(0);
                        }
                    }
                    if (c == null) {
                        return 0;
                    }

                    // 　　 获取的是可视范围内的Item的第一项距离顶部的位置
                    int top = -c.getTop();
                    int scrollY = 0;
                    if (isHome) {
                        // Example: a child top of -40 with padding 20 gives top = 40 - 20 = 20, so
                        // offset up to the captured padding is not counted as scrolled.
                        top -= recyclerChildTopPadding;
                    }
                    // 　　 取够滑过的item的高度总和。
                    RecyclerView.LayoutManager layoutManager = getRecyclerView().getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        // Can be RecyclerView.NO_POSITION (-1). Then the loop adds nothing and the
                        // height is cached under -1, a key the sums never read because they start
                        // at 0.
                        int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                        Rect rect = new Rect();
                        c.getGlobalVisibleRect(rect);
                        int height = c.getHeight();
                        // Shares the cache with the ListView path, so switching from a ListView to
                        // a RecyclerView without resetLvItemHeights sums heights from both.
                        listViewItemHeights.put(firstVisiblePosition, height);
                        for (int i = 0; i < firstVisiblePosition; ++i) {
                            if (listViewItemHeights.get(i) == null) {
                                continue;
                            }
                            scrollY += listViewItemHeights.get(i);
                        }

                        // Example in non-home mode: cached heights 0→150 and 1→150, first visible
                        // position 2 and child top -30 give 150+150+30 = 330.
                        return scrollY + top;
                    } else {
                        if (layoutManager instanceof StaggeredGridLayoutManager) {
                            // Staggered grids skip the per-position heights entirely. The result
                            // depends only on setTotalScrollDy being kept current and is negated,
                            // so a stored 800 reads back as -800.
                            return -mTotalScrollDy;
                        }
                    }
                    // Reached for layout managers that are neither linear nor staggered grid.
                    return top;
                }
                return 0;
            }
        } catch (Exception e) {
            // Any runtime failure, including a null height cache on this path, is logged and
            // reported as 0, so callers always get a number.
            e.printStackTrace();
            return 0;
        }

    }

    public void setFeedsPostion(int feedsPostion) {
        this.feedsPostion = feedsPostion;
    }

    private int feedsPostion;

    public int getFeedsPostion() {
        return feedsPostion;
    }


    /**
     * 将recyclerView瀑布流的滚动距离存起来
     */
    private int mTotalScrollDy;

    public int getTotalScrollDy() {
        return mTotalScrollDy;
    }

    /**
     * Callers using a StaggeredGridLayoutManager must update this as the list scrolls, because
     * getScrollY reads nothing else for that layout.
     */
    public void setTotalScrollDy(int totalScrollDy) {
        mTotalScrollDy = totalScrollDy;
    }

    /**
     * 获取将要显示的View的位置，如果列表滚动到了底部
     */
    private View getFixFirstView(int bottomMargin) {
        // Returns null when no RecyclerView is bound or it has no children, which makes getScrollY
        // report 0.
        ViewGroup recyclerView = getRecyclerView();
        if (recyclerView == null || recyclerView.getChildCount() <= 0) {
            return null;
        }
        View firstView = recyclerView.getChildAt(0);
        if (firstView == null) {
            return null;
        }
        Rect globalVisibleRect = new Rect();
        firstView.getGlobalVisibleRect(globalVisibleRect);
        boolean isAllVisible = false;
        // The global visible rect is in window coordinates. Only a first child starting at y = 0
        // lets the search move past it; otherwise child 0 is returned unchanged.
        if (globalVisibleRect.top == 0) {
            isAllVisible = true;
        }
        return findFirstView(firstView, isAllVisible, 0, bottomMargin);
    }

    /**
     * 获取第一个完全显示的View, 这里是全递归
     *
     * @param view          parent 的view
     * @param firstVisible  view 是否是第一个完成显示的view
     * @param position      的是 view 所在 parent 其中的index 位置
     * @param bottomMargin view 显示的内容距离 parent 底部的距离
     * @return
     */
    private View findFirstView(View view, final boolean firstVisible, int position, int bottomMargin) {
        // Walks forward through the RecyclerView's children while each one's visible bottom is at
        // or above bottomMargin. It returns the first child that extends below that line, or the
        // last child examined if every one is above it. Example with bottomMargin 120: child 0
        // with bottom 80 moves on to child 1, and child 1 with bottom 300 is returned. Recursion
        // depth is at most the child count.
        if (view == null) {
            return null;
        }
        Rect globalVisibleRect = new Rect();
        view.getGlobalVisibleRect(globalVisibleRect);
        // When firstVisible is false the view is returned without checking its rectangle.
        if (firstVisible && globalVisibleRect.bottom <= bottomMargin) {
            int nextPosition = position + 1;
            //递归查找
            if (getRecyclerView().getChildCount() > nextPosition) {
                View childAt = getRecyclerView().getChildAt(nextPosition);
                return findFirstView(childAt, true, nextPosition, bottomMargin);
            }
        }
        return view;
    }


    public Dictionary<Integer, Integer> getListViewItemHeights() {
        return listViewItemHeights;
    }

    public void resetLvItemHeights() {
        // Replaces rather than clears the dictionary, so a copy made earlier with the copy
        // constructor keeps the old table while this config starts fresh.
        listViewItemHeights = new Hashtable<Integer, Integer>();
    }

    /**
     * Creates the buffer on first use and appends the value plus a comma. Calls with "a" then "b"
     * give "a,b," with the trailing comma kept, and a null argument appends "null,".
     */
    public void setNew_feeds_flag(String news_flag) {
        if (mBufferStrNewFeedsFlag == null) {
            mBufferStrNewFeedsFlag = new StringBuffer();
        }
        mBufferStrNewFeedsFlag.append(news_flag + ",");
    }

    public StringBuffer getNew_feeds_flag() {
        return mBufferStrNewFeedsFlag;
    }

    private StringBuffer mBufferStrNewFeedsFlag;


    /**
     * Unlike the three-argument overload, this one discards all recorded heights, so the new
     * list's scroll offset starts from an empty cache.
     */
    public void setListAndAdapter(ListView listView, BaseAdapter adapter) {
        this.mFeedsListView = listView;
        this.mFeedsAdapter = adapter;
        //打开半屏广告，默认resetLvItemHeights
        resetLvItemHeights();
    }

    /**
     * Rebinds only the list, leaving the adapter and the height cache as they were.
     */
    public void setListView(ListView listView) {
        this.mFeedsListView = listView;
    }

    public void setRecyclerView(RecyclerView view) {
        this.mRecyclerView = view;
    }

    /**
     * Captures the first child's current top as recyclerChildTopPadding only if the view already
     * has a child. Binding before layout leaves the previous value, which is 0 on a new config.
     * setRecyclerView alone never updates it.
     */
    public void setRecyclerAndAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this.mRecyclerView = recyclerView;
        this.mRecyclerAdapter = adapter;
        if (mRecyclerView != null && mRecyclerView.getChildCount() > 0 && mRecyclerView.getChildAt(0) != null) {
            recyclerChildTopPadding = mRecyclerView.getChildAt(0).getTop();
        }
    }

    public void setYou_community(int you_community) {
        this.you_community = you_community;
    }

    public int getYou_community() {
        return you_community;
    }

    public void setSearchKeyword(String keyword) {
        this.search_keyword = keyword;
    }


    public boolean isQaFeedEntry() {
        return qa_feed_entry;
    }

    /**
     * @param activity          半屏显示：请求广告的activity,或者fragment；不必单独用全局变量记录
     * @param layoutInflater    半屏显示：LayoutInflater
     */

    public void setLayoutInflater(Activity activity, LayoutInflater layoutInflater) {
        // Binds the activity and the inflater together; setActivity changes only the activity.
        this.mActivity = activity;
        this.mLayoutInflater = layoutInflater;
    }

    /**
     * @param newsCid    新闻分类 id  cid
     * @param newsIndex  栏目页面位置  pos
     * @param isVideoTab 是否是视频频道
     */
    public void setNewsTabInfo(int newsCid, int newsIndex, boolean isVideoTab) {
        // Also writes the video-tab flag, which switches getFeedsAdapter to its cached wrapper.
        this.mNewsCid = newsCid;
        this.mNewsOrdinal = newsIndex;
        this.mIsVideoTab = isVideoTab;
    }

    /**
     * 左右两边样式显示
     */
    public void setHomeAdStyle(int styleType, boolean isShowIcon, boolean tuiGuangIsLeft) {
        // Writes mStyleType and mIsTuiguangLeft. isShowIcon() reads a flag that only setIsShowIcon
        // sets.
        mStyleType = styleType;
        this.mIsTuiguangLeft = tuiGuangIsLeft;

    }

    public int getStyleType() {
        return mStyleType;
    }

    public void setStyleType(int styleType) {
        this.mStyleType = styleType;
    }

    public boolean isShowIcon() {
        return mIsShowIcon;
    }

    public boolean isDestoryed() {
        return mIsDestoryed;
    }

    public void setIsDestoryed(boolean isDestoryed) {
        // Destroying clears the scroll listeners and drops the map, so later registrations are
        // ignored and dispatch does nothing. Passing false afterwards only resets the flag and
        // does not bring the map back.
        if (isDestoryed) {
            mOnBesideListViewScrollListener.clear();
            mOnBesideListViewScrollListener = null;
        }
        this.mIsDestoryed = isDestoryed;
    }

    public void setIsShowIcon(boolean mIsShowIcon) {
        this.mIsShowIcon = mIsShowIcon;
    }

    public boolean isTuiguangLeft() {
        return mIsTuiguangLeft;
    }

    public int getNewsCid() {
        return mNewsCid;
    }

    public int getNewsOrdinal() {
        return mNewsOrdinal;
    }

    /*------------------------Start 插屏广告start--------------------------*/
    public void setOnInsertCRListener(OnInsertCRListener onInsertCRListener) {
        mOnInsertCRListener = onInsertCRListener;
    }

    public OnInsertCRListener getOnInsertCRListener() {
        return mOnInsertCRListener;
    }

    /**
     * One-way switch; nothing in this class clears mIsEnableHomeInsert.
     */
    public void setIsEnableHomeInsert() {
        this.mIsEnableHomeInsert = true;
    }

    public boolean isEnableHomeInsert() {
        return this.mIsEnableHomeInsert;
    }

    public void setAttach(boolean attach) {
        this.isAttach = attach;
    }

    public boolean isAttach() {
        return this.isAttach;
    }

    /*------------------------ 插屏 End--------------------------*/
    public boolean isNeedTopicAD() {
        return isNeedTopicAD;
    }

    public void setNeedTopicAD(boolean needTopicAD) {
        isNeedTopicAD = needTopicAD;
    }

    /*--------------开屏闲时------------------*/

    public void setOnOpenScreenListener(OnOpenScreenListener onOpenScreenListener) {
        this.mOnOpenScreenListener = onOpenScreenListener;
    }

    public OnOpenScreenListener getOnOpenScreenListener() {
        return mOnOpenScreenListener;
    }

    public boolean isEnableOpenScreen() {
        return mEnableOpenScreen;
    }

    /**
     * One-way switch; nothing in this class clears mEnableOpenScreen.
     */
    public void setEnableOpenScreenAD() {
        mEnableOpenScreen = true;
    }

    /*--------------社区插屏------------------*/
    public boolean isEnableCommunityInsert() {
        return this.mIsEnableCommunityInsert;
    }

    /**
     * One-way switch; nothing in this class clears mIsEnableCommunityInsert.
     */
    public void setIsEnableCommunityInsert() {
        this.mIsEnableCommunityInsert = true;
    }

    /*--------------视频 tab 页插屏------------------*/
    public boolean isEnableVideoTabInsert() {
        return mIsEnableVideoTabInsert;
    }

    public void setEnableVideoTabInsert(boolean mIsEnableVideoTabInsert) {
        this.mIsEnableVideoTabInsert = mIsEnableVideoTabInsert;
    }

    /*--------------话题 tag------------------*/
    public int getLong_tail() {
        return long_tail;
    }

    public void setLong_tail(int long_tail) {
        this.long_tail = long_tail;
    }

    /*--------------话题 tag------------------*/
    public int getLong_tail_topic() {
        return long_tail_topic;
    }

    public void setLong_tail_topic(int long_tail) {
        this.long_tail_topic = long_tail;
    }

    /*--------------视频 长尾------------------*/
    public int getVideo_long_tail() {
        return video_long_tail;
    }

    public void setVideo_long_tail(int long_tail) {
        this.video_long_tail = long_tail;
    }

    /*--------------视频 转盘广告------------------*/
    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public int getVideo_topic_id() {
        return video_topic_id;
    }

    public void setVideo_topic_id(int mTopicId) {
        this.video_topic_id = mTopicId;
    }

    /*--------------近期访问记录------------------*/
    public void setLastRecordViewPosition(int lastRecordViewPosition) {
        this.lastRecordViewPosition = lastRecordViewPosition;
    }

    public int getLastRecordViewPosition() {
        return lastRecordViewPosition;
    }

    /*--------------母婴商店------------------*/
    public void setEnablePWelfareAD(OnPWelfareViewLoadListener onLoadListener) {
        // Flag and listener are set together. Passing null still turns the slot on, and
        // getOnPWelfareViewLoadListener then returns null.
        mEnablePWelfareAD = true;
        mOnPWelfareViewLoadListener = onLoadListener;
    }

    public boolean isEnablePWelfareAD() {
        return mEnablePWelfareAD;
    }

    public OnPWelfareViewLoadListener getOnPWelfareViewLoadListener() {
        return mOnPWelfareViewLoadListener;
    }

    public void setEnableMotherChangeAd(int week) {
        // Enables the slot and records the week in one step; nothing in this class disables it.
        mEnableMotherChangeAd = true;
        mWeek = week;
    }

    public boolean isEnableMotherChangeAd() {
        return mEnableMotherChangeAd;
    }

    public int getWeek() {
        return mWeek;
    }

    public void setEnableBlockSignAD() {
        mEnableBlockSignAD = true;
    }

    public boolean isEnableBlockSignAD() {
        return mEnableBlockSignAD;
    }

    public void setEnableVideoAD() {
        mEnableVideoAD = true;
    }

    public boolean isEnableVideoAD() {
        return mEnableVideoAD;
    }

    public void setCommunityRecommendPosition(int position) {
        this.mCommunityRecommendPosition = position;
    }

    public int getCommunityRecommendPosition() {
        return mCommunityRecommendPosition;
    }

    public void setEnableTorreVelListAD(boolean enable, OnLimitCRShowListener listener) {
        // Takes the flag as an argument, so unlike the no-argument enable methods it can also turn
        // the list slot off. The listener is replaced either way.
        this.mEnableTorreVelListAD = enable;
        this.mOnLimitCRShowListener = listener;
    }

    public boolean isEnableTorreVelListAD() {
        return mEnableTorreVelListAD;
    }

    public void setEnableCommunityBlockBanner(RelativeLayout mBigBanner, RelativeLayout mMiniBanner) {
        // Turns the block banner slot on with both containers. The state-change listener is set
        // separately through setOnBannerStateChangeListener.
        mEnableCommunityBlockBanner = true;
        rlCommunityBlockBigBanner = mBigBanner;
        rlCommunityBlockMiniBanner = mMiniBanner;

    }

    public void doBannerStateChange(boolean isBigBanner) {
        // Does nothing until a listener has been set.
        if (mOnBannerStateChangeListener != null) {
            mOnBannerStateChangeListener.onBannerStateChange(isBigBanner);
        }
    }

    public void setOnBannerStateChangeListener(OnBannerStateChangeListener listener) {
        this.mOnBannerStateChangeListener = listener;
    }

    public boolean isEnableCommunityBlockBanner() {
        return mEnableCommunityBlockBanner;
    }

    public RelativeLayout getRlCommunityBlockBigBanner() {
        return this.rlCommunityBlockBigBanner;
    }

    public RelativeLayout getRlCommunityBlockMiniBanner() {
        return this.rlCommunityBlockMiniBanner;
    }

    public boolean isEnableTopicItemAD() {
        return mEnableTopicItemAD;
    }

    public void setEnableTopicItemAD(boolean isEnable, boolean isShow) {
        this.mEnableTopicItemAD = isEnable;

    }

    public void setEnableTopicDetailHeaderAD(RelativeLayout detailCRModel) {
        mIsEnableTopicDetailHeaderAD = true;
        this.mRlTopicDetailHeaderAD = detailCRModel;
    }

    public boolean isEnableTopicDetailHeaderAD() {
        return mIsEnableTopicDetailHeaderAD;
    }

    public RelativeLayout getRlTopicDetailHeaderAD() {
        return this.mRlTopicDetailHeaderAD;
    }

    public void setEnableTopicDetailItemAD(boolean isAll) {
        // Enables the item slot and records whether the current tab is the all tab. Calling again
        // with a different value only updates mIsAllTab.
        mIsEnableTopicDetailItemAD = true;
        this.mIsAllTab = isAll;
    }

    public boolean isEnableTopicDetailItemAD() {
        return mIsEnableTopicDetailItemAD;
    }

    public boolean isAllTab() {
        return this.mIsAllTab;
    }

    /**
     * @param isVideo  资讯频道请求广告的类型是不是 视频类型的
     */
    public void setIsVideoTopic(boolean isVideo){
        this.mIsVideoTopic = isVideo;
    }

    public boolean isVideoTopic(){
        return this.mIsVideoTopic;
    }



    public void setEnableNewsDetailAD(RelativeLayout detailCRModel, int newsSource, boolean isHadRecommend) {
        // Both this method and setEnableNewsDetailHeaderAD write news_source, so whichever runs
        // last decides what getNews_source returns.
        mIsEnableNewsDetailAD = true;
        this.mRlNewsDetailAD = detailCRModel;
        this.news_source = newsSource;
        this.mIsHadNewsRecommend = isHadRecommend;
    }

    public boolean isEnableNewsDetailAD() {
        return this.mIsEnableNewsDetailAD;
    }

    public boolean isHadNewsRecommend() {
        return this.mIsHadNewsRecommend;
    }

    public RelativeLayout getRlNewsDetailAD() {
        return this.mRlNewsDetailAD;
    }

    public int getNews_source() {
        return this.news_source;
    }

    public void setEnableNewsDetailHeaderAD(RelativeLayout detailCRModel, int newsSource) {
        mIsEnableNewsDetailHeaderAD = true;
        this.mRlNewsDetailHeaderAD = detailCRModel;
        this.news_source = newsSource;
    }

    public boolean isEnableNewsDetailHeaderAD() {
        return this.mIsEnableNewsDetailHeaderAD;
    }

    public RelativeLayout getRlNewsDetailHeaderAD() {
        return this.mRlNewsDetailHeaderAD;
    }

    public String getSearchKeyword() {
        return search_keyword;
    }

    public int getLocalKucunKey() {
        return mLocalKucunKey;
    }

    /**
     * 设置拦截
     *
     * @param interceptListener
     */
    public void setInterceptListener(CRInsertScreenMananger.InterceptorListener interceptListener) {
        this.interceptListener = interceptListener;
    }

    public CRInsertScreenMananger.InterceptorListener getInterceptListener() {
        return interceptListener;
    }

    public long getPosterUid() {
        // Defaults to -1 and is filled only from the CRBaseReqInfo or from a copied config.
        return posterUid;
    }

    public void setLong_tata_tail(int id) {
        // The backing field is declared at the end of the class. The copy constructor does not
        // carry it over, so a copy starts at 0.
        this.long_tata_tail = id;
    }

    public int getLong_tata_tail() {
        return this.long_tata_tail;
    }

    public OnLimitCRShowListener getOnLimitCRShowListener() {
        return mOnLimitCRShowListener;
    }

    public OnCRClickListener getOnCRClickListener() {
        return onCRClickListener;
    }

    public OnCRRemoveListener getOnCRRemoveListener() {
        return onCRRemoveListener;
    }

    /**
     * Replaces the whole flag string, which changes the results of isLaMaNewNews, isHomeNewNews
     * and isYbb4HomeNew.
     */
    public void setCustom_flag(String custom_flag) {
        this.custom_flag = custom_flag;
    }

    /**
     * Single-method callback stored by setEnablePWelfareAD and handed back by
     * getOnPWelfareViewLoadListener.
     */
    public interface OnPWelfareViewLoadListener {
        void onPWelfareViewLoadOver(View rootView);
    }

    /**
     * Read and written only through getLong_tail and setLong_tail. The copy constructor does not
     * copy it, so a copy starts at 0.
     */
    private int long_tail;
    private int long_tata_tail;
}
