/*
 * Decides whether a tracked view counts as exposed. The two check methods read the view's global
 * visible rect and pass it to isViewVisibleEnough. They may retry with the complementary ratio,
 * require the fragment to be shown, then report through the callback. isViewVisibleEnough clips
 * the rect to the usable height and compares the visible fraction with the entity's ratio. It also
 * applies the top-activity, side-slide, grace-period, midline and keyboard rules. Screen height is
 * cached in static fields after the first lookup.
 */
package com.quavolix.wukong.analytics.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.quavolix.wukong.R;
import com.quavolix.wukong.analytics.entity.BiEntity;
import com.oblatia.framework.base.FrameworkActivity;
import com.oblatia.framework.base.FrameworkFragment;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.ui.keyboard.KeyboardController;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;
import callback.ResultCallback;

public class ViewScreenUtil {
    private static final String TAG = "ViewScreenUtil";

    /**
     * Cached screen height; it stays 0 until getScreenHeight or the thread started in
     * initScreenWidth fills it.
     */
    private static int screenHeight = 0;

    private static int screenWidth = 0;

    private static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 40 dp at density 3 gives 120.5, which becomes 120.
        return (int)((dp) * context.getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * A separately cached copy of the same DeviceUtils2 height, used for the off-screen test.
     */
    private static int deviceHeight = 0;

    /**
     * 获取PageTopOffset
     */
    private static int getCurrentPageTopOffset() {
        String activityName = "";
        Activity mActivity = WatcherManager2.getInstance()
                .getActivityWatcher().getTopActivity();
        if(mActivity != null) activityName = mActivity.getClass().getSimpleName();
        return getPageTopOffset(activityName);
    }

    private static int getPageTopOffset(String activityName){
        int mPageTopOffset = 0;
        if (StringUtils.isNull(activityName)) {
            return mPageTopOffset;
        }

        // Only this activity name, ignoring case, reserves 40 dp at the top; every other page gets
        // 0.
        if (activityName.equalsIgnoreCase("SeeyouActivity")) {
            mPageTopOffset = dpToPx(AppContextHolder.getContext(), 40);
        }
        return mPageTopOffset;
    }

    /**
     * 获得屏幕高度
     */
    private static int getScreenHeight() {
        // A result of 0 or less is not kept, so it is fetched again on the next call.
        if (screenHeight > 0)
            return screenHeight;
        screenHeight = DeviceUtils2.getScreenHeight(AppContextHolder.getContext());
        return screenHeight;
    }

    /**
     * 获取设备高度
     */
    private static int getDeviceHeight() {
        if (deviceHeight > 0)
            return deviceHeight;
        deviceHeight = DeviceUtils2.getScreenHeight(AppContextHolder.getContext());
        return deviceHeight;
    }

    /**
     * 初始化一些数据
     *
     * @param mWindowManager
     */
    public static void initScreenWidth(WindowManager mWindowManager) {
        // Width is read now; height is fetched on a new thread, so it may not be cached when this
        // returns.
        if (mWindowManager != null) {
            try {
                screenWidth = mWindowManager.getDefaultDisplay().getWidth();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        screenHeight = getDeviceHeight();
                        Logger2.info(TAG, "获取高度 mScreenHeight:"
                                + screenHeight);
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    // 页面打开后的宽限时间(毫秒)
    private static final  Long graceMillis = 1000*10L;
    /**
     * visiable is the raw visibility and level is the fraction of the view's area that must show;
     * a rect starting at or below the device height fails at once.
     */
    private static boolean isViewVisibleEnough(boolean visiable,View view,Rect viewRect,float level,BiEntity biEntity){
        if (getDeviceHeight() <= viewRect.top) {
            return false;
        }
        int _mPageTopOffset = getCurrentPageTopOffset();
        int mViewVisiableHeight = viewRect.bottom - viewRect.top;
        int mViewVisiableWidth = viewRect.right - viewRect.left;
        int mViewHeight = view.getHeight();
        int mViewWidth = view.getWidth();

        // Usable height is screen height minus the top offset and bottomOffset. Screen 2000,
        // offset 120 and bottomOffset 150 give 1730, so a rect from 1600 to 1900 counts as 130 px
        // tall.
        int visiableHeight = getScreenHeight() - _mPageTopOffset
                - biEntity.bottomOffset;
        if (visiableHeight <= viewRect.top) {
            return false;
        } else if (viewRect.bottom > visiableHeight) {
            mViewVisiableHeight = visiableHeight - viewRect.top;
        } else {
            mViewVisiableHeight = viewRect.bottom
                    - viewRect.top;
        }
        if (mViewVisiableHeight <= 0) {
            return false;
        }

        // Visible 130×1080 of a 300×1080 view gives about 0.43, which fails a level of 0.5; a view
        // of zero size yields Infinity or NaN, not an exception.
        float radio = (float) (mViewVisiableHeight * mViewVisiableWidth) * 1.0f
                / (mViewHeight * mViewWidth);

        boolean isShown = radio >= level
                || biEntity.centerExposure;

        // 最上层页面判断
        String topActivityName = WatcherManager2.getInstance()
                .getActivityWatcher().getActivityName(0);
        // The activity comes from activityRef, else from the fragment's host; with neither, the
        // top-activity test passes.
        Activity _mActivity = biEntity.activityRef.get();
        if (_mActivity == null && biEntity.fragmentRef != null && biEntity.fragmentRef.get() != null){
            _mActivity = biEntity.fragmentRef.get().getActivity();
        }
        boolean isSameActivity = true;
        if (_mActivity != null)
            isSameActivity = StringUtils.isEqual(
                    topActivityName, _mActivity.getClass().getSimpleName());

        // A fragment view whose left edge is more than 80 px from the screen edge counts as not
        // shown.
        int page_left = 0;
        if (biEntity.fragmentRef != null && biEntity.fragmentRef.get() != null) {
            View mFragmentView = biEntity.fragmentRef.get().getView();
            Rect p = new Rect();
            if (mFragmentView != null) {
                mFragmentView.getGlobalVisibleRect(p);
                page_left = p.left;
            }
        }
        visiable = (visiable && isShown && isSameActivity && page_left <= 80);

        // The start time stays -1 when neither page provides one, which makes continueTime far
        // beyond the grace period.
        Long pageStartTime = -1L;
        if(biEntity.fragmentRef != null && biEntity.fragmentRef.get()!= null&&biEntity.fragmentRef.get() instanceof FrameworkFragment) {
            String pageTime = ((FrameworkFragment)biEntity.fragmentRef.get()).getPageTime();
            if(!TextUtils.isEmpty(pageTime))
                pageStartTime = Long.parseLong(pageTime);
        }
        if(pageStartTime==-1&&biEntity.activityRef != null && biEntity.activityRef.get() != null &&  biEntity.activityRef.get()instanceof FrameworkActivity) {
            String pageTime = ((FrameworkActivity)biEntity.activityRef.get()).getPageTime();
            if(!TextUtils.isEmpty(pageTime))
                pageStartTime = Long.parseLong(pageTime);
        }
        // A rect at the top-left corner counts as hidden for the first 10 s after the page
        // started.
        Long continueTime = System.currentTimeMillis()-pageStartTime;

        // 针对顶部的View，页面打开后的宽限时间内不算曝光
        if(viewRect.top==0&&viewRect.left==0&&continueTime<graceMillis)
            return  false;
        // 需跨过屏幕中线：中线大于顶部位置且小于底部位置
        if(visiable && biEntity.centerExposure){
            // The midline must fall inside the rect: with screen 2000, a rect from 900 to 1100
            // passes, but one ending exactly at 1000 fails.
            int halfScreenHeight = getScreenHeight()/2;
            visiable = (halfScreenHeight < viewRect.bottom &&
                    halfScreenHeight >= viewRect.top);

        }
        // 键盘弹出时的判断
        if(biEntity.checkKeyboard&&KeyboardController.getInstance().isKeyboardShowing(_mActivity)){
            // The space from the rect's top to the screen bottom must be at least the keyboard
            // height: screen 2000, top 1500 and keyboard 700 leave 500, which fails.
            int keyBoardHeight = KeyboardController.getInstance().getKeyboardHeight(_mActivity);
            int viewMoveUpHeight = screenHeight-Math.abs(viewRect.top);
            if(viewMoveUpHeight<keyBoardHeight)   // 小于移动上去的距离
                return false;
        }
        return visiable;
    }

    /**
     * view不存在或不可见时返回true
     * @param biEntity
     */
    public static boolean isViewHidden(BiEntity biEntity){
        // Applies no ratio or page tests: true for a collected view, one with no on-screen rect,
        // or one that is INVISIBLE or GONE.
        View view = biEntity.viewRef.get();
        if(view == null){
            return true;
        }
        boolean visiable = view.getGlobalVisibleRect(new Rect());
        if (view.getVisibility() == View.INVISIBLE || view.getVisibility() == View.GONE) {
            visiable = false;
        }
        return !visiable;
    }

    /**
     * 检查可见性
     * @param biEntity
     * @param callback
     */

    public static void checkVisibility( BiEntity biEntity , ResultCallback callback) {
        // A collected view or a negative visibleRatio means no callback at all; otherwise the
        // callback gets a Boolean.
        View view = biEntity.viewRef.get();
        if(view == null){
            return;
        }

        float visibleRatio = biEntity.visibleRatio;
        if(visibleRatio >= 0){
            Rect rect = new Rect();
            boolean visiable = view.getGlobalVisibleRect(rect);
            if (view.getVisibility() == View.INVISIBLE || view.getVisibility() == View.GONE) {
                visiable = false;
            }

            boolean flag = isViewVisibleEnough(visiable,view,rect,visibleRatio,biEntity);

            // 判断从相反方向是否曝光
            // 如果从顶部 判断结果和底部结果不一致 使用底部结果
            if (biEntity.checkReverse && biEntity.reverseEnabled) {
                if(!flag) {
                    boolean rev =  isViewVisibleEnough(visiable,view,rect,1f - visibleRatio,biEntity);
                    // 有变化 就进行判断
                    if(flag^rev){
                        flag = rev;
                    }
                }
            }

            // A positive result is dropped when the fragment's view is not shown; an exception,
            // such as a null fragment view, leaves flag unchanged.
            if(biEntity.checkFragmentShown && flag){
                try{
                    if(biEntity.fragmentRef != null && biEntity.fragmentRef.get() != null)
                        flag = (flag && biEntity.fragmentRef.get().getView().isShown());
                }catch (Exception e){

                }

            }
            if(callback != null) {
                callback.onResult(flag);
            }
        }
    }


    /**
     * Applies the same rules, but calls back with Object[]{Boolean, String} holding the result and
     * a debug text; an entity in onStop is reported false without measuring.
     */
    public static void checkVisibilityWithStop( BiEntity biEntity , ResultCallback callback) {
        View view = biEntity.viewRef.get();
        if(view == null){
            return;
        }

        float visibleRatio = biEntity.visibleRatio;
        if(visibleRatio >= 0){
            if(biEntity.isOnStop){
                if(callback != null) {
                    callback.onResult(new Object[]{false,"处于onStop状态"});
                }
                return;
            }
            Rect rect = new Rect();
            boolean visiable = view.getGlobalVisibleRect(rect);
            if (view.getVisibility() == View.INVISIBLE || view.getVisibility() == View.GONE) {
                visiable = false;
            }

            boolean flag = isViewVisibleEnough(visiable,view,rect,visibleRatio,biEntity);
            // The text records the flag before the reverse and fragment checks, so it can differ
            // from the reported result.
            String debug = "isOnStop:"+biEntity.isOnStop+" visiable:"+visiable+"=>flag:"+flag
                    +"=>viewRect:"+rect.toString()+"=>viewKey:"+biEntity.viewKey;

            // 判断从相反方向是否曝光
            // 如果从顶部 判断结果和底部结果不一致 使用底部结果
            if (biEntity.checkReverse && biEntity.reverseEnabled) {
                if(!flag) {
                    boolean rev = isViewVisibleEnough(visiable,view,rect,1f - visibleRatio,biEntity);
                    // 有变化 就进行判断
                    if(flag^rev){
                        flag = rev;
                    }
                }
            }

            if(biEntity.checkFragmentShown && flag){
                try{
                    if(biEntity.fragmentRef != null && biEntity.fragmentRef.get() != null)
                        flag = (flag && biEntity.fragmentRef.get().getView().isShown());
                }catch (Exception e){

                }
            }
            if(callback != null) {
                callback.onResult(new Object[]{flag,debug});
            }
        }
    }

    /**
     * 此view是否已经进行了view标记
     * @param biEntity
     */
    public static boolean isViewTagged(BiEntity biEntity){
        // True only when the view is alive, attached to a window, and its bi_viewkey tag equals
        // viewKey ignoring case.
        View view = biEntity.viewRef.get();
        if(view == null)
            return  false;
        Object oBiView = view.getTag(R.id.bi_viewkey);
        String viewKey = biEntity.viewKey;
        boolean isSame = false;
        if (oBiView != null && oBiView instanceof String) {
            boolean isAttachedToWindow = view.isAttachedToWindow();
            isSame = ((String) oBiView).equalsIgnoreCase(viewKey);
            // 此view 不在window上，未显示
            if(!isAttachedToWindow)
                isSame = false;
        }
        return isSame;
    }


}
