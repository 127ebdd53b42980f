/*
 * Builds and hands out the top banner view and its in-app message from banner JSON stored in
 * CalendarPrefs2, keyed by cycle mode and the isChange flag. Models are parsed once per key and
 * cached, and the current view keeps its model as its tag, which showBannerPush reads. As a
 * result, a type 2 or -1 push sends nothing until getBannerView has produced a view. Display
 * depends on the hand state, on A/B variables reloaded for mode 0, and on a 600 ms window that
 * reuses the last result.
 */
package com.quavolix.calendar.util;

import android.view.View;

import app.AppContextHolder;
import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.UserInfoHelper;
import com.quavolix.calendar.model.HomeHeadBannerModel;
import com.quavolix.calendar.procotol.MessageToCalendarImp;
import com.quavolix.calendar.view.calendar.HomeHeadBannerView;
import com.quavolix.crsdk.model.PushMsg;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.app.common.abtest.bean.ABTestPostBean;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.abtest.controller.ABTestController;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.event.HandModeChange;
import com.oblatia.period.base.util.UrlParamCodec;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/** 知晓球 管理类 */
public class HomeHeadBannerManager {
  public static HomeHeadBannerManager getInstance() {
    return Holder.instance;
  }

  /**
   * Registering here means the singleton receives HandModeChange events from its first use.
   */
  private HomeHeadBannerManager() {
    EventBus.getDefault().register(this);
    abTestRecorded = new HashMap<String, Boolean>();
  }

  /**
   * Set on the first full request and never cleared, so a banner without isChange is built at most
   * once per instance.
   */
  private boolean bannerRequested = false; // 记录 banerview 是否已经 初始化
  private HomeHeadBannerView bannerView; // 顶部知晓球页面（首页，消息推送）
  private HashMap<String, HomeHeadBannerModel> bannerModels = new HashMap<String, HomeHeadBannerModel>(); // 知晓球数据源
  private boolean pushSent = false; // 判断消息推送已经发送
  private boolean handledOnce = false; // 判断 hand 是否已经展示过一次
  /**
   * Starts at 0, so the first call always passes the 600 ms check.
   */
  private long lastRequestTime = 0; // 最后一次 请求 banner 时间 600毫秒内 不在进行请求

  private boolean handModeActive = false; // 判断 hand 已经被激活
  private boolean handModeTriggered = false; // 判断 hand 已经被触发

  // banner ab test
  private boolean topBannerEnabled = false; // 是否开启 首页小喇叭
  private boolean pushEnabled = false; // 是否开启m消息推送
  /**
   * Holds the first result recorded for each tab type.
   */
  private HashMap<String, Boolean> abTestRecorded; // ab test 记录 [当前 ab test 是否被记录过 , 是否展示 ab 测试 ]

  /**
   * 获取 白月光 hand 控件
   *
   * @param isChange 是否是 白月光大姨妈
   * @return null：获取失败，或者是已经展示过
   */
  public View getBannerView(boolean isChange) {
    // For example, a call at 1000 ms stores 1000. A call at 1400 is inside the window and reuses
    // the stored view; a call at 1700 runs the full path again.
    long currentTime = Calendar.getInstance().getTimeInMillis();
    int pregnancy_type =
        CalendarController2.getInstance().getCycleManager().getMode();
    // Inside the window, mode 0 still reloads the A/B variables, so a switched-off top banner
    // stays hidden. Other modes get the stored view, which may be null.
    if (currentTime - lastRequestTime < 600) {
      // 记录已初始化 用于消息推送和首页两个地方数据共用
      if (pregnancy_type == 0) {
        loadAbTestConfig(); // 更新 配置
        if (!topBannerEnabled) {
          return null;
        }
      }
      return bannerView;
    }

    // A change request bypasses both the enabled check and the once-only flag.
    if (!isChange && (!isBannerEnabled() || bannerRequested)) {
      bannerView = null;
      return null;
    }
    bannerRequested = true;
    lastRequestTime = currentTime;
    HomeHeadBannerModel model = loadBannerModel(isChange);
    // createBannerView also assigns bannerView, so the field holds the new view even when mode 0
    // then returns null.
    bannerView = createBannerView(model);
    if (model == null) {
      return null;
    }
    // 交前的时候
    if (pregnancy_type == 0) {
      loadAbTestConfig(); // 更新 配置
      if (!topBannerEnabled) {
        return null;
      }
      // The model is the view's tag, so showBannerPush later sees this uri with abTestNameBanner
      // set to click_banner.
      String uri = model.getUri();
      uri = appendAbTestParam(uri, "click_banner"); // 拼接 aliasName
      model.setUri(uri);
    }
    return bannerView;
  }

  /**
   * 获取 知晓球 展示状态
   *
   * @param isChange 是否是大姨妈 初始化知晓球
   * @return 1:有动画,2：有通知，但不能让汪汪队员动画(避免重复),3:无通知无动画
   */
  public int getBannerMode(boolean isChange) {
    int pregnancy_type =
        CalendarController2.getInstance().getCycleManager().getMode();
    // 只有白月光
    if (pregnancy_type != 2) {
      return 3;
    }

    // 白月光大姨妈有通知
    if (isChange) {
      return 2;
    }
    // 如果banner 被激活 并且 是没有下划过屏幕 手势就显示
    if (isBannerEnabled() && !handledOnce) {
      handledOnce = true;
      return 1;
    }
    return 3; // 没有通知，没有动画
  }

  /**
   * 记录 ab test 是否被触发
   *
   * @return true 已经 记录 并 触发 false ：不触发
   */
  public boolean recordAbTest(String tabType) {
    // Only the first call for each tab type can return true.
    if (abTestRecorded.containsKey(tabType)) {
        return false;
    }

    boolean showBanner = isBannerEnabled();
    abTestRecorded.put(tabType, showBanner);
    return showBanner;
  }

  /**
   * ab test 右侧小喇叭展示 、或是消息推送 post 数据
   *
   * @param uri uri
   */
  public void postAbTestExposure(final String uri) {
    // Runs on a background task. If the uri has a string abTestNameBanner parameter, it posts
    // action 2 for the home_feeds_top_banner experiment; otherwise nothing is posted.
    TaskGroupHelper.addTask(
        AppContextHolder.getContext(),
        new TaskGroupHelper.TaskCallback() {
          @Override
          public Object onExcute() {
            Object value = UrlParamCodec.getParam(uri, "abTestNameBanner");
            if (value == null || !(value instanceof String)) {
              return null;
            }
            String abTestNameBanner = (String) value;
            ABTestPostBean bean = new ABTestPostBean();
            bean.experiment =
                ABTestManager2.getAlias(AppContextHolder.getContext(), "home_feeds_top_banner");
            bean.action = 2;
            bean.name = abTestNameBanner;
            bean.value = "1";
            ABTestController.getInstance(AppContextHolder.getContext()).postABTestData(bean);
            return null;
          }

          @Override
          public void onFinish(Object result) {}
        });
  }

  /**
   * Works like postAbTestExposure but posts action 1.
   */
  public void postAbTestClick(final String uri) {
    TaskGroupHelper.addTask(
        AppContextHolder.getContext(),
        new TaskGroupHelper.TaskCallback() {
          @Override
          public Object onExcute() {
            Object object = UrlParamCodec.getParam(uri, "abTestNameBanner");
            if (object == null || !(object instanceof String)) {
              return null;
            }
            String abTestNameBanner = (String) object;
            ABTestPostBean bean = new ABTestPostBean();
            bean.experiment =
                ABTestManager2.getAlias(AppContextHolder.getContext(), "home_feeds_top_banner");
            bean.action = 1;
            bean.name = abTestNameBanner;
            bean.value = "1";
            ABTestController.getInstance(AppContextHolder.getContext()).postABTestData(bean);
            return null;
          }

          @Override
          public void onFinish(Object result) {}
        });
  }

  /**
   * 发送知晓球消息推送
   *
   * @param showType
   * @param force
   */
  public void showBannerPush(int showType, boolean force) {
    String pushTitle = "";
    String pushDescription = "";
    String iconUrl = "";
    String uri = "";
    String jumpTips = "";
    String template_id = "";
    int pregnancy_type = CalendarController2.getInstance().getCycleManager().getMode();
    // pushSent is set before the content is checked, so a call that sends nothing still blocks
    // later unforced calls. force bypasses both checks.
    if ((isBannerEnabled() && !pushSent) || force) {
      pushSent = true;
      switch (showType) {
        // Type 0, and any type without a case, leaves pushTitle empty, so no message is posted.
        case 0:
          break;
        case 1:
          PushMsg pushMsg = ViewUtil.getSyberoBannerMsg();
          pushTitle = pushMsg.title;
          pushDescription = pushMsg.content;
          iconUrl = pushMsg.pic_url;
          uri = pushMsg.scheme_uri;
          jumpTips = pushMsg.desc;
          template_id = pushMsg.sn;
          break;
        case 2:
        case -1:
          HomeHeadBannerModel headBannerModel = (HomeHeadBannerModel) getBannerModelFromView();
          if (headBannerModel == null) {
            return;
          }
          boolean isJQWatchDog = false;
            // ab test
          if(pregnancy_type == 0){
            // In mode 0, the push_message variable from the last loadAbTestConfig run overrides
            // the model's push status; it is not reloaded here.
            headBannerModel.setPushStatus(pushEnabled); // push 接口修改状态
            isJQWatchDog = pushEnabled;
            if(!isJQWatchDog){
              return;
            }
          }else if(showType == -1){ // 不下发汪汪队 点击事件
              return;
          }
          if (headBannerModel.isPushStatus()) {
            pushTitle = headBannerModel.getPushTitle();
            pushDescription = headBannerModel.getPushDescribe();
            iconUrl = headBannerModel.getImgUrl();
            uri = headBannerModel.getUri();
            jumpTips = DynamicLangController.getPluginString( R.string.calendar_HomeHeadBannerViewUtil_string_1);
          }
            if(isJQWatchDog){ // 交前 消息点击拼接 ab test 参数
              uri = appendAbTestParam(uri, "click_message"); // 拼接 aliasName
            }
          break;
      }
    } else {
      return;
    }

    // Only a non-empty title produces a message.
    if (StringUtils.isNotEmpty(pushTitle)) {
      ProtocolInterpreter.getDefault()
          .create(MessageToCalendarImp.class)
          .addXiaoYouZiMsg(
              pushTitle, pushDescription, iconUrl, uri, jumpTips, template_id);
    }
  }

  /** 激活 hand */
  public void enableHandMode() {
    handModeActive = true;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onHandModeChange(HandModeChange handModeChange) {
    // Only deactivates hand mode; handModeTriggered keeps its value.
    handModeActive = false;
  }

  /** 标示 hand 已经 显示 或 执行 */
  public void markHandModeShown() {
    // Marking counts only while hand mode is active, and nothing in this class clears it
    // afterwards.
    if (handModeActive) {
      handModeTriggered = true;
    }
  }

  // 点击 知晓球链接拼接 abTest
  private String appendAbTestParam(String uri, String aliasKey) {
    Map<String, Object> params = new HashMap<>();
    params.put("abTestNameBanner", aliasKey);
    return UrlParamCodec.appendParams(uri, params);
  }

  private HomeHeadBannerView createBannerView(HomeHeadBannerModel model) {
    bannerView = null;
    if (model != null) {
      bannerView = new HomeHeadBannerView(AppContextHolder.getContext());
      bannerView.setData(model);
      bannerView.setTag(model);
    }
    return bannerView;
  }

  /**
   * Returns the cached model for the key, or parses one from the stored JSON. Parsing requires
   * status to be true and data to hold a string under the key.
   */
  private HomeHeadBannerModel loadBannerModel(boolean isChange) {
    try {
      String uniqueKey = buildBannerKey(isChange);
      HomeHeadBannerModel model = bannerModels.get(uniqueKey);
      if (model == null) {
        String bannersData = CalendarPrefs2.getInstance().getChangeJqByFeedback();
        JSONObject json = new JSONObject(bannersData);
        if (!json.optBoolean("status", false)) {
          return null;
        }

        bannersData = json.getJSONObject("data").getString(uniqueKey);
        HomeHeadBannerModel newModel = new HomeHeadBannerModel();
        newModel.setData(bannersData);
        // Change models get setNewUse(false) and register models get true.
        newModel.setNewUse(!isChange);
        bannerModels.put(uniqueKey, newModel);
        return newModel;
      }
      return model;
    } catch (Exception ex) {
      // Empty or malformed JSON, or a missing key, returns null without caching anything, so the
      // next call tries again.
      ex.printStackTrace();
    }
    return null;
  }

  private static class Holder {
    static HomeHeadBannerManager instance = new HomeHeadBannerManager();
  }

  /**
   * 按 key 获取 知晓球数据
   *
   * <p>根据是否注册大姨妈，生成 key，获取知晓球数据： jq_register by_register jq_change by_change
   */
  private String buildBannerKey(boolean isChange) {
    int pregnancy_type =
        CalendarController2.getInstance().getCycleManager().getMode();
    String keyPrefix = "";
        if (pregnancy_type == 0) {
            keyPrefix = "jq_";
        } else if (pregnancy_type == 2) {
            keyPrefix = "by_";
        }

    if (StringUtils.isNull(keyPrefix)) {
      return "";
    }

    // For example, mode 0 with isChange gives jq_change and mode 2 without it gives by_register;
    // other modes return "" earlier.
    return isChange ? keyPrefix + "change" : keyPrefix + "register";
  }

  // 获取当前知晓球数据 model
  private HomeHeadBannerModel getBannerModelFromView() {
    if (bannerView != null) {
      Object object = bannerView.getTag();
      if (object != null) {
        return (HomeHeadBannerModel) object;
      }
    }

    return null;
  }

  // 判断 hand 是否被激活、并触发
  private boolean isBannerEnabled() {
    // 虚拟用户需要 hand 被激活并且已触发
        if (UserInfoHelper.getInstance().isVirtualUser(AppContextHolder.getContext())){
            // Virtual users need hand mode both activated and marked shown; other users need
            // activation only.
            return handModeActive && handModeTriggered;
        }

    return handModeActive;
  }

  // 加载abTest 配置
  private void loadAbTestConfig() {
    try {
      ABTestBean.ABTestAlias aliasBean =
          ABTestManager2.getAlias(AppContextHolder.getContext(), "home_feeds_top_banner");
      if (aliasBean != null) {
        // If the alias is null, both flags keep their previous values. A missing or non-boolean
        // var throws into the catch, possibly after topBannerEnabled has already changed.
        topBannerEnabled = (boolean) aliasBean.getVars().get("top_display_banner");
        pushEnabled = (boolean) aliasBean.getVars().get("push_message");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
