/*
 * Turns a successful home-page network response into the ordered list of cards the home screen
 * shows. The constructor passes the result to the base event and then calls loadCards. loadCards
 * reads the data string as a JSON object, parses each known key into its card model and appends it
 * to the shared cards list. Some cards depend on an A/B or identity-mode check, feature switches,
 * the cycle mode or the mate account state. It then posts a parsed notification, sorts by getSort,
 * appends trailing cards, removes tool cards that should be hidden and hands the final list to
 * TodayBannerManager.
 */
package com.velmefen.seeyou.ui.activity.period.event;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.model.SortableModel;
import com.velmefen.seeyou.ui.activity.new_home.controller.HomeHeadChartController;
import com.velmefen.seeyou.ui.activity.new_home.controller.HomeWeightController;
import com.velmefen.seeyou.ui.activity.new_home.helper.wenzhen.viewmodel.DiagnosisHomeCardModel;
import com.velmefen.seeyou.ui.activity.period.manager.InviteActivityHelper;
import com.velmefen.seeyou.ui.activity.period.manager.TodayBannerManager;
import com.velmefen.seeyou.ui.activity.period.model.ArticleOneModel;
import com.velmefen.seeyou.ui.activity.period.model.ArticleTwoModel;
import com.velmefen.seeyou.ui.activity.period.model.BaseHomeToolsModel;
import com.velmefen.seeyou.ui.activity.period.model.GeneralToolsHomeCardModel;
import com.velmefen.seeyou.ui.activity.period.model.HomeChartMenstrualModel;
import com.velmefen.seeyou.ui.activity.period.model.HomeChartModel;
import com.velmefen.seeyou.ui.activity.period.model.HomeHeadModel;
import com.velmefen.seeyou.ui.activity.period.model.HomeHeadV2Model;
import com.velmefen.seeyou.ui.activity.period.model.HomeHeadV3Model;
import com.velmefen.seeyou.ui.activity.period.model.HomeIntlInviteActivityData;
import com.velmefen.seeyou.ui.activity.period.model.HomeIntlKnowledgeCardData;
import com.velmefen.seeyou.ui.activity.period.model.HomeIntlMateClockInBannerData;
import com.velmefen.seeyou.ui.activity.period.model.HomeIntlPremiumCardData;
import com.velmefen.seeyou.ui.activity.period.model.HomeIntlTodayForecastData;
import com.velmefen.seeyou.ui.activity.period.model.HomeNorteVelModel;
import com.velmefen.seeyou.ui.activity.period.model.HomeOnePicBannerModel;
import com.velmefen.seeyou.ui.activity.period.model.HomeWeightReduceModel;
import com.velmefen.seeyou.ui.activity.period.model.PostpartumChangeCardModel;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.util_seeyou.FeatureSwitchCache;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.todayreport.sybero_report.model.IntlSyberoReportEfficacyModel;
import com.quavolix.mate.MateManager;
import com.quavolix.mate.SkinThemeManager;
import com.quavolix.utils.HomeToolsSwitchManager;
import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.period.base.event.BaseNetEvent;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import app.account.mate.AccountMateManager;
import app.AppContextHolder;
import events.HomeCardsParsedEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class HomeCardsEvent extends BaseNetEvent{

    /**
     * Filled only by loadCards, which appends without clearing, so each call adds to whatever the
     * list already holds.
     */
    public List<SortableModel> cards = new ArrayList<>();

    String sourceTag;

    /**
     * Set by loadCards; it is the empty string when the two-argument constructor is used.
     */
    String cacheKey;

    private boolean ready;

    /**
     * Compared against BaseHomeToolsModel.module by isChartToolHidden and isWeightManageHidden to
     * pick which extra hide rule applies.
     */
    public static final String CHART_MODULE = "chart";
    public static final String WEIGHT_MANAGE_MODULE = "weight_manage";

    /**
     * Delegates to HomeToolsSwitchManager with the module, the identify-mode value, the value from
     * getCurrentUserId and the server's is_show flag as the default.
     */
    private boolean isModuleVisible(String module, int identifyModelValue, boolean isShow) {
        return HomeToolsSwitchManager.getInstance().getSwitch(module, identifyModelValue, getCurrentUserId(), isShow);
    }

    /**
     * Returns UserController.getLatestTimestamp for the app context, and that value is what
     * isModuleVisible passes as the user argument.
     */
    private long getCurrentUserId() {
        return UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
    }

    /**
     * Chooses between the V3 and V2 top banner in loadCards. It returns true in identify mode
     * (value 2) or in a development build on the test environment. Otherwise it returns true only
     * if the "jrmb_rqqh" experiment exists with status 2 and its show_rqqh parameter is 2. An
     * exception from the A/B lookup yields false, but isIdentifyModeOn runs outside that try.
     */
    public static boolean isRqqhTestEnabled() {
        // 如果当前是身份验证模式,强制执行这个策略
        if (isIdentifyModeOn()) {
            return true;
        }
        else {
            if(ConfigManager.getInstance(AppContextHolder.getContext()).isDevelopMode() && ConfigManager.getInstance(AppContextHolder.getContext()).isTestEnv()) {
                return true;
            }
        }
        // 反之执行A/B逻辑
        try {
            ABTestBean.ABTestAlias abTest = ABTestManager2.getABTestAlias(AppContextHolder.getContext(), "jrmb_rqqh");
            if (abTest != null) {
                int expStatus = abTest.getABTestExpStatus();
                if (expStatus == 2 && abTest.getInt("show_rqqh", 0) == 2) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 当前是否身份验证模式打开
     */
    private static boolean isIdentifyModeOn() {
        // Only the value 2 counts as on, and filterVisibleCards reads the same value to pass it to
        // the switch manager.
        int identifyModelValue = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue();
        return identifyModelValue == 2;
    }

    /**
     * Always returns false, so the feature check in isChartToolHidden never hides a card.
     */
    public static boolean isDisabledFeature() {
        return false;
    }

    /**
     * Returns false for a null model, so the card stays visible. A chart-module card is hidden
     * when HomeHeadChartController reports a period today. Cards from other modules, and any
     * exception, also give false, which keeps the card.
     */
    public static boolean isChartToolHidden(BaseHomeToolsModel baseModel, boolean... isSkipFeatureCheck) {
        if (baseModel == null) return false;
        try {
            // The varargs flag is optional: a call with no extra argument gives length 0 and does
            // not skip, while (model, true) skips the isDisabledFeature check.
            boolean skipFeatureCheck = isSkipFeatureCheck != null && isSkipFeatureCheck.length > 0 && isSkipFeatureCheck[0];
            if (!skipFeatureCheck && isDisabledFeature()) {
                return true;
            }

            if (CHART_MODULE.equals(baseModel.module)) {
                return HomeHeadChartController.getInstance().isTodayPeriod();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Hides the weight-manage card when HomeWeightController says not to show it today. Unlike
     * isChartToolHidden there is no null guard, so a null model throws inside the try and ends up
     * as false (visible).
     */
    public static boolean isWeightManageHidden(BaseHomeToolsModel baseModel) {
        try {
            if (WEIGHT_MANAGE_MODULE.equals(baseModel.module)) {
                return !HomeWeightController.getInstance().isShowToday();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null when fastjson throws, and loadCards then skips the card instead of failing the
     * whole response.
     */
    private DiagnosisHomeCardModel parseDiagnosisCard(@NotNull String str) {
        DiagnosisHomeCardModel diagnosisHomeCardModel = null;
        try {
            diagnosisHomeCardModel = JSON.parseObject(str, DiagnosisHomeCardModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return diagnosisHomeCardModel;
    }

    private GeneralToolsHomeCardModel parseGeneralToolsCard(@NotNull String str) {
        GeneralToolsHomeCardModel generalToolsHomeCardModel = null;
        try {
            generalToolsHomeCardModel = JSON.parseObject(str, GeneralToolsHomeCardModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return generalToolsHomeCardModel;
    }

    private HomeOnePicBannerModel parseOnePicBanner(String str) {
        HomeOnePicBannerModel model = null;
        try {
            model = JSON.parseObject(str, HomeOnePicBannerModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 对首页卡片进行排序
     */
    private void sortCards() {
        // Sorts ascending by getSort. Collections.sort is stable, so cards with equal sort values
        // keep the order loadCards added them. For example, sorts 3, 1, 3 become 1, 3, 3, with the
        // two 3s in their original order.
        Collections.sort(cards, new Comparator<SortableModel>() {
            public int compare(SortableModel o1, SortableModel o2) {
                return o1.getSort() < o2.getSort() ? -1 : (o1.getSort() == o2.getSort() ? 0 : 1);
            }
        });
    }

    /**
     * 过滤不展示的卡片
     */
    public void filterVisibleCards(List<SortableModel> listData0) {
        // Null or empty input is a no-op. Only BaseHomeToolsModel entries are checked, and every
        // other card type is always kept.
        if (listData0 == null || listData0.isEmpty()) return;
        // Fetched once before the loop and passed to each isModuleVisible call.
        int identifyModelValue = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue();
        // 先过滤掉不显示的
        for (Iterator<SortableModel> iterator = listData0.iterator(); iterator.hasNext(); ) {
            SortableModel cardModel = iterator.next();
            if (cardModel instanceof BaseHomeToolsModel) {
                BaseHomeToolsModel toolsModel = (BaseHomeToolsModel) cardModel;
                // A locked tool uses the server's is_show as it is and bypasses the switch
                // manager, but it is still subject to the chart and weight hide rules.
                if (toolsModel.is_lock) {
                    if (toolsModel.is_show && !isWeightManageHidden(toolsModel) && !isChartToolHidden(toolsModel)) {
                        continue;
                    }
                    iterator.remove();
                    continue;
                }
                boolean isShow = toolsModel.is_show;
                // An unlocked tool's visibility comes from HomeToolsSwitchManager, with is_show
                // only as the default, combined with the same two hide rules.
                if (isModuleVisible(toolsModel.module, identifyModelValue, isShow) && !isWeightManageHidden(toolsModel) && !isChartToolHidden(toolsModel)) {
                    continue;
                }
                iterator.remove();
            }
        }
    }

    public String getSourceTag() {
        return sourceTag;
    }

    /**
     * Same as the three-argument constructor with an empty cache key.
     */
    public HomeCardsEvent(HttpResult result, long requestTime) {
        super(result, requestTime);
        loadCards(result, "", requestTime);
    }

    public HomeCardsEvent(HttpResult result, String cacheKey, long requestTime) {
        super(result, requestTime);
        loadCards(result, cacheKey, requestTime);
    }

    /**
     * Does nothing unless the base event marked the result as successful. An exception not caught
     * by an inner try, such as non-object JSON here, skips every later step, including sorting,
     * filtering and the TodayBannerManager update, and leaves only the cards added so far.
     */
    public void loadCards(HttpResult result, String cacheKey, long requestTime) {
        this.cacheKey = cacheKey;
        try {
            if (isSuccess) {

                JSONObject jsonObject = new JSONObject(dataString);
                // optString returns the empty string for a missing key, so each
                // StringUtils.isNotEmpty check below skips cards that are absent from the
                // response.
                String weightManage = jsonObject.optString("weight_manage");
                String header_jq = jsonObject.optString("top_jq");
                String headerV3 = jsonObject.optString("jq_top_banner");
                String newKnowledgeCard = jsonObject.optString("new_konwledge_feeds");
                String diagnose = jsonObject.optString("diagnose");
                String todayReportT = jsonObject.optString("chart");
                String onePicBanner = jsonObject.optString("one_pic_banner");
                String generalToolsHomeCardStr = jsonObject.optString("general_tools_bar");
                String chartPregnancyStr = jsonObject.optString("new_chart_pregancy_rates");
                String chartMenstrualStr = jsonObject.optString("new_chart_menstrual");
                String todayForecastStr = jsonObject.optString("today_forecast");
                String articleOneStr = jsonObject.optString("article_one");
                String articleTwoStr = jsonObject.optString("article_two");
                String knowledgeStr = jsonObject.optString("knowledge");
                String postNatalStr = jsonObject.optString("postpartum_change");
                String inviteActivityStr = jsonObject.optString("invite_activity");
                String mateClockInActivityStr = jsonObject.optString("mate_activity");

                // 解析知识卡片数据
                if (StringUtils.isNotEmpty(knowledgeStr)) {
                    try {
                        HomeIntlKnowledgeCardData knowledgeCardData = JSON.parseObject(knowledgeStr, HomeIntlKnowledgeCardData.class);
                        if (knowledgeCardData != null) {
                            cards.add(knowledgeCardData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                
                // 解析产后变化卡片数据
                if (StringUtils.isNotEmpty(postNatalStr)) {
                    try {
                        PostpartumChangeCardModel postpartumData = JSON.parseObject(postNatalStr, PostpartumChangeCardModel.class);
                        // The postpartum card is added only when its nested data payload is
                        // present, not merely when the object parses.
                        if (postpartumData != null && postpartumData.getData() != null) {
                            cards.add(postpartumData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The createJson factories return null for unusable input, and those cards are
                // skipped.
                if (StringUtils.isNotEmpty(todayReportT)) {
                    HomeChartModel homeChartModel = HomeChartModel.createJson(todayReportT);
                    if (homeChartModel != null) {
                        cards.add(homeChartModel);
                    }
                }

                if (StringUtils.isNotEmpty(weightManage)) {
                    HomeWeightReduceModel homeWeightReduceModel = HomeWeightReduceModel.createJson(weightManage);
                    if (homeWeightReduceModel != null) {
                        cards.add(homeWeightReduceModel);
                    }
                }

                if (StringUtils.isNotEmpty(diagnose)) {
                    DiagnosisHomeCardModel diagnosisHomeCardModel = parseDiagnosisCard(diagnose);
                    if (diagnosisHomeCardModel != null) {
                        cards.add(diagnosisHomeCardModel);
                    }
                }

                // 通用工具解析
                if (StringUtils.isNotEmpty(generalToolsHomeCardStr)) {
                    GeneralToolsHomeCardModel generalToolsHomeCardModel = parseGeneralToolsCard(generalToolsHomeCardStr);
                    if (generalToolsHomeCardModel != null) {
                        cards.add(generalToolsHomeCardModel);
                    }
                }

                if (StringUtils.isNotEmpty(header_jq)) {
                    HomeHeadModel homeHeadModel = HomeHeadModel.createJson(header_jq);
                    if (homeHeadModel != null) {
                        cards.add(homeHeadModel);
                    }
                }

                // 新首图
                if (StringUtils.isNotEmpty(onePicBanner)) {
                    HomeOnePicBannerModel onePicBannerModel = parseOnePicBanner(onePicBanner);
                    if (onePicBannerModel != null) {
                        cards.add(onePicBannerModel);
                    }
                }

                // 顶部大卡片（Header）
                if (isRqqhTestEnabled()) {
                    if (StringUtils.isNotEmpty(headerV3)) {
                        HomeHeadV3Model headerV3Model = HomeHeadV3Model.createJson(headerV3);
                        HashMap<String, String> map = new HashMap<>();
                        if (headerV3Model != null) {
                            try {
                                // The substring test avoids reparsing the banner when it cannot
                                // contain a data object. The inner try only guards the efficacy
                                // extraction, so a failure there still adds the V3 card with an
                                // empty map.
                                if (headerV3.contains("data")) {
                                    JSONObject jsonData = new JSONObject(headerV3).optJSONObject("data");
                                    if (jsonData != null && jsonData.has("efficacy")) {
                                        IntlSyberoReportEfficacyModel intlSyberoReportEfficacyModel = JSON.parseObject(jsonData.optString("efficacy"), IntlSyberoReportEfficacyModel.class);
                                        if (intlSyberoReportEfficacyModel != null) {
                                            String content = StringUtils.isEmpty(intlSyberoReportEfficacyModel.getEfficacy_content()) ? "" : intlSyberoReportEfficacyModel.getEfficacy_content();
                                            // The efficacy text is stored under the key "1" ("" +
                                            // 1). A missing or empty efficacy_content is stored as
                                            // the empty string, so the key exists whenever the
                                            // efficacy model parsed.
                                            map.put("" + 1, content);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (headerV3Model != null) {
                            // The map is set even when it is empty, so the V3 model always
                            // receives a non-null map.
                            headerV3Model.setOtherDataInfo(map);
                            cards.add(headerV3Model);
                        }
                    }
                } else {
                    // 顶部大卡片（Header）旧版样式
                    if (StringUtils.isNotEmpty(headerV3)) {
                        HomeHeadV2Model homeHeadModelV2 = HomeHeadV2Model.createJson(headerV3);
                        if (homeHeadModelV2 != null) {
                            cards.add(homeHeadModelV2);
                        }
                    }
                }

                if (StringUtils.isNotEmpty(chartPregnancyStr)) {
                    HomeNorteVelModel homeNorteVelModel = HomeNorteVelModel.createJson(chartPregnancyStr);
                    if (homeNorteVelModel != null) {
                        cards.add(homeNorteVelModel);
                    }
                }

                // When FeatureSwitchCache.isLegacyEnabled() is true, the menstrual chart, article
                // one and article two cards are all skipped.
                boolean disabledFeature = FeatureSwitchCache.isLegacyEnabled();
                if (StringUtils.isNotEmpty(chartMenstrualStr) && !disabledFeature) {
                    HomeChartMenstrualModel chartMenstrualModel = HomeChartMenstrualModel.createJson(chartMenstrualStr);
                    if (chartMenstrualModel != null) {
                        cards.add(chartMenstrualModel);
                    }
                }

                if (StringUtils.isNotEmpty(articleOneStr) && !disabledFeature) {
                    ArticleOneModel articleOneModel = ArticleOneModel.createJson(articleOneStr);
                    if (articleOneModel != null) {
                        cards.add(articleOneModel);
                    }
                }

                if (StringUtils.isNotEmpty(articleTwoStr) && !disabledFeature) {
                    ArticleTwoModel articleTwoModel = ArticleTwoModel.createJson(articleTwoStr);
                    if (articleTwoModel != null) {
                        cards.add(articleTwoModel);
                    }
                }

                // The forecast card is parsed only in cycle modes 0 or 2, and the parse result is
                // added without a null check.
                int hopeBabyStatus = CalendarController2.getInstance().getCycleManager().getMode();
                if (StringUtils.isNotEmpty(todayForecastStr) && (hopeBabyStatus == 0 || hopeBabyStatus == 2)) {
                    HomeIntlTodayForecastData homeIntlTodayForecastData = JSON.parseObject(todayForecastStr, HomeIntlTodayForecastData.class);
                    cards.add(homeIntlTodayForecastData);
                }

                // 解析邀请有礼活动数据
                if (StringUtils.isNotEmpty(inviteActivityStr)) {
                    // The card is listed only when isIs_show is true, but InviteActivityHelper is
                    // notified for every parsed invite object, including hidden ones. This parse
                    // has no inner try, so a failure here falls through to the outer catch.
                    HomeIntlInviteActivityData inviteActivityData = JSON.parseObject(inviteActivityStr, HomeIntlInviteActivityData.class);
                    if (inviteActivityData != null) {
                        if (inviteActivityData.isIs_show()) {
                            cards.add(inviteActivityData);
                        }
                        InviteActivityHelper.INSTANCE.onInviteActivityReceived(inviteActivityData);
                    }
                }

                // The theme comes from the uri field whenever the object parses. In mate mode the
                // theme is disabled and the card is shown. With mate data but not in mate mode, no
                // card is added and only a master follows is_show. With neither, a show count
                // above 3 follows is_show with no card, while 3 or fewer disables the theme and
                // shows the card. A missing or unparseable object disables the theme.
                if(StringUtils.isNotEmpty(mateClockInActivityStr)){
                    HomeIntlMateClockInBannerData mateClockInBannerData = JSON.parseObject(mateClockInActivityStr, HomeIntlMateClockInBannerData.class);
                    if(mateClockInBannerData != null){
                        //主题色
                        String themeColor = mateClockInBannerData.uri;
                        //刷新当前主题色
                        SkinThemeManager.INSTANCE.setCurrentTheme(themeColor);
                        if(AccountMateManager.getInstance().isInMateMode2()){
                            // 不使用主题色, 但显示卡片
                            SkinThemeManager.INSTANCE.setEnabled(false);
                            cards.add(mateClockInBannerData);
                        }else if(AccountMateManager.getInstance().hasMateData2()){
                            // 只有 isMateMaster2 且开关打开时才启用主题色, 不显示卡片
                            if(AccountMateManager.getInstance().isMateMaster2()){
                                SkinThemeManager.INSTANCE.setEnabled(mateClockInBannerData.is_show);
                            }else{
                                SkinThemeManager.INSTANCE.setEnabled(false);
                            }
                        }else {
                            if(MateManager.getInstance().getShowCount() > 3){
                                // 按开关启用主题色, 不显示卡片
                                SkinThemeManager.INSTANCE.setEnabled(mateClockInBannerData.is_show);
                            }else {
                                SkinThemeManager.INSTANCE.setEnabled(false);
                                cards.add(mateClockInBannerData);
                            }
                        }

                    }else{
                        SkinThemeManager.INSTANCE.setEnabled(false);
                    }
                }else{
                    SkinThemeManager.INSTANCE.setEnabled(false);
                }

                // Posted before sorting, the trailing cards and filtering, so subscribers get the
                // notification while cards is not yet final. The event carries no reference to the
                // list.
                EventBus.getDefault().post(new HomeCardsParsedEvent());

                // 排序
                sortCards();

                // The empty Premium card is appended after sorting, so it follows the sorted cards
                // whatever its own sort value is.
                if(!FeatureSwitchCache.isLegacyEnabled()){
                    // 加一条空的Premium卡片
                    HomeIntlPremiumCardData homeIntlPremiumCardData = new HomeIntlPremiumCardData(false, null, null);
                    cards.add(homeIntlPremiumCardData);
                }

                if(!FeatureSwitchCache.isEnabled()){
                    // This placeholder, with sort 100000 and item type -101, is added when
                    // FeatureSwitchCache.isEnabled() is false. Because it is appended after
                    // sorting, it is placed last. It is not a BaseHomeToolsModel, so
                    // filterVisibleCards keeps it.
                    cards.add(new SortableModel() {
                        @Override
                        public int getSort() {
                            return 100000;
                        }

                        @Override
                        public int getItemType() {
                            return -101;
                        }
                    });
                }

                // Filtering runs after sorting, and iterator removal keeps the order of the
                // remaining cards. The cast that follows relies on cards still being the ArrayList
                // its initializer creates.
                filterVisibleCards(cards);
                // 首页展示的数据已经确定了
                TodayBannerManager.INSTANCE.updateCards((ArrayList<SortableModel>) cards);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ready flag is never touched by parsing; it is only set and read through these accessors.
     */
    public boolean getReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * sourceTag is likewise only set and read by callers; parsing never assigns it.
     */
    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }
}
