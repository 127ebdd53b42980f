/*
 * Marks exposure-tracked views and gathers their text. After enableExposure,
 * applyExposureBackground puts a fresh copy of the exposure drawable on the view's foreground and
 * clearExposureBackground removes it. Both act only on a view still tagged with the entity's key,
 * and only on API 23 or later. getViewText joins every TextView's text in a view tree.
 */
package com.quavolix.wukong.analytics.util;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavolix.wukong.R;
import com.quavolix.wukong.analytics.entity.BiEntity;

import app.AppContextHolder;

public class BiViewUtil {
    private static final String TAG = "QuavolixBiViewUtil";

    /**
     * Both background methods do nothing until enableExposure sets this.
     */
    public static boolean exposureEnabled = false;

    private static Handler handler;

    public static void disableExposure(){
		exposureEnabled = false;
	}

	public static void enableExposure(){
        exposureEnabled = true;
        // Created on the thread that calls enableExposure, which therefore needs a Looper.
        handler = new Handler();
    }


    /**
     * 给view设置曝光背景
     * @param biEntity
    */
    public static void applyExposureBackground(BiEntity biEntity,long interval){

        if(biEntity == null || !exposureEnabled)return;
        View view = biEntity.viewRef.get();
        if(view == null)return;
        // newDrawable gives each view its own Drawable instance built from the resource's shared
        // state.
        setForegroundDrawable(biEntity,AppContextHolder.getContext().getResources().getDrawable(R.drawable.shape_exposure_view_bg).getConstantState().newDrawable());

    }


    public static void clearExposureBackground(BiEntity biEntity){

        if(biEntity == null || !exposureEnabled)return;
        View view = biEntity.viewRef.get();
        if(view == null)return;
        setForegroundDrawable(biEntity,null);
    }
    /**
     * 设置前景色
     * @param drawable
     */
    private static void setForegroundDrawable(BiEntity biEntity,Drawable drawable){
        // Skips views that were reused for another entity or are detached; View.setForeground
        // exists only from API 23.
        if(ViewScreenUtil.isViewTagged(biEntity)) {
            View view = biEntity.viewRef.get();
            if (Build.VERSION.SDK_INT >= 23) {
                view.setForeground(drawable);
            }
        }
    }

    /**
     * view内所有text拼接成一个字符串
    * @param view
    */
    public static String getViewText( View view){
        if(view  == null) return "";
        // Every view visited adds two spaces, so a layout holding TextViews A and B yields two
        // spaces for the layout, then two before A and two before B.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("  ");
        if(view instanceof TextView){
            stringBuffer.append(((TextView) view).getText());
        }else if(view instanceof ViewGroup){
            ViewGroup v = (ViewGroup)view;
            for(int i=0;i<v.getChildCount();i++){
                stringBuffer.append(getViewText(v.getChildAt(i)));
            }
        }
        return stringBuffer.toString();
    }
}
