/*
 * Takes a located position and spreads it through the app, and asks for location permission.
 * saveLocation runs on a background task: it stores the coordinates, the fix time and the city
 * fields, sets the shared location flag, and reports non-zero coordinates. Unless the city is
 * already matched, it matches the city name against the cached city list, which posts a
 * CityMatchedEvent, and then updates the saved weather location of both weather modes.
 * requestLocation records the permission status under GPSStatus. When permission is missing, it
 * starts a location and weather request and, after privacy agreement, shows a permission dialog
 * once the caller is the top foreground activity. The controller is a lazily built singleton whose
 * only field is that instance.
 */
package com.velmefen.seeyou.ui.activity.new_home.controller;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import app.AppContextHolder;
import app.model2.TextHolder;
import callback.ResultCallback;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.my.myprofile.city.CityController;
import com.velmefen.seeyou.ui.activity.my.myprofile.city.MyCityModel;
import com.velmefen.seeyou.ui.activity.new_home.helper.CalendarIdentityHelper;
import com.velmefen.seeyou.ui.application.ApplicationController;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.calendar.activity.lactation.DelayedTask;
import com.quavolix.crsdk.CRSDK;
import com.quavolix.crsdk.model.LocationInfo;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.home.weather.WeatherHeadController;
import com.oblatia.home.weather.model.WeatherLocationModel;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import event.CityMatchedEvent;

import org.greenrobot.eventbus.EventBus;

public class GpsLocationController extends SeeyouController {
    private GpsLocationController() {
    }

    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private volatile static GpsLocationController instance;


    /**
     * Runs on the frame-opt pool, not on the caller's thread. The callback gets null from the
     * finally block, so it is called once whether or not a step threw. A true matchedCity skips
     * both the city match and the weather refresh.
     */
    private void saveLocation(final TextHolder address, final double longitude,
                              final double latitude, final String province, final String cityName,
                              final String amapCity, final String amapCityCode, final String district, final String street, final int locationType, final boolean matchedCity, final ResultCallback callback) {
        TaskManager.getInstance().submitRunnable("frame-opt", new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = AppContextHolder.getContext();
                    DataSaverPrefs aPrefs = DataSaverPrefs.getInstance(context);
                    // A coordinate of exactly 0 counts as no value and keeps the stored one; e.g.
                    // longitude 0 with latitude 31.2 updates only the latitude.
                    if (longitude != 0) {
                        aPrefs.setLongitude(String.valueOf(longitude));
                    }
                    if (latitude != 0) {
                        aPrefs.setLatitude(String.valueOf(latitude));
                    }
                    try {
                        // The fix time is stored as local-time text; a failure here is printed and
                        // the remaining steps still run.
                        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Calendar cal = (Calendar) Calendar.getInstance().clone();
                        cal.setTimeInMillis(System.currentTimeMillis());
                        FileStorage.saveString("GPSTime", format.format(cal.getTime()), AppContextHolder.getContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 高德地图偏移后的高德市,市区
                    aPrefs.setAmapCity(amapCity);
                    aPrefs.setAmapCityCode(amapCityCode);
                    aPrefs.setDistrict(district);
                    if (address != null) {
                        StringUtils.isNotEmpty(address.getText());
                    }

                    // Recomputed on every save: coordinates 0,0 with a district give true, and a
                    // later fix with 0,0 and no district sets it back to false.
                    CalendarIdentityHelper.flag = ((longitude != 0 && latitude != 0) || !TextUtils.isEmpty(district));

                    // Reported only when both coordinates are non-zero; locationType is sent as
                    // its decimal text.
                    if (longitude != 0 && latitude != 0) {
                        // 上报经纬度
                        LocationInfo locationInfo = new LocationInfo();
                        locationInfo.setLocationType(String.valueOf(locationType));
                        locationInfo.setLongtitude(String.valueOf(longitude));
                        locationInfo.setLongtitude(String.valueOf(latitude));
                        CRSDK.Instance().setLocationInfo(locationInfo);
                    }
                    // 定位到城市后刷新界面
                    if(!matchedCity && !StringUtils.isEmpty(amapCity)) {
                        // When called on a thread other than the main thread, matchCity runs the
                        // match directly; otherwise it hands it to the opt pool.
                        matchCity(context, true, amapCity);
                    }

                    if (!matchedCity){
                        // Runs even when amapCity is empty; updateWeatherLocation then skips the
                        // save on its own if both coordinates are 0.
                        refreshWeather(address,amapCity,district,longitude,latitude);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Reached after success and after a printed exception alike.
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            }
        });
    }

    /**
     * Writes status 2 when a location permission is already held; requestLocation writes 1 when
     * none is.
     */
    final void recordGpsGranted(VelmefenActivity activity) {
        FileStorage.saveInt("GPSStatus", 2, AppContextHolder.getContext());//已授权
    }

    /**
     * Merges this fix into the saved weather location of one mode (refreshWeather passes 0 and 1)
     * and saves it. It returns false without saving when both coordinates are 0. Otherwise it
     * returns true only when the non-empty city or district differs from the saved one, ignoring
     * case; e.g. saved "shanghai" and new "Shanghai" give false.
     */
    private boolean updateWeatherLocation(final TextHolder address, int type, final String amapCity,
                                          String amapDistrict, final double longitude, final double latitude) {
        if (longitude == 0 && latitude == 0) return false;
        boolean weatherRefresh = false;
        WeatherLocationModel model = WeatherHeadController.Companion
                .getForMode(type).readLocationModel();
        // With nothing saved for this mode yet, a new model is filled in and saved.
        if (model == null) {
            model = new WeatherLocationModel();
        }
        model.setGps(true);
        if (StringUtils.isNotEmpty(amapCity)) {
            if (!amapCity.equalsIgnoreCase(model.getGpsCity())) {
                weatherRefresh = true;
                model.setGpsCity(amapCity);
            }
        }
        if (StringUtils.isNotEmpty(amapDistrict)) {
            if (!amapDistrict.equalsIgnoreCase(model.getGpsDistrict())) {
                weatherRefresh = true;
                model.setGpsDistrict(amapDistrict);
            }
            // The street changes only together with a non-empty district, and a new street alone
            // does not count as a change.
            if (address != null && StringUtils.isNotEmpty(address.getText())) {
                model.setGpsStreet(address.getText());
            }
        }
        // The coordinates are overwritten on every call that gets this far, even when the method
        // returns false.
        model.setGpsLongitude(String.valueOf(longitude));
        model.setGpsLatitude(String.valueOf(latitude));
        WeatherHeadController.Companion
                .getForMode(type).saveLocationModel(model);
        return weatherRefresh;
    }

    public void notifyLocationDone(ResultCallback callback) {

    }

    /**
     * The unlocked check keeps later calls cheap; the locked second check stops two first callers
     * from each building an instance.
     */
    public static GpsLocationController getInstance() {
        if (instance == null) {
            synchronized (GpsLocationController.class) {
                if (instance == null) {
                    instance = new GpsLocationController();
                }
            }
        }
        return instance;
    }


    /**
     * 匹配城市(子线程执行)
     *
     * @param context
     * @param islocation 是否是定位回调
     * @param cityChName 中文地名
     */
    public void matchCity(final Context context, final boolean islocation, final String cityChName) {
        // matchCityNow reads the cache, so calls on the main thread are moved to the opt pool;
        // calls on other threads match inline and return after it.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            TaskManager.getInstance().submitRunnable("opt", new Runnable() {
                @Override
                public void run() {
                    matchCityNow(context, islocation, cityChName);
                }
            });
        } else {
            matchCityNow(context, islocation, cityChName);
        }
    }

    /**
     * Acts only for location callbacks with a non-empty cached list, and then posts exactly one
     * CityMatchedEvent. Any exception is printed and no event is posted; this includes an empty
     * cityChName or an empty cached name, where substring(0, 1) throws.
     */
    private void matchCityNow(Context context, boolean islocation, String cityChName) {
        try {
            String cityId = "";
            String cityZhName = "";
            CityController cityController = CityController.getInstance(context);
            List<MyCityModel> cityList = cityController.getCityList();
            if (islocation)
            {
                // Comparing first characters first narrows the candidates before the contains
                // check.
                String cityFirstCh = cityChName.substring(0, 1);// 首个汉字
                List<MyCityModel> list1 = new ArrayList<MyCityModel>();// 存放首个汉字相同的城市
                if (cityList.size() > 0) {
                    // step 1：过滤首个汉字相同的城市
                    for (int i = 0; i < cityList.size(); i++) {
                        MyCityModel model = cityList.get(i);
                        String _cityFirstCh = model.city_zh_name.substring(0, 1);
                        if (cityFirstCh.equals(_cityFirstCh)) {
                            list1.add(model);
                        }
                    }
                    // step 2：逐一判断缓存城市是否包含在传入的地名当中
                    for (int i = 0; i < list1.size(); i++) {
                        MyCityModel model = list1.get(i);
                        // A cached name matches when it appears anywhere in the located name; e.g.
                        // located "上海市" contains cached "上海". The first match in cache order wins.
                        if (cityChName.contains(model.city_zh_name)) {
                            cityId = model.city_id;
                            cityZhName = model.city_zh_name;
                            break;
                        }

                    }

                    // Also posted when nothing matched, with an empty id and an empty name.
                    EventBus.getDefault().post(new CityMatchedEvent(cityId, cityZhName));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With either coarse or fine location permission held, it only records status 2 and returns.
     * Otherwise it records status 1, starts a location and weather request on the opt pool, and
     * offers the permission dialog only once privacy was agreed. Exceptions are printed, not
     * passed to the caller.
     */
    public void requestLocation(final VelmefenActivity activity) {
        try {
            if (activity.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) || activity.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                recordGpsGranted(activity);//已授权
                return;
            }
            FileStorage.saveInt("GPSStatus", 1, AppContextHolder.getContext());
            TaskManager.getInstance().submitRunnable("opt", new Runnable() {
                @Override
                public void run() {
                    WeatherHeadController.Companion.getInstance().requestLocationAndWeather(0, true);
                }
            });
            // 已同意隐私协议时才弹出定位授权提示
            if (ApplicationController.getInstance().privacyAgreed) {
                if (isActivityTopmost(activity)) {
                    showLocationPermissionDialog(activity);
                } else {
                    // 确保当前activity在前台后再弹窗
                    DelayedTask locationTask = new DelayedTask(new DelayedTask.Condition2() {
                        @Override
                        public boolean isMet(Object data) {
                            // The DelayedTask checks this condition again until it holds;
                            // onComplete then shows the dialog.
                            return isActivityTopmost(activity);
                        }
                    }, null, null, 500L, 0L);
                    locationTask.setCallback(new DelayedTask.Callback2() {
                        @Override
                        public void onComplete() {
                            showLocationPermissionDialog(activity);
                        }

                        @Override
                        public void onTimeout() {

                        }

                        @Override
                        public void onCancel() {
                            // 取消后不进行任何操作
                        }
                    });
                    locationTask.schedule(false);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLocationPermissionDialog(VelmefenActivity activity) {
        // The dialog can't be closed by tapping outside, so the user must answer with a button,
        // and LocationDialogCallback handles those buttons.
        ConfirmDialog confirmDialog = new ConfirmDialog(activity,
                DynamicLangController.getPluginString(R.string.app_NewsHomeLocationController_string_1),
                DynamicLangController.getPluginString(R.string.app_NewsHomeLocationController_string_2));
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setButtonOkText(DynamicLangController.getPluginString(R.string.app_NewsHomeLocationController_string_3));
        confirmDialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.app_NewsHomeLocationController_string_4));
        confirmDialog.setOnClickListener(new LocationDialogCallback(this, activity));
        confirmDialog.show();
    }


    /**
     * Compares simple class names, so another activity whose class has the same simple name also
     * counts as on top. It returns false when the app is in the background, when no top activity
     * is known, or when a watcher throws.
     */
    private boolean isActivityTopmost(VelmefenActivity activity) {
        try {
            Activity topActivity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
            if (topActivity == null) return false;

            String topActivityName = topActivity.getClass().getSimpleName();
            String currentActivityName = activity.getClass().getSimpleName();

            boolean inBackground = WatcherManager2.getInstance().getFrontBackWatcher().isBackground();
            boolean inTop = topActivityName.equals(currentActivityName);

            return inTop && !inBackground;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void refreshWeather(final TextHolder address, final String amapCity, String amapDistrict, final double longitude, final double latitude) {

        // Both modes are always updated, since the second call is made whatever the first returns.
        // Their results are OR-ed, so a change in either mode is enough to request a weather
        // refresh.
        boolean weatherRefresh = updateWeatherLocation(address,0, amapCity, amapDistrict, longitude, latitude);
        weatherRefresh |= updateWeatherLocation(address,1, amapCity, amapDistrict, longitude, latitude);

        WeatherHeadController.Companion.getInstance().requestLocationAndWeather(0, weatherRefresh);
    }

}
