/*
 * Builds the keys that tie an exposed view to its page, and provides helpers for page names and
 * report parameters. reportExposeView takes the fragment or activity from the builder, or else the
 * view's context, and searches that activity's fragments for the one holding the view; if none is
 * found it retries once after 100 ms before falling back to the activity. Keys are string hash
 * codes, and appendPageKey joins them as "dataKey;pageKey". parseParams turns the JSON after
 * "params=" into a map.
 */
package com.quavolix.wukong.analytics.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;
import com.quavolix.wukong.analytics.entity.ExposureRecord;
import com.oblatia.framework.base.FrameworkActivity;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import callback.ResultCallback;
import json.JsonUtils;

public class BiUtil {
	private static final String TAG = "QuavolixBiUtil";

	/**
	 * The record reaches the caller only through callback.onResult. When the view or its context
	 * is null, or any exception is thrown, the method returns without calling back. checkContext
	 * true allows one delayed retry, and the retry passes false so it cannot repeat.
	 */
	public static void reportExposeView(final View view, final ExposureEntityBuilder builder, final ResultCallback callback, final boolean checkContext){
		try {
			if(view == null || view.getContext() == null){
                AnalyticsLog.logWarn(TAG,"context is null don't add expose this view");
				return;
			}
			final Fragment fragment = builder.getFragment();
			final Activity activity = builder.getActivity();
			// A fragment from the builder wins over its activity: a fragment with hash 123 and
			// page key "home" gives dataKey "123" and exposureKey "123;home".
			if(fragment != null || activity != null){
				Object object = fragment != null ? fragment:activity;
				ExposureRecord record = new ExposureRecord();
				record.dataKey = "" + object.hashCode();
				record.exposureKey = appendPageKey(record.dataKey,builder.getPageKey());
				record.viewKey = "" + view.hashCode();
				// activityKey uses the builder's activity first, then the fragment's host
				// activity, and is empty when the fragment has no activity.
				if(activity != null){
					record.activityKey = "" + activity.hashCode();
				}else if (fragment != null && fragment.getActivity() != null){
					record.activityKey = "" + fragment.getActivity().hashCode();
				}else{
					record.activityKey = "";
				}


				record.fragmentKey = object.getClass().getSimpleName();

				callback.onResult(record);
			}else{
				Context context = view.getContext();
				// A context that is not an Activity, such as the application, is replaced by the
				// watcher's top activity when there is one.
				if (context != null && !(context instanceof  Activity)){
                    // 从watcher里取一下
					Activity watcherAct = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
					if (watcherAct != null)context = watcherAct;
				}

				// The context's hash and simple class name are the defaults; the fragment search
				// below may replace dataKey with the hash of a fragment.
				String dataKey = context.hashCode() + "";
				String pageName = context.getClass().getSimpleName();
				if(context instanceof FrameworkActivity) {
					List<Fragment> mFragmentManager = ((FrameworkActivity)context).getSupportFragmentManager().getFragments();
					// With no fragments the activity itself is the page, so this record also
					// carries viewKey, and the method returns here.
					if( mFragmentManager == null || mFragmentManager.size() == 0 ) {
						if(callback != null && StringUtils.isNotNull(context.hashCode() + "")) {
							ExposureRecord record = new ExposureRecord();
							record.dataKey = dataKey;
							record.exposureKey = appendPageKey(dataKey,builder.getPageKey());
							record.viewKey = view.hashCode() + "";
							record.activityKey = dataKey;
							record.fragmentKey = pageName;
							callback.onResult(record);
						}
						return;
					} else {
						View vv = null;
						// Matching is by view id, then by the first child's id, so the first
						// fragment whose tree holds any view with that id supplies dataKey.
						for (int i = 0;i<mFragmentManager.size();i++){
							Fragment fg = mFragmentManager.get(i);
							if(fg != null && fg.getView() != null){

								vv = fg.getView().findViewById(view.getId());
								if(vv == null  && view instanceof ViewGroup && ((ViewGroup)view).getChildCount() > 0){
									vv = fg.getView().findViewById(((ViewGroup)view).getChildAt(0).getId());
								}
								if(vv != null){
									dataKey = fg.hashCode() + "";
									break;
								}
							}
						}
						if(vv == null){
							// The view may not be in a fragment's tree yet, so the whole lookup
							// runs again after 100 ms on this thread's looper.
							if(checkContext){
								// 如果一直等到没有找到，就把这个view放在activity下进行处理
								(new Handler()).postDelayed(new Runnable() {
									@Override
									public void run() {
										reportExposeView(view,builder,callback,false);
									}
								},100);
								return;
							}else{
								Logger2.error(TAG,"view don't find parent(activity or fragment) , will instand of activity context hashcode : "+builder.getPageKey());
							}
						}
					}
				}

				// Reached for activities with fragments and for contexts that are not
				// FrameworkActivity; this record sets no viewKey, and activityKey equals dataKey,
				// which may be a fragment's hash.
				if(callback != null && StringUtils.isNotNull(context.hashCode() + "")) {
					ExposureRecord record = new ExposureRecord();
					record.dataKey = dataKey;
					record.exposureKey = appendPageKey(dataKey,builder.getPageKey());
					record.fragmentKey = pageName;
					record.activityKey = dataKey;
					callback.onResult(record);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * For example, "123" becomes "123;".
	 */
	public static String appendSemicolon(String content) {
		return String.format("%s;", content);
	}


    /**
     * Unwraps one level only and returns the base context just when it is itself an Activity.
     */
    public static Activity getActivityFromContext(ContextWrapper contextWrapper){
		if(contextWrapper == null)
			return null;
		Context context = contextWrapper.getBaseContext();
		if(context == null)
			return null;
		if(context instanceof  Activity)
			return (Activity)context;
		else
			return null;
	}

    /**
     * Checks the context and one wrapped base context; returns -1 for a null view or when no
     * Activity is found.
     */
    public static int getActivityHashCode(View view){
		if(view != null){
			Context context = view.getContext();
			if(context instanceof Activity){
				return context.hashCode();
			}else if(context instanceof ContextWrapper){
				Context c = ((ContextWrapper)context).getBaseContext();
				if(c instanceof Activity){
					return c.hashCode();
				}
			}
		}
		return -1;
	}
    /**
     * 获取pagename 通过 view
     */
    public static String getPageName2(View view){
        // Climbs through parent views while the context is the Application, so the page is taken
        // from the nearest ancestor with another context.
        while (view.getContext() instanceof Application && view.getParent() != null && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        Context context = view.getContext();
        Activity activity = null;
        if(context instanceof Activity){
            activity = (Activity)context;
        }else{
            activity = getActivityFromContext((ContextWrapper)context);
        }

        String pageName = "";
        // The name comes from FrameworkActivity.getPageName when the context is one, otherwise
        // from the context's simple class name; it is empty when no Activity is found.
        if(activity != null){
            if (context instanceof FrameworkActivity){
                pageName = ((FrameworkActivity)context).getPageName();
            }else{
                pageName = context.getClass().getSimpleName();
            }
        }else{
            pageName = "";
        }
        // A name equal to ChannelUtil's page name is replaced by ChannelUtil.getExtra().
        if(TextUtils.equals(ChannelUtil.getPageName(),pageName)){
            return ChannelUtil.getExtra();
        }
        return pageName;
    }
    public static String getPageNameOrDefault(View view,String defaultPageName){
        String pageName = getPageName2(view);
        if(!TextUtils.isEmpty(pageName)){
            return pageName;
        }
        return defaultPageName;
    }


    /**
     * Returns "" when StringUtils.isNull holds for either key; otherwise ("123", "home") gives
     * "123;home".
     */
    public static String appendPageKey(String datakey,String pageKey){
		if(StringUtils.isNull(datakey) || StringUtils.isNull(pageKey)){
			return "";
		}
		return String.format("%s%s", appendSemicolon(datakey), pageKey);

    }

    /**
     * True only when the year of Build.TIME is below the year in the check; an exception yields
     * false.
     */
    public static boolean isBuildDateExpired(){

        try {
            Calendar calendar = (Calendar)Calendar.getInstance().clone();
            calendar.setTimeInMillis(Build.TIME);
            int year = calendar.get(Calendar.YEAR);
            Log.i(TAG,"出厂日期为：" + calendar.getTime().toLocaleString() + ":"
                    + year);

            if(year < 2016){
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

	/**
	 * 字符串t=X,b=X,params 变为HashMap元素
	 * @param values 可以是 t=X,b=X,params 或者 params
	 */
	public static HashMap<String,Object> parseParams(String values){
		try{
			String paramsString = null;
			if (StringUtils.isBlank(values))
				return new HashMap<String,Object>();


			// Only the text after the first "params=" is kept, so "t=1,params={...}" yields
			// "{...}".
			String[] params = values.split("params=");
			if(params!= null && params.length > 1) {
				paramsString = params[1];
			}
			if(StringUtils.isNull(paramsString)) {
				return new HashMap<String,Object>();
			}

			// Any failure while decoding, parsing or removing keys ends in the catch and returns
			// an empty map.
			paramsString = JsonUtils.decode(paramsString);
			JSONObject jsonObject = JSON.parseObject(paramsString);
			jsonObject.remove("pageParams");
			jsonObject.remove("topParams");
			jsonObject.remove("url");
			jsonObject.remove("apiurl");
			jsonObject.remove("h5_player_url");

			// Returns the JSONObject's own inner map rather than a new one; the cast needs that
			// map to be a HashMap.
			return (HashMap<String,Object>) jsonObject.getInnerMap();
		}catch(Exception e){
			e.printStackTrace();
		}
		return new HashMap<String,Object>();
	}
}
