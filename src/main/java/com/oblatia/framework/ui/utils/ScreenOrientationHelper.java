/*
 * Maps this helper's own orientation codes to ActivityInfo constants and applies them to an
 * activity through a singleton created on first use. A code it does not know maps to UNSPECIFIED,
 * and setOrientation then leaves the activity's requested orientation untouched.
 */
package com.oblatia.framework.ui.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class ScreenOrientationHelper {

    private static volatile ScreenOrientationHelper instance = null;
    
    private ScreenOrientationHelper(){}

    /**
     * Double-checked locking. The volatile field makes sure other threads see a fully built
     * instance.
     */
    public static ScreenOrientationHelper getInstance(){
        if (instance == null) {
            synchronized (ScreenOrientationHelper.class) {
                if (instance == null) {
                    instance = new ScreenOrientationHelper();
                }
            }
        }
        return instance;
    }

    public void setOrientation(Activity activity, int orientation) {
        if (activity == null) {
            return;
        }
        int activityOrientation = ScreenOrientation.toActivityOrientation(orientation);
        // -1 is UNSPECIFIED here. For example, orientation 5 maps to -1, so no request is made and
        // the current setting stays.
        if(-1 != activityOrientation){
            activity.setRequestedOrientation(activityOrientation);
        }
    }
  
    public static class ScreenOrientation{
        /**
         * These are not ActivityInfo values, where LANDSCAPE is 0 and PORTRAIT is 1. Callers must
         * pass them through toActivityOrientation rather than straight to the activity.
         */
        public static final int UNSPECIFIED = -1;
        public static final int PORTRAIT = 0;
        public static final int LANDSCAPE = 1;
        
        public static int toActivityOrientation(int orientation){
            switch (orientation){
                case ScreenOrientation.PORTRAIT:
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                case ScreenOrientation.LANDSCAPE:
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
            return UNSPECIFIED;
            
        }
    }
}
