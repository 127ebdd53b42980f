/*
 * Builds BaseShareInfo objects for web articles, daily memories, weekly reviews, the 3D baby page
 * and mother tips, setting the image, title, content, URL and a location code on each.
 * fillShareInfoDefaults completes share info that lacks fields, branching on Weibo versus WeChat.
 * The app name, small image, Weibo tag and due date are resolved through a HomeBaseToMainStub that
 * ProtocolInterpreter creates on every call. The memory, review, 3D and mother-tips builders
 * disable the default share callback; the web-article builder leaves it untouched.
 */
package com.oblatia.yunyu.babyweek.dratevio.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.common.utils.StringExtKt;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.webview.WebViewDO;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.pregnancy.data.MotherTipsDO;
import com.quavolix.calendar.ovulatepaper.api.PregnancyToolAPI;
import com.oblatia.pregnancy.plugin.manager.BaseShareManager;
import com.oblatia.pregnancy.plugin.ui.home.base.R;
import com.oblatia.pregnancy.plugin.utils.StringToolUtils;
import com.oblatia.yunyu.babyweek.dratevio.api.HomeBaseAPI;
import com.oblatia.yunyu.babyweek.dratevio.model.HomeBaby3DDetailDO;
import com.oblatia.yunyu.babyweek.dratevio.protocol.HomeBaseToMainStub;
import com.oblatia.yunyu.babyweek.dratevio.utils.BabyImageUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.AppContextHolder;
import pregnancy.PregnancyUtil;

/**
 * 分享功能相关Manager
 *
 */
public class ShareManager extends BaseShareManager {

    /**
     * Fallback cover used when an article has no image URL.
     */
    public final String defaultImageUrl = "http://static-cdn.example/icon/app_logo.png";
    /**
     * 妈妈自己的分享链接
     */
    public final String motherShareUrl = "https://share-api.example/socialization_share";

    /**
     * 宝宝的分享链接
     */
    public final String babyShareUrl = "https://share-api.example/socialization_share_2";


    /**
     * 获取资讯分享内容
     *
     * @param webViewDO 新闻资讯
     */
    public BaseShareInfo buildWebViewShareInfo(WebViewDO webViewDO) {
        BaseShareInfo shareInfo = new BaseShareInfo();
        // The default is written into the passed webViewDO itself, so the caller's object keeps it
        // after the call.
        if(TextUtils.isEmpty(webViewDO.getImage_url())){
            webViewDO.setImage_url(defaultImageUrl);
        }
        shareInfo.setTitle(webViewDO.getTitle());
        shareInfo.setContent(webViewDO.getContent());
        shareInfo.setUrl(webViewDO.getUrl());
        shareInfo.setFrom(getAppName2());
        shareInfo.setShareMediaInfo(getShareImage(webViewDO.getImage_url()));
        shareInfo.setLocation(webViewDO.getLocation());
        return shareInfo;
    }


    /**
     * 每日数据记录分享
     *
     * @param key     记录key
     * @param guid    作为duedate参数传递
     */
    public BaseShareInfo buildMemoryShareInfo(Context context, String key, String guid) {
        // Produces motherShareUrl followed by ?key=<key>&duedate=<guid>, joined in that order.
        String memoryUrl = StringToolUtils.join(motherShareUrl, "?key=", key, "&duedate=", guid);
        BaseShareInfo shareInfo = new BaseShareInfo();
        shareInfo.setShareMediaInfo(getShareImageDefault());
        shareInfo.setTitle(StringExtKt.getString(R.string.share_open_memory_title));
        shareInfo.setContent(StringExtKt.getString(R.string.share_open_memory_content));
        shareInfo.setUrl(memoryUrl);
        shareInfo.getActionConf().setUseDefaultCallback(false);
        shareInfo.setLocation("106");
        return shareInfo;
    }

    /**
     * 每周回顾分享
     *
     * @param key     回顾Key
     */
    public BaseShareInfo buildReviewShareInfo(Context context, String key, Calendar baby_birthday, int countStep) {
        // The birthday is formatted as zero-padded year-month-day and appended after babyShareUrl
        // and the key.
        String reviewUrl = StringToolUtils.join(babyShareUrl, "?key=", key,
                "&baby_birthday=",
                new SimpleDateFormat("yyyy-MM-dd").format(baby_birthday.getTime()));
        BaseShareInfo shareInfo = new BaseShareInfo();
        shareInfo.setShareMediaInfo(getShareImageDefault());
        shareInfo.setTitle(StringExtKt.getString(R.string.share_review_memory_title));
        // A nonzero step count uses the step text with the plain day difference. A zero count uses
        // the default text with that difference plus one, so the same birthday shows one more day
        // there.
        if (countStep != 0) {
            int growthDay = DateUtils.daysBetween(baby_birthday, Calendar.getInstance());
            String content = StringExtKt.getStringWithArgs(R.string.share_review_memory_content, countStep, growthDay);
            shareInfo.setContent(content);
        } else {
            int growthDay = DateUtils.daysBetween(baby_birthday, Calendar.getInstance()) + 1;
            String content = StringExtKt.getStringWithArgs(R.string.share_review_memory_default_content, growthDay);
            shareInfo.setContent(content);
        }

        shareInfo.setUrl(reviewUrl);
        shareInfo.getActionConf().setUseDefaultCallback(false);
        shareInfo.setLocation("106");
        return shareInfo;
    }

    /**
     * 获得分享的小图片url
     */
    public String getShareSmallImageUrl() {
        // Resolved through the stub on every call; nothing is cached here.
        String image_url = ProtocolInterpreter.getDefault().create(HomeBaseToMainStub.class).getShareSmallImg();
        return image_url;
    }

    /**
     * 获得微博分享相关的话题
     */
    public String getWeiboShareTag() {
        return ProtocolInterpreter.getDefault().create(HomeBaseToMainStub.class).getSinaShareTag();
    }



    public String getAppName2() {
        return ProtocolInterpreter.getDefault().create(HomeBaseToMainStub.class).getAppName();
    }


    /**
     * 补充一些缺省的分享信息
     *
     * @param forSinaWeibo 是否为微博分享
     */
    public BaseShareInfo fillShareInfoDefaults(Context context, BaseShareInfo shareInfo, boolean forSinaWeibo) {
        // A null argument is replaced, so the method never returns null.
        if (null == shareInfo) {
            shareInfo = new BaseShareInfo();
        }

        // Only empty fields are filled; an existing title, URL or content is kept.
        if (TextUtils.isEmpty(shareInfo.getTitle())) {
            shareInfo.setTitle(getAppName2());
        }
        if (forSinaWeibo) {// 微博分享
            if (TextUtils.isEmpty(shareInfo.getUrl())) {
                shareInfo.setUrl("http://www-home.example/app/channel01?num=999");
            }
            if (TextUtils.isEmpty(shareInfo.getContent())) {
                shareInfo.setContent(StringExtKt.getString(R.string.tool_share_content_for_weibo) + getWeiboShareTag());
            }
            // On the Weibo path the media is always replaced by getShareVideo, whatever was set
            // before.
            shareInfo.setShareMediaInfo(getShareVideo());

        } else {// 微信分享
            if (TextUtils.isEmpty(shareInfo.getUrl()) || shareInfo.getUrl().startsWith("xiyou://")) {
                shareInfo.setUrl("http://www-home.example/app/channel01?num=999");
            }
            if (TextUtils.isEmpty(shareInfo.getContent())) {
                shareInfo.setContent(StringExtKt.getString(R.string.tool_share_content_for_weixin));
            }
            // Image defaults for this path are left to the base class's handleShareImageDefault.
            handleShareImageDefault(shareInfo);
        }
        return shareInfo;
    }

    public BaseShareInfo buildBaby3DShareInfo(HomeBaby3DDetailDO detailDO) {
        BaseShareInfo shareInfo = new BaseShareInfo();
        int gestationWeek = detailDO.getWeek_of_gestation();

        // 封面图片
        String shareImageUrl = StringToolUtils.join("http://static-cdn.example/pregnancy_video/sin_new", gestationWeek + 1, ".png");
        ShareImage image = getShareImage(shareImageUrl);
        shareInfo.setShareMediaInfo(image);

        // 分享链接
        if (BabyImageUtils.initialized) {
            Calendar calendar = ProtocolInterpreter.getDefault().create(HomeBaseToMainStub.class).getYuChanQi();

            String shareUrl = StringToolUtils.join(HomeBaseAPI.BABY_CHANGE_DETAIL_SHARE.getUrl(),
                    "?gestation_week=", gestationWeek,
                    "&app_id=01",
                    "&gestation_day=", PregnancyUtil.getPregnancyWeekAndDay(calendar)[2],
                    "&myclient=", ChannelUtil.getChannel(AppContextHolder.getContext()));
            shareInfo.setUrl(shareUrl);
        } else {
            String shareUrl = StringToolUtils.join("http://share-page.example/share/index.html?",
                            "gestation_week=", gestationWeek,
                            "&app_id=01");
            shareInfo.setUrl(shareUrl);
        }

        // 分享标题
        String shareTitle = "";
        // Weeks above 2 use the text with week and baby size; weeks up to 2 use the begin text
        // with the week alone.
        if (gestationWeek > 2) {
            shareTitle =
                    StringExtKt.getStringWithArgs(R.string.home_baby3d_share_baby_simple_content, gestationWeek, detailDO.getBaby_size());
        } else {
            shareTitle =
                    StringExtKt.getStringWithArgs(R.string.home_baby3d_share_baby_begin_detail_content, gestationWeek);
        }

        // 分享内容
        String shareContent = detailDO.getGrowth_descirbe();

        shareInfo.setTitle(shareTitle);
        shareInfo.setContent(shareContent);
        shareInfo.getActionConf().setUseDefaultCallback(false);
        shareInfo.setLocation("101");

        return shareInfo;
    }

    /**
     * 创建妈妈干货分享分享内容
     * @param tips
     */
    public BaseShareInfo buildMotherTipsShareInfo(MotherTipsDO tips) {
        BaseShareInfo baseShareInfo = new BaseShareInfo();
        ShareImage image = new ShareImage();
        image.setImageUrl(getShareSmallImageUrl());
        baseShareInfo.setShareMediaInfo(image);

        int week = tips.getWeek();
        // The title shows week - 1 while the URL carries the raw week: tips for week 10 give a
        // title with 9 and week=10 in the link.
        String title = StringExtKt.getStringWithArgs(R.string.share_mother_tips_title, week - 1);
        String content = tips.getParenting_word();

        PackageInfo packageInfo = PackageUtil.getPackageInfo2(AppContextHolder.getContext());
        // Parts are joined directly after the endpoint URL, starting with week=, then the app's
        // version name and the platform app id.
        String url = StringToolUtils.join(PregnancyToolAPI.SHARE_MOTHER_TIPS.getUrl(), "week=", week, "&v=", packageInfo.versionName, "&app_id=", AnnaSupport.getInstance().getPlatFormAppId());

        baseShareInfo.setUrl(url);
        baseShareInfo.setTitle(title);
        baseShareInfo.setContent(content);

        baseShareInfo.getActionConf().setUseDefaultCallback(false);
        baseShareInfo.setLocation("102");
        return baseShareInfo;
    }
}
