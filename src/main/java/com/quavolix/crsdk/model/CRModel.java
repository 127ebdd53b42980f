/*
 * Carries the data of one ad or feed item as mostly public fields: display settings, tracking URL
 * lists, video progress flags, and the animation and SDK objects. From these it derives the small
 * yes-or-no answers a renderer needs. Most methods read only this object's fields, and some also
 * consult CRSource, CR_ID, ViewUtil, ApkUtil, the nested animation configs and sdk_info.
 * checkReportDisplayArea is the one method that both changes state, by sorting and trimming
 * exposure_ratio, and posts a statistic through CRController. The copy constructor makes a shallow
 * copy that shares lists and nested objects with its source, and onDestory destroys any held
 * Google Mobile Ads NativeAd.
 */
package com.quavolix.crsdk.model;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.gms.ads.nativead.NativeAd;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.util.ApkUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.sdk.common.database.annotation.Id;
import com.oblatia.sdk.common.database.annotation.Transient;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import uc.ImageSize;

public class CRModel implements Serializable, MultiItemEntity {
    /**
     * A fixed serialVersionUID keeps Java serialization of this class stable across compatible
     * field changes. Changing the value makes previously serialized instances fail to deserialize
     * with InvalidClassException.
     */
    static final long serialVersionUID = 362541548309156170L;

    /**
     * Item layout codes. The twenty constants here cover 1012 through 1031 with each value used
     * once, so a new layout needs a code outside that range.
     */
    public final static int PIC_TEXT_VIEW_TYPE = 1017;
    public final static int THREE_PIC_VIEW_TYPE = 1016;
    public final static int AUTO_VIDEO_VIEW_TYPE = 1013;
    public final static int HOT_ZONE_VIEW_TYPE = 1015;
    public final static int BIG_PIC_VIEW_TYPE = 1021;      //大图
    public final static int RN_VIEW_TYPE = 1014;
    public final static int LIVE_VIEW_TYPE = 1018;
    public final static int PARALLAXIMAGE_VIEW_TYPE = 1019;
    public final static int CLOSE_VIEW_TYPE = 1012;
    public final static int ROATE_VIEW_TYPE = 1020;
    public final static int CAROUSEL_VIEW_TYPE = 1022; //轮播图
    public final static int LAMA_LESS_THAN_6_MONTHS_BANNER_TYPE = 1023;
    public final static int FLOOR_PIC_HEADER_DOWNLOAD_APP = 1024; //app 下载  吸顶广告
    public final static int FLOOR_PIC_HEADER_TEXT = 1025;
    public final static int PREGNANCY_CARD_BANNER_TYPE = 1026;
    public final static int PREGNANCY_CAN_OR_STOP_EAT = 1027;
    public final static int BIG_BANNER_VIEW_TYPE = 1028; //大banner类型
    public final static int GOOGLE_AD_VIEW_BIG_PIC_TYPE = 1029;    //Google 信息流广告
    public final static int GOOGLE_DOUBLE_AD_VIEW_BIG_PIC_TYPE = 1030;  //Google 信息流广告
    public final static int GOOGLE_AD_VIEW_BANNER = 1031;   //Google 信息流广告


    /**
     * 全局统计
     */
    public String global_track_id;
    public int page_code; //页面编号
    public int scale_type;
    public int home_feeds_type;
    public int restart_show_limit;
    /**
     * Starts at 5 rather than 0, and the copy constructor carries it over, so a copy keeps
     * whatever value the source had.
     */
    public int rewarded_time_out = 5;
    public int cache_model;
    public String aggregation_source;
    public int assist_position;
    public long show_delay_time_out;

    public String aggregation_platform;
    public long ad_close_time;
    public List<String> effect_source;
    public long ad_show_interval;

    /**
     * True when slide_2rd_screen is 0, which is also the int default, so a model whose
     * slide_2rd_screen was never set reports true.
     */
    public boolean isShowRedPacket() {
        return slide_2rd_screen == 0;
    }

    public int times_type;//展示规则
    public int show_times;//展示次数

    public String cando_ad_tag;

    public int close_by_reason;

    public String close_reason_type;

    /**
     * The copy constructor does not copy this field, so copies start with null here; within this
     * class only toStringLocal reads it.
     */
    public List<CanEatDescribe> can_eat_describe;

    /**
     * Non-static inner class: each instance holds a hidden reference to its enclosing CRModel and
     * can only be constructed through one. Java serialization of an instance also writes that
     * outer model.
     */
    public class CanEatDescribe implements Serializable {
        public static final long serialVersionUID = 1345212135317L;

        public String eat_tip_text;

        public int eat_tip_type;

        public int id;
    }
    public String sub_title;

    public boolean is_disappeared;
    public String call_down_title;

    public String mini_img;

    public int icon_style;

    /**
     * Visibility thresholds consumed by checkReportDisplayArea, which sorts this list in place and
     * removes each threshold once it is reported or passed. The copy constructor does not copy it,
     * so a copy starts with null and never reports a display area.
     */
    public List<Double> exposure_ratio;
    public String hotspot_picture;


    /**
     * Defaults to 1 instead of 0 and is the only state behind getVideo_from and setVideo_from; the
     * copy constructor carries it over.
     */
    public int video_from = 1;
    public long video_current_interval;
    public long video_total_interval;

    /**
     * 视频统计上报标记
     */
    public boolean reportHalfOver;
    /**
     * These progress flags, together with reportHalfOver above, are plain booleans with no logic
     * in this class. The copy constructor does not carry the half, quarter, three-quarter, pause
     * and continue flags over, so a copy starts with all five false; reportStartOver and
     * reportCompleteOver are copied.
     */
    public boolean reportOneQuarterOver;
    public boolean reportThreeQuarterOver;
    public boolean reportPauseOver;
    public boolean reportContinueOver;

    public String zip_file;
    public TencentExt tencent_ext;
    /**
     * 热区对象
     */
    public List<HotZone> picture_hot_zone;

    public String column_icon;
    public int show_condition;


    public int page_pre_load = 0;

    public int f2_active_height;


    public PushMsg push_msg;

    public String forum_tab_name;
    /**
     * Defaults to -1 rather than 0, and the copy constructor copies it.
     */
    public int real_ordinal = -1;

    public int red_spot_init = 1;

    public int wifi_auto_play = 1; //是否wifi自动播放 1 是

    public int fit_notch = 1;

    /**
     * Fallback for getBigImageSize, used only when pic_size is null. getBigImageMaxWidth and
     * getBigImageMaxHeight read it directly and give 0 when it is absent.
     */
    public SizeControl pic_max_size;

    /**
     * First choice for getBigImageSize. hasHalfScreenSize also requires both w and h to be
     * positive, a check getBigImageSize does not make.
     */
    public HalfScreenSize pic_size;

    public CRFloatModel float_img;

    /**
     * Starts as an empty list so hasImages and getBgImage work before any assignment. setImages
     * can still replace it with null, which both methods tolerate.
     */
    @Transient
    public List<String> images = new ArrayList<String>();

    public int rn_direct_load;

    public boolean isClosed;

    public int open_report;

    public int is_allow_shear; //剪切裁剪 1：允许 其余：不允许

    public int is_clickable_force; // 	0：动画结束后按钮不可点击，1：动画结束后按钮可点击

    public DSDAnimatorConfig animate_config;
    public DSDAnimates animates;
    public int animate_fps; //动画图片切换FPS

    /**
     * 视频 patch 参数
     */
    public int patch_margin_bottom;
    public int patch_position;
    public int open_video_pre_click = 1;

    public int material_id;

    public int intercept_x5 = 0;

    public int select_action = -1;

    public String ad_source_id;
    public int ad_source_type;

    public boolean is_mute; //视频静音开关

    public long expires;    //过期时间
    public int styleType;
    public String pid;
    public boolean isSkipFilter;
    public String lead_title;

    public String tag_title;

    public int slide_2rd_screen;//是否展示红包   1:不展示    0:展示


    public DownloadTracking download_tracking;
    public DeepLinkTracking deep_link_tracking;


    // tag 背景是否开启
    public int tag_backpic_on;

    public String planid;

    public String btn_txt;

    public int open_jump_area_type = 1;

    public String recommed_icon;

    public String video_finish_title;

    public String cancel_btn;

    public List<String> icon_click_unfold_ping;

    /**
     * 视频播放统计相关上报
     */
    @Transient
    public List<String> show_ping = new ArrayList<String>(); //显示上报链接
    /**
     * Each tracking list in this group starts empty rather than null. The copy constructor gives
     * the copy the same list objects, so adding or removing URLs through either model changes
     * both.
     */
    @Transient
    public List<String> click_ping = new ArrayList<String>(); //点击上报链接
    @Transient
    public List<String> load_ping = new ArrayList<String>(); //加载上报
    @Transient
    public List<String> start_ping = new ArrayList<String>(); //开始上报
    @Transient
    public List<String> complete_ping = new ArrayList<String>(); //完成上报
    @Transient
    public List<String> pause_ping = new ArrayList<String>(); //暂停上报
    @Transient
    public List<String> resume_ping = new ArrayList<String>(); //继续上报
    @Transient
    public List<String> firstQuartile_ping = new ArrayList<String>(); //播放四分之一
    @Transient
    public List<String> midPoint_ping = new ArrayList<String>(); //播放中途
    @Transient
    public List<String> app_open_tracking = new ArrayList<String>();
    @Transient
    public List<String> thirdQuartile_ping = new ArrayList<String>(); //播放四分之三
    @Transient
    public List<String> user_close_tracking = new ArrayList<String>();

    public List<String> dialog_action;
    public String pid_type;
    public String telephone;

    public int oldOrdinal;

    public String iconpos; //	角标方向

    //收藏状态
    public int is_collect;
    public int is_cool;
    public String attr_id;
    public String attr_text;

    public String deeplink;

    public int tips_position;
    public int is_download;

    public String download_url;
    public String download_scheme_uri;

    public String source;

    public int source_type;

    public float sdk_timeout;//广告请求超时时间

    public String image;

    public String blur_image_url;
    public int image_config_type = 4;

    public int side_to_bottom = -1;
    public float image_scale = 0.5f;

    /**
     * 价格
     */
    public String price;

    public String lastIds;

    public String extraparam;

    public int is_follow;

    public int padding_type;

    public int iswake;
    public String deeplink_uri;
    public int stay_seconds;


    public int login_out_time;
    public boolean is_full_screen;
    public String logo;
    public int logo_pos;

    public String request_time;

    public int trigger_type;
    public String btn_name;
    public int has_shut_action;
    public int action_sub;

    public String scheme_uri;
    /**
     * Starts empty. The copy constructor shares the same list rather than duplicating it, and
     * getAds and setAds expose that reference directly.
     */
    @Transient
    public List<CrsModel> ads = new ArrayList<CrsModel>();

    public String monitor_url;
    public String view_tracking_url;

    public boolean isnotad;

    public String video;
    public int content_type;
    public UserModel user;
    /**
     * Private, with -1 as the default. It is reached only through getNews_id and setNews_id and is
     * copied by the copy constructor, so -1 survives into copies unless it is set.
     */
    private int news_id = -1;

    public int type;
    /**
     * 视频属性信息
     */
    public int auto_play; //自动播放
    public String video_duration;  //视频时长
    public String file_size;    //文件大小

    /**
     * Same pattern as news_id: private, defaulting to -1, and changed only through setCat_id or
     * the copy constructor.
     */
    private int cat_id = -1;

    /**
     * Boxed Integer, so it can be null, unlike most numeric fields here. getOrdinal unboxes it, so
     * it must be set before getOrdinal is called or that call throws NullPointerException.
     */
    public Integer ordinal;

    public int sinkPosition = -1;

    public Integer sub_ordinal;

    public String title;
    public String share_title;    //	分享标题
    public String content;
    public String share_content;//  	分享内容
    public String share_url;   //	分享链接
    public String share_picture;      //	分享缩略图

    public int switchAdOpenSreen = 0;
    public CustomConfig custom;

    /**
     * Holds a start and an end time that getPopVideoStartTime and getPopVideoEndTime multiply by
     * 1000. Being static, it carries no reference to an enclosing CRModel, unlike CanEatDescribe
     * and UserModel.
     */
    public static class PatchVideoModelInfo implements Serializable {
        public int start_time;
        public int end_time;

        public PatchVideoModelInfo() {

        }

        public PatchVideoModelInfo(int start_time, int end_time) {
            this.start_time = start_time;
            this.end_time = end_time;
        }
    }


    /**
     * Like CanEatDescribe, a non-static inner class tied to an enclosing CRModel. It defines no
     * toString, so toStringLocal prints it in Object's default class-and-hash form. isChannel
     * matches against dsp_source_key.
     */
    public class UserModel implements Serializable {
        public static final long serialVersionUID = 1245232155307L;

        public int id;
        public String screen_name;
        public String avatar;
        public String dsp_source_key;

    }

    public boolean reportStartOver;
    public boolean reportCompleteOver;

    public boolean showTopDivider;
    public boolean showBottomDivider;

    public int is_share;
    public int new_download_style;
    public int start_point_seconds;
    public int step_ordinal;
    public int huaWeiDownLoadInit = 0;
    public int report_uneffect_click = 0;
    public int image_style;
    public int forum_id;
    public int topic_id;
    public int news_cid;
    public int news_ordinal;
    public int record_degree;
    public RNModel rn_param;
    public LiveInfo live_params;
    public boolean showAd;
    public int report_type;
    public String final_btn_txt;
    public String application_logo;
    public String pangolin_popup_name;
    public SDKInfo sdk_info;
    public String position_info;


    /**
     * Returns the live list, not a copy, so callers that modify it also change this model and any
     * copy made from it.
     */
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * getMaterialType, isMineCategoryAd, isMineGridAd, isMineGridBigAd and isCarousel compare this
     * against CR_ID values to decide position-specific behaviour.
     */
    public int position;

    public String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Sets only id; every other field keeps its declared default, such as the empty tracking lists
     * and a video_from of 1.
     */
    public CRModel(String id) {
        this.id = id;
    }

    public CRModel() {
    }

    public int getPadding_type() {
        return padding_type;
    }


    public boolean isClicked;

    public boolean isHadShow;

    /**
     * True only when CRSource.isAPISource accepts this model and video is non-empty. Items for
     * which isThirdPartySDK is true therefore never count as video here, even when they carry a
     * video URL.
     */
    public boolean isVideoType() {
        return CRSource.isAPISource(this) && !StringUtils.isEmpty(video);
    }

    /**
     * Builds on isVideoType, so an image_style of 15 is not enough on its own; the item must also
     * be an API-source video.
     */
    public boolean isTopView() {
        if (!isVideoType()) {
            return false;
        }
        return image_style == 15;
    }

    public boolean isThirdPartySDK() {
        return !CRSource.isAPISource(this);
    }

    /**
     * A null tag_title becomes "", while an empty one is returned unchanged, so callers can test
     * isEmpty without a null check.
     */
    public String getTag() {
        if (tag_title == null) {
            return "";
        }
        return tag_title;
    }

    /**
     * Same null-to-empty handling as getTag, applied to my_page_tag.
     */
    public String getMyPageSectionTag() {

        if (my_page_tag == null) {
            return "";
        }
        return my_page_tag;
    }

    //创建本地副本
    public CRModel(CRModel crsModel) {
        // Shallow copy: lists, user, float_img, sdk_info and the other nested objects are shared
        // with crsModel, not duplicated. Fields not assigned below keep their declared defaults in
        // the copy, among them times_type, is_share, exposure_ratio, mini_img, can_eat_describe,
        // columnId, bSendToServer and clickParams. So on a copy isShowSecondFloor sees times_type
        // 0 and returns true, and getShare_url ignores is_share.
        this.id = crsModel.id;
        this.wifi_auto_play = crsModel.wifi_auto_play;
        this.planid = crsModel.planid;
        this.material_id = crsModel.material_id;
        this.lead_title = crsModel.lead_title;
        this.btn_txt = crsModel.btn_txt;
        this.position = crsModel.position;
        this.icon_click_unfold_ping = crsModel.icon_click_unfold_ping;
        this.stay_seconds = crsModel.stay_seconds;
        this.is_disappeared = crsModel.is_disappeared;
        this.images = crsModel.images;
        this.title = crsModel.title;
        this.sub_title = crsModel.sub_title;
        this.telephone = crsModel.telephone;
        this.tag_title = crsModel.tag_title;
        this.my_page_tag = crsModel.my_page_tag;
        this.user = crsModel.user;
        this.ordinal = crsModel.ordinal;
        this.sub_ordinal = crsModel.sub_ordinal;
        this.recommed_icon = crsModel.recommed_icon;
        this.image_style = crsModel.image_style;
        this.content = crsModel.content;
        this.type = crsModel.type;
        this.forum_id = crsModel.forum_id;
        this.topic_id = crsModel.topic_id;
        this.news_id = crsModel.news_id;
        this.cat_id = crsModel.cat_id;
        this.attr_id = crsModel.attr_id;
        this.attr_text = crsModel.attr_text;
        this.deeplink = crsModel.deeplink;
        this.deeplink_uri = crsModel.deeplink_uri;
        this.extraparam = crsModel.extraparam;
        this.has_shut_action = crsModel.has_shut_action;
        this.trigger_type = crsModel.trigger_type;
        this.btn_name = crsModel.btn_name;
        this.show_times = crsModel.show_times;
        this.lastIds = crsModel.lastIds;
        this.iconpos = crsModel.iconpos;
        this.ads = crsModel.ads;
        this.is_download = crsModel.is_download;
        this.download_scheme_uri = crsModel.download_scheme_uri;
        this.source = crsModel.source;
        this.source_type = crsModel.source_type;
        this.image = crsModel.image;
        this.price = crsModel.price;
        this.isnotad = crsModel.isnotad;
        this.login_out_time = crsModel.login_out_time;
        this.tag_backpic_on = crsModel.tag_backpic_on;
        this.video = crsModel.video;
        this.video_finish_title = crsModel.video_finish_title;
        this.auto_play = crsModel.auto_play;
        this.share_title = crsModel.share_title;
        this.share_content = crsModel.share_content;
        this.share_url = crsModel.share_url;
        this.share_picture = crsModel.share_picture;
        this.expires = crsModel.expires;
        this.request_time = crsModel.request_time;
        this.iswake = crsModel.iswake;
        this.content_type = crsModel.content_type;
        this.action_sub = crsModel.action_sub;
        this.sdk_timeout = crsModel.sdk_timeout;
        this.float_img = crsModel.float_img;
        this.cancel_btn = crsModel.cancel_btn;
        this.download_url = crsModel.download_url;
        this.isSkipFilter = crsModel.isSkipFilter;
        this.view_tracking_url = crsModel.view_tracking_url;
        this.monitor_url = crsModel.monitor_url;
        this.padding_type = crsModel.padding_type;
        this.is_follow = crsModel.is_follow;
        this.is_full_screen = crsModel.is_full_screen;
        this.tips_position = crsModel.tips_position;
        this.show_ping = crsModel.show_ping;
        this.click_ping = crsModel.click_ping;
        this.load_ping = crsModel.load_ping;
        this.start_ping = crsModel.start_ping;
        this.complete_ping = crsModel.complete_ping;
        this.pause_ping = crsModel.pause_ping;
        this.resume_ping = crsModel.resume_ping;
        this.firstQuartile_ping = crsModel.firstQuartile_ping;
        this.midPoint_ping = crsModel.midPoint_ping;
        this.app_open_tracking = crsModel.app_open_tracking;
        this.user_close_tracking = crsModel.user_close_tracking;
        this.thirdQuartile_ping = crsModel.thirdQuartile_ping;
        this.switchAdOpenSreen = crsModel.switchAdOpenSreen;
        this.is_collect = crsModel.is_collect;
        this.styleType = crsModel.styleType;
        this.news_cid = crsModel.news_cid;
        this.news_ordinal = crsModel.news_ordinal;
        this.isClicked = crsModel.isClicked;
        this.isHadShow = crsModel.isHadShow;
        this.reportStartOver = crsModel.reportStartOver;
        this.reportCompleteOver = crsModel.reportCompleteOver;
        this.showTopDivider = crsModel.showTopDivider;
        this.showBottomDivider = crsModel.showBottomDivider;
        this.dialog_action = crsModel.dialog_action;
        this.select_action = crsModel.select_action;
        this.pid = crsModel.pid;
        this.pid_type = crsModel.pid_type;
        this.oldOrdinal = crsModel.oldOrdinal;
        this.is_mute = crsModel.is_mute;
        this.logo = crsModel.logo;
        this.logo_pos = crsModel.logo_pos;
        this.is_cool = crsModel.is_cool;
        this.scheme_uri = crsModel.scheme_uri;
        this.record_degree = crsModel.record_degree;
        this.pic_max_size = crsModel.pic_max_size;
        this.pic_size = crsModel.pic_size;
        this.rn_param = crsModel.rn_param;
        this.live_params = crsModel.live_params;
        this.custom = crsModel.custom;
        this.showAd = crsModel.showAd;
        this.animate_config = crsModel.animate_config;
        this.animates = crsModel.animates;
        this.animate_fps = crsModel.animate_fps;
        this.f2_active_height = crsModel.f2_active_height;
        this.picture_hot_zone = crsModel.picture_hot_zone;
        this.is_clickable_force = crsModel.is_clickable_force;
        this.rn_direct_load = crsModel.rn_direct_load;
        this.red_spot_init = crsModel.red_spot_init;
        this.fit_notch = crsModel.fit_notch;
        this.push_msg = crsModel.push_msg;
        this.real_ordinal = crsModel.real_ordinal;
        this.forum_tab_name = crsModel.forum_tab_name;
        this.icon_style = crsModel.icon_style;
        this.zip_file = crsModel.zip_file;
        this.page_pre_load = crsModel.page_pre_load;
        this.video_current_interval = crsModel.video_current_interval;
        this.video_total_interval = crsModel.video_total_interval;
        this.video_from = crsModel.video_from;
        this.isClosed = crsModel.isClosed;
        this.report_type = crsModel.report_type;
        this.tencent_ext = crsModel.tencent_ext;
        this.open_report = crsModel.open_report;
        this.final_btn_txt = crsModel.final_btn_txt;
        this.is_allow_shear = crsModel.is_allow_shear;
        this.column_icon = crsModel.column_icon;
        this.show_condition = crsModel.show_condition;
        this.intercept_x5 = crsModel.intercept_x5;
        this.image_scale = crsModel.image_scale;
        this.blur_image_url = crsModel.blur_image_url;
        this.image_config_type = crsModel.image_config_type;
        this.download_tracking = crsModel.download_tracking;
        this.deep_link_tracking = crsModel.deep_link_tracking;
        this.application_logo = crsModel.application_logo;
        this.slide_2rd_screen = crsModel.slide_2rd_screen;
        this.virtualOrdinal = crsModel.virtualOrdinal;
        this.open_video_pre_click = crsModel.open_video_pre_click;
        this.patch_pop_video_time_range = crsModel.patch_pop_video_time_range;
        this.patch_margin_bottom = crsModel.patch_margin_bottom;
        this.patch_position = crsModel.patch_position;
        this.pangolin_popup_name = crsModel.pangolin_popup_name;
        this.android_delay_time = crsModel.android_delay_time;
        this.android_bs_delay_time = crsModel.android_bs_delay_time;
        this.open_jump_area_text = crsModel.open_jump_area_text;
        this.sinkPosition = crsModel.sinkPosition;
        this.open_jump_area_type = crsModel.open_jump_area_type;
        this.report_uneffect_click = crsModel.report_uneffect_click;
        this.sdk_info = crsModel.sdk_info;
        this.position_info = crsModel.position_info;
        this.global_track_id = crsModel.global_track_id;
        this.page_code = crsModel.page_code;
        this.scale_type = crsModel.scale_type;
        this.home_feeds_type = crsModel.home_feeds_type;
        this.restart_show_limit = crsModel.restart_show_limit;
        this.rewarded_time_out = crsModel.rewarded_time_out;
        this.cache_model = crsModel.cache_model;
        this.aggregation_source = crsModel.aggregation_source;
        this.assist_position = crsModel.assist_position;
        this.show_delay_time_out = crsModel.show_delay_time_out;
        this.aggregation_platform = crsModel.aggregation_platform;
        this.ad_close_time = crsModel.ad_close_time;
        this.effect_source = crsModel.effect_source;
        this.ad_show_interval = crsModel.ad_show_interval;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public int getIswake() {
        return iswake;
    }

    public void setIswake(boolean wake) {
        // Maps the flag onto 2 for true and 1 for false, so a getIswake result of 0 means the
        // field was never given a value.
        iswake = wake ? 2 : 1;
    }

    public String getMini_img() {
        return mini_img;
    }

    public int getType() {
        return type;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_content() {
        return share_content;
    }

    /**
     * A non-empty share_url wins. Otherwise attr_text is returned when it contains imy_share=1 or
     * is_share is non-zero, and failing both, share_url itself, which is then empty or null. With
     * share_url empty and attr_text ending in ?imy_share=1, attr_text comes back; with is_share 1
     * and attr_text null, the result is null.
     */
    public String getShare_url() {

        if (!StringUtils.isEmpty(share_url)) {
            return share_url;
        }

        if ((!StringUtils.isEmpty(attr_text) && attr_text.contains("imy_share=1")) || is_share != 0) {
            return attr_text;
        }
        return share_url;
    }

    public String getShare_picture() {
        return share_picture;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo_from(int from) {
        this.video_from = from;
    }

    public int getVideo_from() {
        return this.video_from;
    }

    public int getNews_id() {
        return news_id;
    }

    public void setNews_id(int news_id) {
        this.news_id = news_id;
    }

    public int getCat_id() {
        return cat_id;
    }

    public int getForum_id() {
        return forum_id;
    }

    public void setForum_id(int forum_id) {
        this.forum_id = forum_id;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public int getOrdinal() {
        // Unboxes ordinal, so a null ordinal throws NullPointerException here; see the field for
        // the precondition.
        return ordinal;
    }

    public List<CrsModel> getAds() {
        return ads;
    }

    public void setAds(List<CrsModel> ads) {
        this.ads = ads;
    }

    public String getAttr_text() {
        return attr_text;
    }

    public boolean isMyAd() {
        return "myad".equals(source);
    }

    /**
     * Gives "" only when animate_config is absent. animateZipPath itself is returned as it is, so
     * a null path stays null.
     */
    public String getAnimADUnzipLocation() {
        if (animate_config == null) {
            return "";
        }
        return animate_config.animateZipPath;
    }

    /**
     * UNKNOWN stands in when animates is null; otherwise DSDAnimates resolves the frame index.
     */
    public AnimState getAnimState(int frameIndex) {
        if (animates == null) {
            return AnimState.UNKNOWN;
        }
        return animates.getAnimState(frameIndex);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a user whose avatar is missing or blank has
     * no avatar.
     */
    public boolean hasAvatar() {
        if (user == null) {
            return false;
        }
        return !TextUtils.isEmpty(user.avatar);
    }

    /**
     * A null user, a null screen_name and an empty screen_name all yield "", so the result is
     * never null.
     */
    public String screenName() {
        if (user == null) {
            return "";
        }
        if (TextUtils.isEmpty(user.screen_name)) {
            return "";
        }
        return user.screen_name;
    }

    /**
     * Same null handling as screenName, applied to user.avatar.
     */
    public String screenAvatar() {
        if (user == null) {
            return "";
        }
        if (TextUtils.isEmpty(user.avatar)) {
            return "";
        }

        return user.avatar;
    }

    /**
     * Requires both sdk_info and its NativeAd to be present. getMaterialType and onDestory use
     * this as their guard before touching the NativeAd.
     */
    public boolean isGmsSDKModel() {
        return sdk_info != null && sdk_info.getGmsNativeAd() != null;
    }

    /**
     * GMS 广告素材类型：有视频内容为 7，否则为 2；开屏、插屏、激励等位置及非 GMS 广告为 0
     */
    public int getMaterialType() {
        // The position exclusions are tested first, then isGmsSDKModel, then getMediaContent. This
        // order means sdk_info is known to be non-null when it is dereferenced. A GMS ad whose
        // media content is null also falls through to 0.
        if (position != CR_ID.INIT_SPLASH_POSITION.value()
                && position != CR_ID.INIT_CALENDAR_INSERT.value()
                && position != CR_ID.INIT_REWARD_TODAY_SECRET_POSITION.value()
                && position != CR_ID.INIT_REWARD_PERIOD_HEALTH_POSITION.value()
                && position != CR_ID.INIT_REWARD_OUT_HEALTH_REPORT_POSITION.value()
                && isGmsSDKModel()
                && sdk_info.getGmsNativeAd().getMediaContent() != null) {
            if (sdk_info.getGmsNativeAd().getMediaContent().hasVideoContent()) {
                return 7;
            }
            return 2;
        }
        return 0;
    }

    /**
     * Only the first image is used; a null or empty list gives "".
     */
    public String getBgImage() {
        boolean hasImages = hasImages();
        if (!hasImages) {
            return "";
        }
        return images.get(0);
    }

    public boolean hasImages() {
        return images != null && !images.isEmpty();
    }

    public int getBigImageMaxWidth() {
        if (pic_max_size == null) {
            return 0;
        }
        return pic_max_size.w;
    }

    public int getBigImageMaxHeight() {
        if (pic_max_size == null) {
            return 0;
        }
        return pic_max_size.h;
    }

    /**
     * Prefers pic_size over pic_max_size and returns null when both are absent, so callers must
     * handle null. Sizes with zero or negative dimensions are passed through unchanged.
     */
    public ImageSize getBigImageSize() {
        if (pic_size != null) {
            return new ImageSize(pic_size.w, pic_size.h);
        }
        if (pic_max_size != null) {
            return new ImageSize(pic_max_size.w, pic_max_size.h);
        }
        return null;
    }

    public boolean hasHalfScreenSize() {
        return (pic_size != null && pic_size.w > 0 && pic_size.h > 0);
    }

    public boolean crop() {
        return is_allow_shear == 1;
    }

    public PatchVideoModelInfo patch_pop_video_time_range;

    public boolean isSplashAdClickableAfterFinish() {
        return is_clickable_force == 1;
    }

    public boolean hasLead() {
        return !TextUtils.isEmpty(lead_title) || !TextUtils.isEmpty(btn_txt);
    }

    public boolean directLoadRN() {
        return rn_direct_load == 1;
    }

    public boolean downLoad() {
        return !TextUtils.isEmpty(download_scheme_uri);
    }

    public boolean fitNotch() {
        return fit_notch == 1;
    }

    public String getPangolinPopupName() {
        return pangolin_popup_name;
    }

    /**
     * Linear scan through picture_hot_zone, with isHotZoneType guarding the size call. Null
     * entries are skipped, and the first zone with a matching zone_id wins when IDs repeat. The
     * method returns null when nothing matches or when the list is null or empty.
     */
    public HotZone getHotZoneByID(int ID) {
        if (isHotZoneType()) {
            int size = picture_hot_zone.size();
            for (int i = 0; i < size; i++) {
                HotZone zone = picture_hot_zone.get(i);
                if (zone != null) {
                    if (zone.zone_id == ID) {
                        return zone;
                    }
                }
            }
        }
        return null;
    }

    public boolean isLiveType() {
        return image_style == ViewUtil.IMAGE_STYLE_LIVE_VIEW_TYPE;
    }

    /**
     * -1 signals that there is no animates object to ask.
     */
    public int getLoopStartFrame() {
        if (animates == null) {
            return -1;
        }
        return animates.getLoopStartFrame();
    }

    public boolean isBlockEvent() {
        return animate_config != null && animate_config.isBlockEvent();
    }

    /**
     * A fresh empty list stands in when animates is null, so callers can iterate without a null
     * check; adding to that list has no effect on the model.
     */
    public List<String> getShowPings(AnimState state) {
        if (animates == null) {
            return new ArrayList<>();
        }
        return animates.getShowPings(state);
    }

    /**
     * Same empty-list fallback as getShowPings, for click tracking URLs.
     */
    public List<String> getClickPings(AnimState state) {
        if (animates == null) {
            return new ArrayList<>();
        }
        return animates.getClickPings(state);
    }

    /**
     * The LOOP state always uses this model's own scheme_uri and is checked before the animates
     * null test, so it works even without animates. Other states go to animates and give "" when
     * it is absent.
     */
    public String getJumpUri(AnimState state) {
        if (state == AnimState.LOOP) {
            return scheme_uri;
        }
        if (animates == null) {
            return "";
        }
        return animates.getJumpUri(state);
    }

    public boolean hasFinalBtnText() {
        return !TextUtils.isEmpty(final_btn_txt);
    }

    /**
     * -1 signals that there is no animate_config. The separate animate_fps field is not read here.
     */
    public int getFPS() {
        if (animate_config == null) {
            return -1;
        }
        return animate_config.getFPS();
    }

    /**
     * A fresh empty list stands in when animate_config is null.
     */
    public List<Integer> getCloseAreaAlpha() {
        if (animate_config == null) {
            return new ArrayList<>();
        }
        return animate_config.getCloseAreaAlpha();
    }

    public CRFloatModel getFloat_img() {
        return float_img;
    }

    /**
     * Converts stored seconds to milliseconds: a start_time of 3 gives 3000, and a null range
     * gives 0.
     */
    public int getPopVideoStartTime() {
        return (patch_pop_video_time_range == null ? 0 : patch_pop_video_time_range.start_time) * 1000;
    }

    /**
     * Same conversion for end_time: an end_time of 10 gives 10000, and a null range gives 0.
     */
    public int getPopVideoEndTime() {
        return (patch_pop_video_time_range == null ? 0 : patch_pop_video_time_range.end_time) * 1000;
    }

    /**
     * True while unreported thresholds remain. checkReportDisplayArea removes entries as they are
     * passed, so this turns false once the largest threshold has been reported.
     */
    public boolean hasMoreAreaToReport() {
        return exposure_ratio != null && !exposure_ratio.isEmpty();
    }

    public boolean showCloseBtn() {
        return has_shut_action == 1;
    }

    /**
     * Full-area clicks apply when there is no jump-area text or when open_jump_area_type is
     * anything but 2. Because the field defaults to 1, a model that never set it is full-click.
     */
    public boolean fullClick() {
        return TextUtils.isEmpty(open_jump_area_text) || open_jump_area_type != 2;
    }

    public boolean textAreaIsEmpty() {
        return TextUtils.isEmpty(open_jump_area_text);
    }

    /**
     * Only GMS models are touched: the NativeAd is destroyed first and sdk_info.clear() runs after
     * it. Under the Google Mobile Ads API, a destroyed NativeAd must not be displayed again.
     */
    public void onDestory() {
        if (isGmsSDKModel()) {
            NativeAd nativeAd = sdk_info.getGmsNativeAd();
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            sdk_info.clear();
        }
    }

    /**
     * red_spot_init defaults to 1, so this is true unless the field is changed.
     */
    public boolean msgADShowPrompt() {
        return red_spot_init == 1;
    }

    /**
     * getMaxDisplayAreaToReport signals no match with -1. Any result of 0 or more, including a
     * threshold of exactly 0, counts as reportable.
     */
    private boolean needReportDisplayArea(double appropriateArea) {
        return Double.compare(appropriateArea, 0) >= 0;
    }

    private double getMaxDisplayAreaToReport(double curDisplayArea) {
        if (exposure_ratio == null) {
            // A null list reports nothing, because -1 is the no-threshold sentinel.
            return -1;
        }
        double maxArea = -1;
        // Sorting in place changes the order seen by every holder of this list, not just this
        // method.
        Collections.sort(exposure_ratio);
        for (double area : exposure_ratio) {
            // The list is ascending, so the first threshold above curDisplayArea ends the scan and
            // maxArea holds the largest one not above it. For example, [0.8, 0.2, 0.5] sorts to
            // [0.2, 0.5, 0.8], and a curDisplayArea of 0.6 gives 0.5.
            if (Double.compare(area, curDisplayArea) > 0) {
                break;
            }
            maxArea = area;
        }
        return maxArea;
    }

    /**
     * Drops every threshold at or below the one just reported, so passed lower thresholds are
     * never reported later. Iterator.remove is used because removing inside a for-each loop would
     * throw ConcurrentModificationException.
     */
    private void removeDisplayReportArea(double area) {
        if (exposure_ratio == null) {
            return;
        }
        for (Iterator<Double> it = exposure_ratio.iterator(); it.hasNext(); ) {
            if (Double.compare(it.next(), area) <= 0) {
                it.remove();
            }
        }
    }

    /**
     * Example: thresholds [0.8, 0.2, 0.5] with curArea 0.6 report 0.5, silently drop 0.2 and leave
     * [0.8]. A second call at 0.6 then finds nothing, and a later call at 0.9 reports 0.8 and
     * empties the list. Removal happens before posting, so a threshold is consumed even if
     * postStatics throws.
     */
    public void checkReportDisplayArea(double curArea) {
        double appropriateArea = getMaxDisplayAreaToReport(curArea);
        if (!needReportDisplayArea(appropriateArea)) {
            return;
        }
        removeDisplayReportArea(appropriateArea);
        Map<String, Object> extra = new HashMap<>();
        // The extra value is the matched threshold, not curArea, so 0.5 is sent in the example
        // above even though the current area is 0.6.
        extra.put("exposure_ratio_mark", appropriateArea);
        CRController.getInstance().postStatics(this, ACTION.DISPLAY_AREA_SHOW, extra);
    }

    /**
     * True only for MY_TAB_CATEGORY_ITEM with image_style 5 or 1; any other position returns false
     * without looking at image_style.
     */
    public boolean isMineCategoryAd() {
        if (position == CR_ID.MY_TAB_CATEGORY_ITEM.value()) {
            return image_style == 5 || image_style == 1;
        }
        return false;
    }

    public boolean isMineGridAd() {
        return position == CR_ID.MY_TAB_ITEM.value() && image_style == 7;
    }

    /**
     * Depends only on position, whatever image_style holds.
     */
    public boolean isCarousel() {
        return position == CR_ID.PREGNANCY_HOME_CAROUSEL.value();
    }

    /**
     * A times_type of 0 always shows; every other times_type shows only while show_times is
     * positive. Because the copy constructor does not copy times_type, a copy is always treated as
     * type 0.
     */
    public boolean isShowSecondFloor() {
        if (getTimes_type() == 0) {
            return true;
        }
        if (getTimes_type() == 1) {
            return show_times > 0;
        } else {
            return show_times > 0;
        }
    }

    public boolean isBesideAdShowFlagSet() {
        return show_condition == 1;
    }

    public int getTimes_type() {
        return times_type;
    }

    /**
     * The mapping from tips_position is delegated entirely to TagPosition.getTagPosition.
     */
    public TagPosition getTagPosition() {
        return TagPosition.getTagPosition(tips_position);
    }

    public int virtualOrdinal;

    /**
     * Same MY_TAB_ITEM position as isMineGridAd; the two differ only by image_style 8 versus 7.
     */
    public boolean isMineGridBigAd() {
        return position == CR_ID.MY_TAB_ITEM.value() && image_style == 8;
    }

    /**
     * MultiItemEntity hook that the adapter library uses to pick a layout for each item; the
     * decision is delegated entirely to ViewUtil.supportItemType.
     */
    @Override
    public int getItemType() {
        return ViewUtil.supportItemType(this);
    }

    /**
     * table列id
     */
    @Id(column = "columnId")
    public int columnId = 0;
    public boolean bSendToServer = false;

    /**
     * Reads the pid from sdk_info, not from the public pid field, and gives "" when sdk_info is
     * null; the two values are independent of each other.
     */
    public String getPid() {
        if (sdk_info != null) {
            return sdk_info.getPid();
        }
        return "";
    }

    /**
     * Only the exact value 1 turns this on; anything else, including the 0 default, reads as off.
     */
    public boolean reportInvalidClick() {
        return report_uneffect_click == 1;
    }

    public boolean openReport() {
        return open_report == 1;
    }

    /**
     * open_video_pre_click defaults to 1, so this is true unless the field is changed.
     */
    public boolean openVideoPreClick() {
        return open_video_pre_click == 1;
    }

    /**
     * Any non-zero intercept_x5 counts, unlike the flags in this class that require exactly 1.
     */
    public boolean interceptX5() {
        return intercept_x5 != 0;
    }

    /**
     * Needs both image_style 10 and a non-null rn_param.
     */
    public boolean isRNAd() {
        return image_style == 10 && rn_param != null;
    }

    public boolean isPangolin() {
        return "hp_pangle".equals(source);
    }

    /**
     * Combines isTopView with isClosed, so once isClosed is set the top-view video stops showing
     * even though the item data is unchanged.
     */
    public boolean isShowTopViewVideo() {
        return isTopView() && !isClosed;
    }

    /**
     * 仅 adx_quavolix 来源且 dsp_source_key 匹配给定正则时视为该渠道
     */
    private boolean isChannel(String regex) {
        // The whole dsp_source_key must match. With "tencent\\d*", "tencent" and "tencent12"
        // match, but "tencent_a" and "xtencent" do not. source must equal "adx_quavolix" exactly,
        // and a null user gives false.
        if (user == null) {
            return false;
        }
        // The source check runs first, so the regex is evaluated only for adx_quavolix items.
        // Pattern.matches compiles the pattern on every call.
        return "adx_quavolix".equals(source) && Pattern.matches(regex, user.dsp_source_key);
    }

    /**
     * The four channel checks differ only in the name prefix they pass to isChannel.
     */
    public boolean isTencentAd() {
        return isChannel("tencent\\d*");
    }

    public boolean isHuaweiAd() {
        return isChannel("huawei\\d*");
    }

    public boolean isInmobiAd() {
        return isChannel("inmobi\\d*");
    }

    public boolean isOppoAd() {
        return isChannel("oppo\\d*");
    }

    /**
     * Looks only at image_style, independently of the source and key checks that isOppoAd makes.
     */
    public boolean isOppoDsp() {
        return image_style == 16;
    }

    /**
     * Three gates in order: the Tencent channel match, a present tencent_ext, and an interact_type
     * of 1. Failing any of them gives false.
     */
    public boolean isTencentDownload() {
        if (!isTencentAd()) {
            return false;
        }
        if (tencent_ext == null) {
            return false;
        }
        return tencent_ext.interact_type == 1;
    }

    /**
     * Delegates the whole decision to ApkUtil.huaWDownLoad with this model; no field is tested
     * here directly.
     */
    public boolean isHWDownLoadService() {
        return ApkUtil.huaWDownLoad(this);
    }

    /**
     * Returns the raw int despite the is prefix; the value is 0 unless it is set.
     */
    public int isPage_pre_load() {
        return page_pre_load;
    }

    public void setPage_pre_load(int page_pre_load) {
        this.page_pre_load = page_pre_load;
    }

    public int   android_delay_time;
    public int   android_bs_delay_time;

    public int getDelayTime() {
        return android_delay_time;
    }

    public int getBsDelayTime() {
        return android_bs_delay_time;
    }

    public String open_jump_area_text;

    /**
     * Short-circuit order matters here: ViewUtil.isDeeplinkSupport is consulted only when deeplink
     * is non-empty. deeplink_uri must also be non-empty.
     */
    public boolean isDelayDeeplinkEnable(Context context) {
        return !TextUtils.isEmpty(deeplink) && ViewUtil.isDeeplinkSupport(context, deeplink)
                && !TextUtils.isEmpty(deeplink_uri);
    }

    private boolean isDelayUriEnable() {
        if (TextUtils.isEmpty(scheme_uri)) {
            return false;
        }
        return "/delay_open".equalsIgnoreCase(Uri.parse(scheme_uri).getPath());
    }

    /**
     * Either delay route is enough. The deeplink route is tried first and needs a Context; the
     * scheme_uri route does not.
     */
    public boolean isDelayEnable(Context context) {
        return isDelayDeeplinkEnable(context) || isDelayUriEnable();
    }

    /**
     * Java's transient modifier keeps this out of serialization, so it is null after
     * deserializing. The copy constructor does not carry it over either.
     */
    public transient ClickParams clickParams;

    /**
     * Means a non-null, non-empty picture_hot_zone; getHotZoneByID relies on this before it calls
     * size().
     */
    public boolean isHotZoneType() {
        return picture_hot_zone != null && (!picture_hot_zone.isEmpty());
    }

    /**
     * left, top, width and height are fractions of the view size, scaled in getRealArea. Being
     * static, it holds no reference to a CRModel.
     */
    public static class HotZone {
        public double left;
        public double top;
        public double width;
        public double height;
        public int zone_id;   //热区ID
        public int intercept_x5;
        public String deeplink;
        public String scheme_uri;
        public List<String> click_ping; //热点点击上报

        public Hotspot hotspot;

        /**
         * Example: left 0.25, top 0.1, width 0.5 and height 0.2 in a 400 by 800 view give
         * Rect(100, 80, 300, 240). Rect.contains treats right and bottom as exclusive, so (299,
         * 100) is inside and (300, 100) is not.
         */
        public boolean inHotZone(int width, int height, int x, int y) {
            Rect rect = getRealArea(width, height);
            return rect.contains(x, y);
        }

        public boolean interceptX5() {
            return intercept_x5 != 0;
        }

        /**
         * Casting to int truncates, so edges round toward zero. A zone whose scaled width or
         * height truncates to 0 yields an empty Rect that contains no point.
         */
        private Rect getRealArea(int width, int height) {

            int x = (int) (left * width);
            int y = (int) (top * height);
            int tempW = (int) (this.width * width);
            int tempH = (int) (this.height * height);
            return new Rect(x, y, x + tempW, y + tempH);
        }
    }

    public static class Hotspot {
        public double left;// ：高亮热点区域左上角坐标，归一化后的坐标；
        public double top;//：高亮热点区域左上角坐标，归一化后的坐标；
        public double width; //：高亮热点区域宽，归一化后的宽；
        public double height; //：高亮热点区域高，归一化后的高；

        /**
         * Same scaling as HotZone.getRealArea: fractions times the given view size, truncated to
         * int.
         */
        public Rect getHotspotArea(int width, int height) {
            int x = (int) (left * width);
            int y = (int) (top * height);
            int tempW = (int) (this.width * width);
            int tempH = (int) (this.height * height);
            return new Rect(x, y, x + tempW, y + tempH);
        }

    }

    /**
     * Read by getMyPageSectionTag, which maps null to "", and copied by the copy constructor.
     */
    public String my_page_tag;

    public boolean tellPhone() {
        return !TextUtils.isEmpty(telephone);
    }

    public float getSdkTimeout() {
        return sdk_timeout;
    }

    /**
     * Writes the same public field that getSdkTimeout reads, with no range check.
     */
    public void setSdkTimeout(float sdk_timeout) {
        this.sdk_timeout = sdk_timeout;
    }

    /**
     * Debug text built by hand, since this class does not override toString. Nested objects and
     * lists print through their own toString, so UserModel appears in the default class-and-hash
     * form.
     */
    public String toStringLocal() {
        StringBuilder builder = new StringBuilder();
        builder.append("CRModel{id='").append(id).append('\'');
        builder.append(", planid='").append(planid).append('\'');
        builder.append(", material_id=").append(material_id);
        builder.append(", position=").append(position);
        builder.append(", source='").append(source).append('\'');
        builder.append(", source_type=").append(source_type);
        builder.append(", ordinal=").append(ordinal);
        builder.append(", sub_ordinal=").append(sub_ordinal);
        builder.append(", isnotad=").append(isnotad);
        builder.append(", images=").append(images);
        builder.append(", mini_img='").append(mini_img).append('\'');
        builder.append(", title='").append(title).append('\'');
        builder.append(", sub_title='").append(sub_title).append('\'');
        builder.append(", content='").append(content).append('\'');
        builder.append(", tag_title='").append(tag_title).append('\'');
        builder.append(", user=").append(user);
        builder.append(", float_img=").append(float_img);
        builder.append(", can_eat_describe=").append(can_eat_describe);
        builder.append(", image_style=").append(image_style);
        builder.append(", content_type=").append(content_type);
        builder.append(", has_shut_action=").append(has_shut_action);
        builder.append(", iconpos='").append(iconpos).append('\'');
        builder.append(", recommed_icon='").append(recommed_icon).append('\'');
        builder.append(", tips_position=").append(tips_position);
        builder.append(", padding_type=").append(padding_type);
        builder.append(", stay_seconds=").append(stay_seconds);
        builder.append(", is_disappeared=").append(is_disappeared);
        builder.append(", tag_backpic_on=").append(tag_backpic_on);
        builder.append(", is_follow=").append(is_follow);
        builder.append(", is_download=").append(is_download);
        builder.append(", is_full_screen=").append(is_full_screen);
        builder.append(", iswake=").append(iswake);
        builder.append(", expires=").append(expires);
        builder.append(", request_time='").append(request_time).append('\'');
        builder.append(", login_out_time=").append(login_out_time);
        builder.append(", is_mute=").append(is_mute);
        builder.append(", sdk_timeout=").append(sdk_timeout);
        builder.append(", video='").append(video).append('\'');
        builder.append(", video_finish_title='").append(video_finish_title).append('\'');
        builder.append(", auto_play=").append(auto_play);
        builder.append(", video_duration='").append(video_duration).append('\'');
        builder.append(", file_size='").append(file_size).append('\'');
        builder.append(", step_ordinal=").append(step_ordinal);
        builder.append(", start_point_seconds=").append(start_point_seconds);
        builder.append(", trigger_type=").append(trigger_type);
        builder.append(", btn_name='").append(btn_name).append('\'');
        builder.append(", cancel_btn='").append(cancel_btn).append('\'');
        builder.append(", times_type=").append(times_type);
        builder.append(", show_times=").append(show_times);
        builder.append(", type=").append(type);
        builder.append(", attr_id='").append(attr_id).append('\'');
        builder.append(", attr_text='").append(attr_text).append('\'');
        builder.append(", deeplink='").append(deeplink).append('\'');
        builder.append(", deeplink_uri='").append(deeplink_uri).append('\'');
        builder.append(", download_url='").append(download_url).append('\'');
        builder.append(", record_degree=").append(record_degree);
        builder.append(", show_ping=").append(show_ping);
        builder.append(", click_ping=").append(click_ping);
        builder.append(", load_ping=").append(load_ping);
        builder.append(", start_ping=").append(start_ping);
        builder.append(", complete_ping=").append(complete_ping);
        builder.append(", pause_ping=").append(pause_ping);
        builder.append(", resume_ping=").append(resume_ping);
        builder.append(", firstQuartile_ping=").append(firstQuartile_ping);
        builder.append(", midPoint_ping=").append(midPoint_ping);
        builder.append(", thirdQuartile_ping=").append(thirdQuartile_ping);
        builder.append(", view_tracking_url='").append(view_tracking_url).append('\'');
        builder.append(", monitor_url='").append(monitor_url).append('\'');
        builder.append(", is_collect=").append(is_collect);
        builder.append(", extraparam='").append(extraparam).append('\'');
        builder.append(", is_cool=").append(is_cool);
        builder.append(", is_share=").append(is_share);
        builder.append(", share_title='").append(share_title).append('\'');
        builder.append(", share_content='").append(share_content).append('\'');
        builder.append(", share_url='").append(share_url).append('\'');
        builder.append(", share_picture='").append(share_picture).append('\'');
        builder.append(", columnId=").append(columnId);
        builder.append(", action_sub=").append(action_sub);
        builder.append(", lastIds='").append(lastIds).append('\'');
        builder.append(", isSkipFilter=").append(isSkipFilter);
        builder.append(", bSendToServer=").append(bSendToServer);
        builder.append(", isClicked=").append(isClicked);
        builder.append(", isHadShow=").append(isHadShow);
        builder.append(", intercept_x5=").append(intercept_x5);
        builder.append(", reportStartOver=").append(reportStartOver);
        builder.append(", reportCompleteOver=").append(reportCompleteOver);
        builder.append(", reportHalfOver=").append(reportHalfOver);
        builder.append(", reportOneQuarterOver=").append(reportOneQuarterOver);
        builder.append(", reportThreeQuarterOver=").append(reportThreeQuarterOver);
        builder.append(", reportPauseOver=").append(reportPauseOver);
        builder.append(", reportContinueOver=").append(reportContinueOver);
        builder.append(", showTopDivider=").append(showTopDivider);
        builder.append(", showBottomDivider=").append(showBottomDivider);
        builder.append(", oldOrdinal=").append(oldOrdinal);
        builder.append(", forum_id=").append(forum_id);
        builder.append(", topic_id=").append(topic_id);
        builder.append(", news_id=").append(news_id);
        builder.append(", cat_id=").append(cat_id);
        builder.append(", ads=").append(ads);
        builder.append(", image='").append(image).append('\'');
        builder.append(", price='").append(price).append('\'');
        builder.append(", styleType=").append(styleType);
        builder.append(", news_cid=").append(news_cid);
        builder.append(", news_ordinal=").append(news_ordinal);
        builder.append(", dialog_action=").append(dialog_action);
        builder.append(", select_action=").append(select_action);
        builder.append(", pid='").append(pid).append('\'');
        builder.append(", pid_type='").append(pid_type).append('\'');
        builder.append(", telephone='").append(telephone).append('\'');
        builder.append(", logo='").append(logo).append('\'');
        builder.append(", logo_pos=").append(logo_pos);
        builder.append(", pic_max_size=").append(pic_max_size);
        builder.append(", pic_size=").append(pic_size);
        builder.append(", rn_param=").append(rn_param);
        builder.append(", scheme_uri='").append(scheme_uri).append('\'');
        builder.append(", live_params=").append(live_params);
        builder.append(", custom=").append(custom);
        builder.append(", showAd=").append(showAd);
        builder.append(", download_scheme_uri='").append(download_scheme_uri).append('\'');
        builder.append(", f2_active_height=").append(f2_active_height);
        builder.append(", call_down_title='").append(call_down_title).append('\'');
        builder.append(", animate_config=").append(animate_config);
        builder.append(", animates=").append(animates);
        builder.append(", animate_fps=").append(animate_fps);
        builder.append(", icon_click_unfold_ping=").append(icon_click_unfold_ping);
        builder.append(", lead_title='").append(lead_title).append('\'');
        builder.append(", btn_txt='").append(btn_txt).append('\'');
        builder.append(", final_btn_txt='").append(final_btn_txt).append('\'');
        builder.append(", cando_ad_tag='").append(cando_ad_tag).append('\'');
        builder.append(", isClosed=").append(isClosed);
        builder.append(", switchAdOpenSreen=").append(switchAdOpenSreen);
        builder.append(", is_clickable_force=").append(is_clickable_force);
        builder.append(", rn_direct_load=").append(rn_direct_load);
        builder.append(", red_spot_init=").append(red_spot_init);
        builder.append(", fit_notch=").append(fit_notch);
        builder.append(", push_msg=").append(push_msg);
        builder.append(", real_ordinal=").append(real_ordinal);
        builder.append(", forum_tab_name='").append(forum_tab_name).append('\'');
        builder.append(", icon_style=").append(icon_style);
        builder.append(", zip_file='").append(zip_file).append('\'');
        builder.append(", wifi_auto_play=").append(wifi_auto_play);
        builder.append(", page_pre_load=").append(page_pre_load);
        builder.append(", video_current_interval=").append(video_current_interval);
        builder.append(", video_total_interval=").append(video_total_interval);
        builder.append(", video_from=").append(video_from);
        builder.append(", report_type=").append(report_type);
        builder.append(", my_page_tag='").append(my_page_tag).append('\'');
        builder.append(", tencent_ext=").append(tencent_ext);
        builder.append(", open_report=").append(open_report);
        builder.append(", is_allow_shear=").append(is_allow_shear);
        builder.append(", column_icon='").append(column_icon).append('\'');
        builder.append(", show_condition=").append(show_condition);
        builder.append(", picture_hot_zone=").append(picture_hot_zone);
        builder.append(", hotspot_picture='").append(hotspot_picture).append('\'');
        builder.append(", exposure_ratio=").append(exposure_ratio);
        builder.append('}');
        return builder.toString();
    }
}
