/*
 * Decides whether the home-page weight module may be shown and records its exposure for analytics,
 * all through one lazily created shared instance. shouldShowWeightModule runs its checks in order:
 * the top style from the calendar router, an optional float-list check, shouldHideModule,
 * exclusion by the mode and device-promotion modules, and then isShowToday. isShowToday combines
 * the age rule with the date of the last record. getTzModuleStyle reads an A/B test value only
 * under the normal top style. The two track methods register once-only, fully visible exposures
 * keyed by the fragment.
 */
package com.velmefen.seeyou.ui.activity.new_home.controller;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.AppContextHolder;
import analytics.exposure.ExposureListener;
import com.velmefen.seeyou.controller.PeriodHomeStatisticsController;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.banner.controller.DevicePromotionController;
import com.velmefen.seeyou.ui.homehead.floatlist.FloatListController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.util.AgeCalculator;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.quavolix.wukong.analytics.AnalyticsAgent;
import com.quavolix.wukong.analytics.entity.BiEntity;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;
import com.oblatia.framework.summer.ProtocolInterpreter;

import java.util.Calendar;

/**
 * 首页体重管理模块控制类
 * 
 * <p>负责首页体重管理模块的显示判断与曝光埋点</p>
 * 
 */
public class HomeWeightController {
    
    /**
     * 私有构造函数，防止外部实例化
     */
    private HomeWeightController() {
    }
    
    /**
     * 静态内部类，用于实现线程安全的单例模式
     */
    private static class InstanceHolder {
        /**
         * Created when getInstance first touches InstanceHolder, and class loading makes that
         * happen once.
         */
        private static HomeWeightController INSTANCE = new HomeWeightController();
    }
    
    /**
     * 获取业务管理类单例对象
     * 
     * @return 业务管理类单例对象
     */
    public static HomeWeightController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 埋点方法：曝光埋点
     * 
     * @param view 需要设置埋点的视图
     * @param fragment 当前 Fragment
     */
    public void trackExposure(View view, Fragment fragment) {
        if (view == null) return;
        // The key carries fragment.hashCode(), so a new fragment instance gets a key separate from
        // an earlier one.
        AnalyticsAgent.trackViewDeprecated(view, ExposureEntityBuilder.newBuilder()
                .setFragment(fragment)
                .setExposureKey("home_reduce_weight_exposure" + fragment.hashCode())
                .setOnlyOnce(true)
                .setCheckVisible(true)
                .setPriority(1)
                .setExposureRatio(1.0f)
                .setExposureListener(new ExposureListener() {
                    @Override
                    public boolean onInterpectExposure(String topic, BiEntity biEntity) {
                        return false;
                    }

                    @Override
                    public void onExposureCompelete(boolean isExposured, String topic, BiEntity biEntity) {
                        // The module is reported as shown to the home statistics controller
                        // whatever the value of isExposured.
                        PeriodHomeStatisticsController.getInstance().showModule(PeriodHomeStatisticsController.HomeModule.TYPE_HOME_WEIGHT_MANAGER);
                    }
                }).build());
    }

    public void trackExposureWithKey(View view, Fragment fragment, String key) {
        // Uses the same exposure settings as trackExposure, but the caller's key is appended, so
        // several views in one fragment are tracked apart. For example, hash 123 and key "a" give
        // home_reduce_weight_exposure123a. Completion reports nothing here.
        AnalyticsAgent.trackViewDeprecated(view, ExposureEntityBuilder.newBuilder()
                .setFragment(fragment)
                .setExposureKey("home_reduce_weight_exposure" + fragment.hashCode() + key)
                .setOnlyOnce(true)
                .setCheckVisible(true)
                .setPriority(1)
                .setExposureRatio(1.0f)
                .setExposureListener(new ExposureListener() {
                    @Override
                    public boolean onInterpectExposure(String topic, BiEntity biEntity) {
                        return false;
                    }

                    @Override
                    public void onExposureCompelete(boolean isExposured, String topic, BiEntity biEntity) {

                    }
                }).build());
    }

    public int getTzModuleStyle() {
       try {
           // The A/B test is consulted only when the identify model value equals the normal one;
           // any other value falls through to return 0.
           if (ProtocolInterpreter.getDefault()
                   .create(CalendarRouterMainStub.class).getIdentifyModelValue() ==
                   ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_NORMAL()){
               ABTestBean.ABTestAlias abTestAlias = ABTestManager2.getABTestAlias(AppContextHolder.getContext(), "tz_module_style");
               // The value is used only when the experiment status equals 2, and it defaults to 0
               // if the alias has no tz_module_style entry. A null alias or any other status
               // returns 0.
               if (abTestAlias != null && abTestAlias.getABTestExpStatus() == 2){
                   return  abTestAlias.getInt("tz_module_style",0);
               }
               return 0;
           }
       }catch (Exception e){
           // Any exception from the router or the A/B lookup is printed, and the method falls back
           // to 0.
           e.printStackTrace();
       }
        return 0;
    }
    
    /**
     * 当前固定返回 false
     * 
     * @return false
     */
    public boolean shouldHideModule() {
        return false;
    }
    
    /**
     * 检查首页模式模块与设备模块是否都正在显示（与体重模块互斥）
     * 
     * @return 两个模块都正在显示时返回 true，否则返回 false
     */
    public boolean isOtherModuleShowing() {
        // 检查其他模块控制器
        boolean modeModuleShowing = HomeModeController.Companion.getInstance().isModeAvailable();
        
        // Both modules must be showing to block the weight module. For example, mode available
        // with no device promotion returns false.
        return modeModuleShowing && DevicePromotionController.getInstance().isShowing();
    }
    
    /**
     * 检查用户年龄是否符合要求（不小于18岁）
     * 
     * @return 如果年龄不小于18岁或无法获取年龄返回 true，否则返回 false
     */
    public boolean isAgeEligible() {
        // Example: age 17 returns false, 18 or 30 returns true, and -1 returns true, while any
        // other negative value returns false.
        int userAge = AgeCalculator.getInstance().getUserAgeYears();
        // -1 表示无法获取年龄，默认允许显示
        return userAge >= 18 || userAge == -1;
    }
    
    /**
     * 检查今天是否应该显示体重管理模块
     * 
     * <p>检查以下条件：</p>
     * <ul>
     *   <li>年龄条件</li>
     *   <li>最后记录日期（与今天比较）</li>
     * </ul>
     * 
     * @return 如果应该显示返回 true，否则返回 false
     */
    public boolean isShowToday() {
        // Uses the current moment; only the day matters, because isShowOnDate compares by same
        // day.
        return isShowOnDate(Calendar.getInstance());
    }
    
    /**
     * 检查指定日期是否应该显示体重管理模块
     * 
     * <p>检查以下条件：</p>
     * <ul>
     *   <li>年龄条件</li>
     *   <li>最后记录日期（与指定日期比较）</li>
     * </ul>
     * 
     * @param calendar 要检查的日期
     * @return 如果应该显示返回 true，否则返回 false
     */
    public boolean isShowOnDate(Calendar calendar) {
        // 1. 检查年龄
        if (!isAgeEligible()) {
            return false;
        }
        
        // 2. 检查最后记录日期
        Calendar lastRecordDate = CalendarController2.getInstance()
                .getCurrentRecordManager().getLastRecordCalendar();
        // A null last record allows the module. A record made earlier on the checked day hides it,
        // while a record from the day before does not.
        if (lastRecordDate != null && 
            CalendarHelper.isSameDay(lastRecordDate, calendar)) {
            // 最后记录的日期和指定日期为同一天，今日不显示
            return false;
        }
        
        return true;
    }
    
    /**
     * 检查体重管理模块是否应该显示
     * 
     * <p>检查以下条件：</p>
     * <ul>
     *   <li>顶部样式检查</li>
     *   <li>可选的 FloatListController 检查</li>
     *   <li>shouldHideModule 检查</li>
     *   <li>其他模块互斥检查</li>
     *   <li>年龄和最后记录日期检查</li>
     * </ul>
     * 
     * @param checkFloatList 是否检查 FloatListController
     * @return 如果应该显示返回 true，否则返回 false
     */
    public boolean shouldShowWeightModule(boolean checkFloatList) {
        // 1.老顶部样式不展示
        if (ProtocolInterpreter.getDefault()
                .create(CalendarRouterMainStub.class).getIdentifyModelValue() !=
                ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_NORMAL()){
            // Any identify model other than the normal one stops here, before the other checks
            // run.
            return false;
        }

        // 2. FloatListController 检查（可选）
        if (checkFloatList && !FloatListController.getInstance().canShow()) {
            // When checkFloatList is false, FloatListController is never queried.
            return false;
        }

        // 3. shouldHideModule 检查
        if (!shouldHideModule()) {
            // Execution continues past here only when shouldHideModule returns true.
            return false;
        }

        // 4. 检查其他模块是否正在显示
        if (isOtherModuleShowing()) {
            // Blocked only when the mode module and the device-promotion module are both showing.
            return false;
        }



        // 5. 检查今天是否应该显示（年龄和最后记录日期）
        if (!isShowToday()) {
            // Final gate: the user must be age-eligible and must not have a record logged today.
            return false;
        }
        
        return true;
    }
}
