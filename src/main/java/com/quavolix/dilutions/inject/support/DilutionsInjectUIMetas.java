/*
 * Fills a lookup table once, in the static initializer, when the class is first initialized. The
 * table maps route path strings to three-element string lists. In every entry the first element is
 * a fully qualified class name and the next two are the string "0". The table sits in one public
 * static field, so reading map directly and calling getMap on any instance reach the same object,
 * and a change made through either is seen by both. Lookups are plain HashMap key matches on the
 * whole path string; this code does no parsing, normalising or prefix matching.
 */
package com.quavolix.dilutions.inject.support;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Instances hold no state of their own. Creating several instances still leaves exactly one table,
 * because the static initializer runs once per class initialization rather than per constructor
 * call.
 */
public class DilutionsInjectUIMetas {

    // Route path -> [activity class name, "0", "0"]
    public static HashMap<String, ArrayList<String>> map = new HashMap<>();


    static {
        // Each value uses double-brace initialization: an anonymous ArrayList subclass whose
        // instance initializer calls add three times. The class name therefore lands at index 0
        // and the two "0" strings at indexes 1 and 2. Because this runs in a static context, no
        // enclosing instance is captured, but every entry is still its own anonymous class type.
        map.put("/pdf_report/export", new ArrayList<String>() {{
            // Index 0 is only a string. Nothing in this file loads the named class or checks that
            // it exists, so a misspelt name here is not detected by this code.
            add("com.quavolix.calendar.reportexport.ReportExportActivity");
            // Indexes 1 and 2 hold the string "0" in every entry of this table. A reader gets
            // String values, not numbers, so any numeric use needs parsing; adding an entry with a
            // different list length changes which indexes exist.
            add("0");
            add("0");
        }});
        // Keys are compared with String.equals and hashCode, so matching is exact and
        // case-sensitive. "/login/account/intl/register" and "/login/account/intl/email/register"
        // are unrelated keys, even though one reads like a refinement of the other.
        map.put("/login/account/intl/register", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.user.login.intl.activity.IntlRegisterActivity");
            add("0");
            add("0");
        }});
        // A key's wording does not have to resemble the class it leads to. "/my/setting" stores a
        // class from a currency package, while "/setting", further down, stores SetActivity, so
        // check the stored value rather than the path text when changing an entry.
        map.put("/my/setting", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.set.currency.CurrencyActivity");
            add("0");
            add("0");
        }});
        map.put("/home/tools_switch", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.period.HomeToolsSwitchManagerActivity");
            add("0");
            add("0");
        }});
        map.put("/login/account/intl/resetpwdcode", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.user.login.intl.activity.IntlResetCodeActivity");
            add("0");
            add("0");
        }});
        map.put("/record/growth", new ArrayList<String>() {{
            add("com.quavolix.calendar.activity.GrowthAnalysisActivity");
            add("0");
            add("0");
        }});
        // "/analysis/intelMain" and "/analysis/intelMain2" are separate keys with different class
        // names. A lookup of one never falls back to the other, and a path with a trailing digit
        // or slash is simply a different key.
        map.put("/analysis/intelMain", new ArrayList<String>() {{
            add("com.quavolix.calendar.newanalyze.IntelMainAnalyzeActivity");
            add("0");
            add("0");
        }});
        map.put("/feeds/userHome", new ArrayList<String>() {{
            add("com.oblatia.community.ui.personal.PersonalHomeActivity");
            add("0");
            add("0");
        }});
        map.put("/feeds/draft", new ArrayList<String>() {{
            add("com.oblatia.community.ui.draft.DraftActivity");
            add("0");
            add("0");
        }});
        map.put("/identify/period", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.main.identifynew.IdentifyPeriodSettingActivity");
            add("0");
            add("0");
        }});
        map.put("/identify/mate/introduce", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.main.identifynew.partner.MateIntroduceActivity");
            add("0");
            add("0");
        }});
        // "/my/privacy/setting" and "/privacy/setting" name different classes. Because matching is
        // on the whole string, the shorter path is not reached by stripping a leading segment from
        // the longer one.
        map.put("/my/privacy/setting", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.set.permission.CheckPermissionActivity");
            add("0");
            add("0");
        }});
        map.put("/login/account/intl/email/login", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.user.login.intl.activity.IntlEmailLoginActivity");
            add("0");
            add("0");
        }});
        map.put("/identify/new", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.main.identifynew.IdentifyNewActivity");
            add("0");
            add("0");
        }});
        // "/user/info" and "/modeimmother" both store the same class name, so the table has more
        // keys than distinct targets. Each put builds its own list, so editing the list under one
        // key leaves the other key's list untouched.
        map.put("/user/info", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.my.myprofile.MyProfileActivity");
            add("0");
            add("0");
        }});
        map.put("/feeds/contentDetail", new ArrayList<String>() {{
            add("com.oblatia.community.ui.contentdetail.FeedsContentDetailActivity");
            add("0");
            add("0");
        }});
        // "/test/ar" and "/sample/test" are registered exactly like the other paths. The table has
        // no condition around any entry, so every path here is present whenever the class is
        // initialized.
        map.put("/test/ar", new ArrayList<String>() {{
            add("com.velmefen.seeyou.debug.TestArInfoActivity");
            add("0");
            add("0");
        }});
        map.put("/analysis/intelMain2", new ArrayList<String>() {{
            add("com.quavolix.calendar.periodreport.PeriodAnalyzeActivity");
            add("0");
            add("0");
        }});
        map.put("/reduce/foodAnalysis", new ArrayList<String>() {{
            add("com.quavolix.calendar.reduce.activity.FoodAnalysisActivity");
            add("0");
            add("0");
        }});
        map.put("/account/unregistering", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.user.register.UnregisterActivity");
            add("0");
            add("0");
        }});
        map.put("/subscribe/list", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.main.intl_subscribe.SubscribeListActivity");
            add("0");
            add("0");
        }});
        // Keys are used exactly as written, including "/users" here against "/user" in other
        // entries. Changing any key's text changes which lookups succeed, so every caller must use
        // the new spelling at the same time.
        map.put("/users/new_dentity", new ArrayList<String>() {{
            add("com.quavolix.calendar.activity.identity.new_activity.CalendarIdentifyChangeActivity");
            add("0");
            add("0");
        }});
        map.put("/pdf_report/guide", new ArrayList<String>() {{
            add("com.quavolix.calendar.reportexport.ReportExportGuideActivity");
            add("0");
            add("0");
        }});
        map.put("/msg/myNotify", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.reminder.ReminderActivity");
            add("0");
            add("0");
        }});
        map.put("/todaySuggestion", new ArrayList<String>() {{
            add("com.oblatia.home.tips.TodayTipsActivity");
            add("0");
            add("0");
        }});
        map.put("/feeds/publish", new ArrayList<String>() {{
            add("com.oblatia.community.ui.publish.PublishTopicActivity");
            add("0");
            add("0");
        }});
        map.put("/syncpage", new ArrayList<String>() {{
            add("com.quavolix.wukong.ui.WuKongViewModeActivity");
            add("0");
            add("0");
        }});
        // "/yunyu/babyWeekChanged/dayChanged" and "/yunyu/babyWeekChanged" are both complete keys.
        // Looking up the longer path does not find the shorter one by prefix, so each sub-path
        // needs its own put, as here.
        map.put("/yunyu/babyWeekChanged/dayChanged", new ArrayList<String>() {{
            add("com.oblatia.yunyu.weekchange.BabyWeekChangedDetailActivity");
            add("0");
            add("0");
        }});
        map.put("/calendar/pregnancymorerecord", new ArrayList<String>() {{
            add("com.quavolix.calendar.activity.PregnancyMoreRecordActivity");
            add("0");
            add("0");
        }});
        map.put("/user/authority/inform", new ArrayList<String>() {{
            add("com.velmefen.seeyou.privacypolicy.AuthorityInformDialogActivity");
            add("0");
            add("0");
        }});
        map.put("/record/pregnancy_rates", new ArrayList<String>() {{
            add("com.quavolix.calendar.activity.nortevel.NorteVelActivity");
            add("0");
            add("0");
        }});
        map.put("/record/dratevioWeight", new ArrayList<String>() {{
            add("com.oblatia.tools.dratevioWeight.PregnancyWeightAnalysisActivity");
            add("0");
            add("0");
        }});
        map.put("/tools/ovulate/help", new ArrayList<String>() {{
            add("com.quavolix.calendar.ovulatepaper.OvulatePaperHelpActivity");
            add("0");
            add("0");
        }});
        map.put("/feeds/contentDetailNotInterest", new ArrayList<String>() {{
            add("com.oblatia.community.ui.contentdetail.activity.FeedsContentDetailNotInterestActivity");
            add("0");
            add("0");
        }});
        // HashMap keeps no insertion order. Code that iterates the map sees entries in hash order,
        // not in the order of these put calls, so the order of statements in this block only
        // matters if a key were repeated.
        map.put("/global/collect", new ArrayList<String>() {{
            add("com.oblatia.community.ui.collection.CollectionActivity");
            add("0");
            add("0");
        }});
        map.put("/sample/test", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.sample.SampleTestActivity");
            add("0");
            add("0");
        }});
        map.put("/mate/detail", new ArrayList<String>() {{
            add("com.oblatia.mate.detail.MateDetailActivity");
            add("0");
            add("0");
        }});
        map.put("/subscribe/widget/add", new ArrayList<String>() {{
            add("com.oblatia.appwidget.WidgetWebViewActivity");
            add("0");
            add("0");
        }});
        map.put("/young/chaperon", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.reminder.ChaperonDialogActivity");
            add("0");
            add("0");
        }});
        // The three "/yunyu/motherBabyWeekChanged" paths (this one, "/motherDayChanged" and the
        // bare parent further down) are independent entries. Registering the parent after its
        // children has no effect on lookups.
        map.put("/yunyu/motherBabyWeekChanged/videoPlayer", new ArrayList<String>() {{
            add("com.oblatia.yunyu.weekchange.WeekChangeVideoPlayerActivity");
            add("0");
            add("0");
        }});
        map.put("/msg/servan", new ArrayList<String>() {{
            add("com.oblatia.message.ui.msg.servant.ServantActivity");
            add("0");
            add("0");
        }});
        map.put("/record/analyze/preparationreport", new ArrayList<String>() {{
            add("com.quavolix.calendar.activity.report.PregnancyReportActivity");
            add("0");
            add("0");
        }});
        map.put("/record/config/beforeweight", new ArrayList<String>() {{
            add("com.oblatia.tools.dratevioWeight.PregnancyBeforeWeightSettingActivity");
            add("0");
            add("0");
        }});
        map.put("/intel/today/report", new ArrayList<String>() {{
            add("com.quavolix.calendar.todayreport.IntelTodayReportActivity");
            add("0");
            add("0");
        }});
        map.put("/login/account/intl/resetsendcode", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.user.login.intl.activity.IntlResetPwdSendActivity");
            add("0");
            add("0");
        }});
        // This is the bare parent of "/yunyu/babyWeekChanged/dayChanged", added earlier. As two
        // distinct keys, both survive in the map, each holding its own list.
        map.put("/yunyu/babyWeekChanged", new ArrayList<String>() {{
            add("com.oblatia.yunyu.weekchange.BabyWeekChangedActivity");
            add("0");
            add("0");
        }});
        map.put("/identify/mother_mode/set_period", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.main.identifynew.mother.IdentifyMotherSettingPart2Activity");
            add("0");
            add("0");
        }});
        map.put("/calendar/pregnancy_period_list", new ArrayList<String>() {{
            add("com.quavolix.calendar.activity.PregnancyPeriodListActivity");
            add("0");
            add("0");
        }});
        map.put("/identify/mate/success", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.main.identifynew.partner.MateMatchSuccessActivity");
            add("0");
            add("0");
        }});
        map.put("/record/ovulate", new ArrayList<String>() {{
            add("com.quavolix.calendar.ovulatepaper.OvulatePaperActivity");
            add("0");
            add("0");
        }});
        // "/message/setting" and the "/msg/..." keys share no matching logic. The first path
        // segment is just part of one opaque key string, so grouping by segment exists only in how
        // the strings look.
        map.put("/message/setting", new ArrayList<String>() {{
            add("com.oblatia.message.ui.msg.setting.MessageSettingActivity");
            add("0");
            add("0");
        }});
        map.put("/login/account/email", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.user.login.LoginAccountFoEmailActivity");
            add("0");
            add("0");
        }});
        map.put("/msg/chat/yimei", new ArrayList<String>() {{
            add("com.oblatia.message.ui.chat.cosmetology.YiMeiChatActivity");
            add("0");
            add("0");
        }});
        map.put("/login/account/intl/createpwd", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.user.login.intl.activity.IntlCreatePwdActivity");
            add("0");
            add("0");
        }});
        // This key reuses the class name already stored under "/user/info". A new list object is
        // created here rather than sharing the earlier one, which keeps the two entries
        // independent.
        map.put("/modeimmother", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.my.myprofile.MyProfileActivity");
            add("0");
            add("0");
        }});
        map.put("/tools/fmCount", new ArrayList<String>() {{
            add("com.oblatia.yunyu.tools.fetal_movement.taidong.TaiDongActivity");
            add("0");
            add("0");
        }});
        map.put("/user/nickname", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.user.NicknameActivity");
            add("0");
            add("0");
        }});
        map.put("/setting/about", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.set.about.AboutActivity");
            add("0");
            add("0");
        }});
        map.put("/community/dislike", new ArrayList<String>() {{
            add("com.oblatia.community.ui.dislike.CommunityDislikeActivity");
            add("0");
            add("0");
        }});
        map.put("/feeds/home", new ArrayList<String>() {{
            add("com.oblatia.community.ui.home.CommunityFeedsHomeActivity");
            add("0");
            add("0");
        }});
        map.put("/report/detail", new ArrayList<String>() {{
            add("com.oblatia.community.ui.dislike.report.ReportDetailActivity");
            add("0");
            add("0");
        }});
        map.put("/pay/analyze/detail", new ArrayList<String>() {{
            add("com.quavolix.calendar.periodreport.PayAnalyzeDetailActivity");
            add("0");
            add("0");
        }});
        map.put("/account/last_login", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.user.login.LastLoginActivity");
            add("0");
            add("0");
        }});
        map.put("/record/vip/analyze/ovulate", new ArrayList<String>() {{
            add("com.quavolix.calendar.ovulation_analyze.OvulationAnalyzeDetailActivity");
            add("0");
            add("0");
        }});
        map.put("/notify/community", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.set.notify_setting.NotifyCommunitySeetingActivity");
            add("0");
            add("0");
        }});
        map.put("/feedback", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.my.feedback.FeedBackActivity");
            add("0");
            add("0");
        }});
        map.put("/identify/mother_setting", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.main.identifynew.mother.IdentityMotherSettingActivity");
            add("0");
            add("0");
        }});
        map.put("/home/header_switch", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.homehead.HomeHeaderSwitchActivity");
            add("0");
            add("0");
        }});
        map.put("/community/tab", new ArrayList<String>() {{
            add("com.oblatia.message.ui.community.tab.CommunityTabActivity");
            add("0");
            add("0");
        }});
        map.put("/period/cycle/new/report", new ArrayList<String>() {{
            add("com.quavolix.calendar.periodreport.PeriodReportActivity");
            add("0");
            add("0");
        }});
        map.put("/yunyu/motherBabyWeekChanged/motherDayChanged", new ArrayList<String>() {{
            add("com.oblatia.yunyu.weekchange.GrowthArticleActivity");
            add("0");
            add("0");
        }});
        map.put("/security/setting", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.set.password.PasswodOFFONActivity");
            add("0");
            add("0");
        }});
        map.put("/mpn/recommendList", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.meiyouaccounts.search.QuavolixCategoryAccountActivity");
            add("0");
            add("0");
        }});
        map.put("/login/account/intl/resetpwd", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.user.login.intl.activity.IntlResetPwdActivity");
            add("0");
            add("0");
        }});
        map.put("/reduce/addfood_home", new ArrayList<String>() {{
            add("com.quavolix.calendar.reduce.addfood.activity.AddFoodHomeActivity");
            add("0");
            add("0");
        }});
        map.put("/app/language/change", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.set.currency.IntlLangSelectActivity");
            add("0");
            add("0");
        }});
        // "/intel/today/report", "/intel/today/report_v2" and "/intel/today/report_v3" each name
        // their own class. Adding another variant means another put with another exact key;
        // nothing derives one from another.
        map.put("/intel/today/report_v2", new ArrayList<String>() {{
            add("com.quavolix.calendar.todayreport.IntelTodayReportV2Activity");
            add("0");
            add("0");
        }});
        map.put("/feeds/block_dialog", new ArrayList<String>() {{
            add("com.oblatia.community.ui.personal.block.BlockDialogActivity");
            add("0");
            add("0");
        }});
        map.put("/login/account/intl/email/register", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.user.login.intl.activity.IntlEmailRegisterActivity");
            add("0");
            add("0");
        }});
        map.put("/intel/today/report_v3", new ArrayList<String>() {{
            add("com.quavolix.calendar.todayreport.IntelTodayReportV3Activity");
            add("0");
            add("0");
        }});
        map.put("/period/knowlege", new ArrayList<String>() {{
            add("com.quavolix.calendar.activity.knowledge.PeriodKnowlegeActivity");
            add("0");
            add("0");
        }});
        map.put("/user/privacy/policy", new ArrayList<String>() {{
            add("com.velmefen.seeyou.privacypolicy.PrivacyPolicyDialogActivity");
            add("0");
            add("0");
        }});
        map.put("/period/dislike", new ArrayList<String>() {{
            add("com.oblatia.period.base.dislike.DislikeActivity");
            add("0");
            add("0");
        }});
        map.put("/circles/follow_fans", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.friend.FollowActivity");
            add("0");
            add("0");
        }});
        // "/tools/more" uses the plural segment, while "/tool/message_home" and
        // "/tool/message/setting" use the singular. Under exact matching, "/tool/more" or
        // "/tools/message_home" would both miss.
        map.put("/tools/more", new ArrayList<String>() {{
            add("com.quavolix.calendar.activity.tool.PregnancyToolActivity");
            add("0");
            add("0");
        }});
        map.put("/identify/sybero", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.main.identifynew.IdentifySyberoSettingActivity");
            add("0");
            add("0");
        }});
        map.put("/mode/welcome", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.my.mode.ModeWelcomeActivity");
            add("0");
            add("0");
        }});
        map.put("/subscribe/detail", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.main.intl_subscribe.SubscribeDetailActivity");
            add("0");
            add("0");
        }});
        map.put("/push/setting", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.set.notify_setting.NotifySettingActivity");
            add("0");
            add("0");
        }});
        map.put("/tool/message_home", new ArrayList<String>() {{
            add("com.oblatia.message.ui.msg.tool.MsgToolActivity");
            add("0");
            add("0");
        }});
        map.put("/identify/mate/match", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.main.identifynew.partner.MateCodeMatchActivity");
            add("0");
            add("0");
        }});
        map.put("/feeds/communityMessage", new ArrayList<String>() {{
            add("com.oblatia.community.ui.message.CommunityMessageActivity");
            add("0");
            add("0");
        }});
        map.put("/news/topicDetail", new ArrayList<String>() {{
            add("com.oblatia.community.ui.subject.CommunitySubjectDetailActivity");
            add("0");
            add("0");
        }});
        map.put("/user/info/account", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.my.myprofile.MyAccountInfoActivity");
            add("0");
            add("0");
        }});
        map.put("/account/retrieve_list", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.user.retrieve.RetrieveActivity");
            add("0");
            add("0");
        }});
        map.put("/feeds/follow_and_fans", new ArrayList<String>() {{
            add("com.oblatia.community.ui.followandfans.FollowAndFansActivity");
            add("0");
            add("0");
        }});
        // "/intel/today/sybero_report_v3" is a separate key from "/intel/today/report_v3". They
        // differ only inside the last segment, yet they name different classes.
        map.put("/intel/today/sybero_report_v3", new ArrayList<String>() {{
            add("com.quavolix.calendar.todayreport.IntelSyberoReportV3Activity");
            add("0");
            add("0");
        }});
        map.put("/new/sync", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.user.SynchroActivity");
            add("0");
            add("0");
        }});
        map.put("/bind/phone", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.my.binding.BindingPhoneActivity");
            add("0");
            add("0");
        }});
        map.put("/dynamic/detail", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.dynamic.DynamicDetailActivity");
            add("0");
            add("0");
        }});
        map.put("/global/content_manager", new ArrayList<String>() {{
            add("com.oblatia.community.ui.contentmanager.ContentManagerActivity");
            add("0");
            add("0");
        }});
        map.put("/feeds/block_warn", new ArrayList<String>() {{
            add("com.oblatia.community.ui.personal.block.BlockWarnActivity");
            add("0");
            add("0");
        }});
        map.put("/period/cycle/report", new ArrayList<String>() {{
            add("com.quavolix.calendar.activity.periodcyclereport.PeriodCycleReportActivity");
            add("0");
            add("0");
        }});
        // "/circles/group/topicreply" and, further down, "/stories/group/topicreply" store the
        // same class name. This is another case of two paths sharing one target through two
        // separate lists.
        map.put("/circles/group/topicreply", new ArrayList<String>() {{
            add("com.oblatia.message.ui.community.reply.ReplyMsgDetailsActivity");
            add("0");
            add("0");
        }});
        map.put("/yunyu/motherPostpartumChange/day", new ArrayList<String>() {{
            add("com.oblatia.yunyu.weekchange.PostpartumChangeDetailActivity");
            add("0");
            add("0");
        }});
        map.put("/login/account/intl/emailcode", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.user.login.intl.activity.IntlEmailCodeActivity");
            add("0");
            add("0");
        }});
        map.put("/yunyu/motherBabyWeekChanged", new ArrayList<String>() {{
            add("com.oblatia.yunyu.weekchange.MotherBabyWeekChangedActivity");
            add("0");
            add("0");
        }});
        map.put("/summary/detail", new ArrayList<String>() {{
            add("com.quavolix.calendar.summary.activity.SummaryDetailActivity");
            add("0");
            add("0");
        }});
        map.put("/record/slimming/classify", new ArrayList<String>() {{
            add("com.quavolix.calendar.reduce.food.ReduceFoodHomeActivity");
            add("0");
            add("0");
        }});
        // "/setting" matches only that exact string. "/setting/about" and "/setting/mate_mode"
        // have entries of their own, and "/setting/" with a trailing slash is not a key at all, so
        // HashMap.get returns null for it.
        map.put("/setting", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.set.SetActivity");
            add("0");
            add("0");
        }});
        map.put("/login/account/intl/login", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.user.login.intl.activity.IntlLoginActivity");
            add("0");
            add("0");
        }});
        map.put("/pregnancy/baby/list", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.my.baby.PregnancyBabyListActivity");
            add("0");
            add("0");
        }});
        map.put("/tool/message/setting", new ArrayList<String>() {{
            add("com.oblatia.message.ui.msg.tool.MsgToolSettingActivity");
            add("0");
            add("0");
        }});
        map.put("/privacy/setting", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.set.secret.SecretActvity");
            add("0");
            add("0");
        }});
        map.put("/stories/group/topicreply", new ArrayList<String>() {{
            add("com.oblatia.message.ui.community.reply.ReplyMsgDetailsActivity");
            add("0");
            add("0");
        }});
        map.put("/setting/mate_mode", new ArrayList<String>() {{
            add("com.velmefen.seeyou.ui.activity.set.SwitchMateModeActivity");
            add("0");
            add("0");
        }});
        // Every key in this block is distinct, so no put overwrites an earlier one. If a later put
        // reused a key, HashMap would keep only the last list given for it.
        map.put("/news/detail", new ArrayList<String>() {{
            add("com.oblatia.community.ui.newsdetail.NewsDetailActivity");
            add("0");
            add("0");
        }});
    }

    /**
     * Returns the shared static table itself, not a copy. A caller that puts, removes or edits a
     * list through the result changes what every other reader of map sees. For a path that is not
     * a key, HashMap.get on the result returns null, so a caller must handle a missing route as
     * null rather than as an exception.
     */
    public HashMap<String, ArrayList<String>> getMap() {
        return map;
    }

}
