/*
 * Manages easter-egg banner ads shown in LinearLayout slots, with one EggModel per slot keyed by
 * ad id plus an int. The expected order is: initView inflates the slot and creates its model,
 * loadEggModel arms it for a request, disposeResult takes the result, checks the daily limit,
 * loads the image and slides the banner open, closeAd slides it shut, and onDestory drops the
 * model. Inventory and display reports are not sent directly. Flags are set on the model, and
 * checkReportKunCun and checkShowKunCun send them only for models on the current page, again
 * whenever onResult reports a page change.
 */
package com.quavolix.crsdk.manager;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.config.Configer;
import com.quavolix.crsdk.helper.CommtunityAnimatorHelper;
import com.quavolix.crsdk.listener.OnRemoveCRListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.summer.ICRCommonSend;
import com.quavolix.crsdk.summer.ICRMainTransmitMsgFactory;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.crsdk.util.EasterEggUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.banner.CRBannerView;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import callback.ResultCallback;

import app.AppContextHolder;

/**
 * 彩蛋广告管理
 */
public class EasterEggManager  implements ResultCallback {
    private final  static String TAG = "EasterEggManager";
    private static EasterEggManager Instance;
    //可用的屏幕宽度与左右PADDING
    protected static final int sScreenWidth;                                                                    // 屏幕宽度
    protected static final int sPaddingLeftRight;                                                               // 父组件与内部的左右间距
    private static final int sWidth;
    private static final int sHeight;
    /**
     * Last page name received by onResult; while it is null or empty, the page filter in both
     * report checks lets every model through.
     */
    String curPageName = null;

    /**
     * Registers this object for fragment-change callbacks, which arrive at onResult.
     */
    private EasterEggManager() {
        ProtocolInterpreter.getDefault().create(ICRCommonSend.class).registerFragmentChange(this);
    }


    static {
        // Runs once at class load, so the sizes follow the screen as it was then. Example: a 1080
        // px wide screen gives a height of 110 × 1080 / 343 = 346 px after truncation; the width
        // is the screen width minus twice sPaddingLeftRight.
        Resources resources = AppContextHolder.getApplication().getResources();
        sScreenWidth = resources.getDisplayMetrics().widthPixels;
        sPaddingLeftRight = resources.getDimensionPixelSize(R.dimen.cr_dp_value_16);
        sWidth = sScreenWidth - sPaddingLeftRight * 2;
        sHeight = (int) (110.0f * sScreenWidth / 343.0f);
    }

    /**
     * Per-slot state shared by the setup, result, animation and reporting methods; the flags are
     * one-shot and are cleared by whichever method uses them.
     */
    public static class EggModel {
        public CommtunityAnimatorHelper animatorHelper;                              //头部动画执行器
        public CommtunityAnimatorHelper.Params params;
        public SoftReference<View> containerView;                                   //添加的根view
        public boolean executeStartAnimator = false;                                 //是否可以添加显示
        public CRModel preModel = null;                                                  //上次展示模型
        int hashcode = 0;                                                            // 请求对应的hascode
        CR_ID cr_id;                                                                //请求唯一标记
        CR_ID posid;                                                                 //请求位id
        boolean isKunCunReport = false;                                               // 请求是否做了库存轮训标记
        String pageName;                                                              //当前所在的fragmentName
        CRModel data;                                                                 //请求广告内容
        boolean isShowReport = false;                                                   //可见轮转是否完成，完成方可进行展示数据上报
    }

    /**
     * Keys come from buidleKey; for example, an id value of 12 and an int of 3 give 12_3.
     */
    private Map<String, EggModel> mEggModelMap = new ConcurrentHashMap<>();         //放蛋位池


    /**
     * 初始化广告箱到容器中
     *
     * @param easterEggLayout
     */
    public void initView(CR_ID cr_id, Object easterEggLayout, int hashcode) {
        // A null id, or any container that is not a LinearLayout, is ignored.
        if (cr_id == null || !(easterEggLayout instanceof LinearLayout)) {
            return;
        }
        LinearLayout linearLayout = (LinearLayout) easterEggLayout;
        CommtunityAnimatorHelper animatorHelper = new CommtunityAnimatorHelper();                                   //刷新动画执行器，用于执行上下滑动动画效果，临时方案
        View contentView = LayoutInflater.from(linearLayout.getContext()).inflate(R.layout.cr_community_refresh, null);
        // A tag under R.id.cr_easter_egg on the container selects the tab variant of the layout.
        if (linearLayout.getTag(R.id.cr_easter_egg) != null) {
            contentView = LayoutInflater.from(linearLayout.getContext()).inflate(R.layout.cr_community_refresh_tab, null);
        }
        CRBannerView crBannerView = contentView.findViewById(R.id.cr_banner);                                  // 里面容纳的crBannerView
        //计算crBannerView 的宽高并设定
        ViewGroup.LayoutParams layoutParams = crBannerView.getLayoutParams();
        layoutParams.width = sWidth;
        layoutParams.height = sHeight;
        // The view is later added with zero height, so the slot stays collapsed until the open
        // animation runs on it.
        crBannerView.setLayoutParams(layoutParams);
        //计算 linearLayout addview 时候容器的高度
        animatorHelper.measureHeight(new SoftReference<>(contentView));
        //初始化 添加到容器内的广告数据容器
        linearLayout.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        //设置蛋池的值
        String mapKey = buidleKey(cr_id, hashcode);      //拼接的map key值
        EggModel eggModel = mEggModelMap.get(mapKey);
        // An existing model for this key is reused: its view, animator, params and page name are
        // replaced, while preModel, data and the request ids carry over.
        if (eggModel == null) {
            eggModel = new EggModel();
        } else {
            eggModel.animatorHelper = null;
            eggModel.containerView = null;
            eggModel.params = null;
            eggModel.pageName = null;
        }
        eggModel.animatorHelper = animatorHelper;
        eggModel.containerView = new SoftReference<>(contentView);
        eggModel.params = new CommtunityAnimatorHelper.Params();
        // Both report flags start cleared, so a fresh view sends no leftover report.
        eggModel.isKunCunReport = false;
        eggModel.isShowReport = false;
        mEggModelMap.put(mapKey, eggModel);
    }

    //* 设置 EggModel 的值
    public void loadEggModel(CR_ID cr_id, int hashcode) {
        // Does nothing unless initView created a model for the same key. It arms
        // executeStartAnimator so the next successful image load plays the open animation once,
        // records the page now showing, and clears the report flags and the data from any earlier
        // request.
        if (cr_id == null) return;
        String mapKey = buidleKey(cr_id, hashcode);      //拼接的map key值
        EggModel eggModel = mEggModelMap.get(mapKey);
        if (eggModel == null) return;
        eggModel.executeStartAnimator = true;                                            // 暂时设置为可以进行动画展示
        eggModel.pageName = ((ICRMainTransmitMsgFactory) ProtocolInterpreter.getDefault().create(ICRMainTransmitMsgFactory.class)).getCommunityFragmentCurrentName();
        eggModel.isKunCunReport = false;                                                 // 是否已经完成位池池子轮训标记
        eggModel.isShowReport = false;
        eggModel.data = null;
    }


    /**
     * 结果处理
     * 不同结果的侵入处理
     */
    public void disposeResult(CRRequestConfig config, List<CRModel> crModels, CR_ID posid, int hashcode, int status_code, int layout_position) {
        // Status code 1 ends here with no change. The model is looked up by layout_position, which
        // must equal the int that initView was given for this slot.
        if (config == null || posid == null) return;
        if (status_code == 1) {
            return;
        }
        CR_ID cr_id = CR_ID.valueOf(config.getCr_id());
        String mapKey = buidleKey(cr_id, layout_position);      //拼接的map key值

        EggModel eggModel = mEggModelMap.get(mapKey);
        if (eggModel == null) return;

        //记录请求数据
        eggModel.cr_id = cr_id;
        eggModel.posid = posid;
        eggModel.hashcode = hashcode;
        // The inventory flag is set and checked before the result is inspected, so the slot's
        // inventory report goes out even when the response is empty or over the limit, as long as
        // the slot is on the current page.
        eggModel.isKunCunReport = true;                                            //表示这个是库存流程，不是请求流程上报内容
        checkReportKunCun();

        // Only the first model is used; an empty list, a null first model, or one without images
        // closes the slot.
        if (crModels == null || crModels.size() == 0) {
            closeAd(cr_id, layout_position);
            return;
        }
        CRModel crModel = crModels.get(0);
        if (crModel == null || crModel.images == null || crModel.images.size() == 0) {
            closeAd(cr_id, layout_position);
            return;
        }
        //展示的广告数据
        //次数检测 失败则不展示了
        if (!examineConditionOnEasterEgg(crModel)) {
            CRLogUtils.i(TAG, ".......requestEasterEggAd........examineConditionOnEasterEgg....times is false");
            closeAd(cr_id, layout_position);
            return;
        }
        //如果跟之前的是同一个广告，不做替换
        if (isSameModel(eggModel.preModel, crModel)) {
            //检查是否可以展示了
            ViewUtil.showReport(crModel);
            // An unchanged ad keeps its current image, animation state and listeners.
            return;
        }

        Activity mContext = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
        // Recorded before the image loads; if loading fails, onFail calls closeAd, which clears it
        // again.
        eggModel.preModel = crModel;                                                                             //记录当前的crModel信息
        String uri = crModel.images.get(0);
        final EggModel curEggModel = eggModel;
        final CR_ID cur_cr_id = cr_id;
        final CRModel data = crModel;
        final int cur_layout_position = layout_position;
        // The callback looks up the banner and container by key instead of holding views, so it
        // does nothing to a slot whose view was reclaimed or removed by onDestory in the meantime.
        ImageLoader.getInstance().loadImageFile(mContext, uri, ViewUtil.getImageLoadParams(), new AbstractImageLoader.LoadCallback() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onSuccess(ImageView view, Bitmap bitmap, String url, Object... extend) {
                //图片加载成功，给予新的背景，并进行开始动画执行
                CRLogUtils.i(TAG, ".......requestEasterEggAd........onSuccess.... params=" + curEggModel.params.toString());
                CRBannerView curCrBannerView = getCRBannerView(cur_cr_id, cur_layout_position);
                if (curCrBannerView != null) {
                    LoaderImageView imageView = curCrBannerView.getImageView();
                    releaseImageViewResouce(imageView);
                    Drawable mBackground = new BitmapDrawable(bitmap);//根据Bitmap和资源，生成Dwawable
                    imageView.setBackground(mBackground);
                    //设置无图广告的数据
                    curCrBannerView.setNotImageData(data);
                }
                // The open animation runs only if loadEggModel armed the slot since the last run.
                // The flag is cleared right after, and the display flag and data are set so
                // checkShowKunCun can report this ad.
                if (curEggModel.animatorHelper != null && curEggModel.params != null && curEggModel.executeStartAnimator && getContainer(cur_cr_id, cur_layout_position) != null) {
                    //被触发使用才动画执行完毕，才进行展示可以点击事件
                    curEggModel.animatorHelper.startRefreshAnimator(curEggModel.params, new SoftReference<>((FrameLayout) getContainer(cur_cr_id, cur_layout_position)));
                    curEggModel.executeStartAnimator = false;                                       // 动画只执行一次，限制
                    curEggModel.isShowReport = true;                                                // 移动到中间，可以进行展示上报了
                    curEggModel.data = data;

                    checkShowKunCun();
                }
            }

            @Override
            public void onFail(String url, Object... extend) {
                // Closing on failure also clears preModel, so the same ad will be loaded again
                // next time.
                closeAd(cr_id, layout_position);
            }

            @Override
            public void onExtend(Object... extend) {

            }

            @Override
            public void onProgress(int current, int total) {

            }
        });
        //处理无图模式下的数据
        CRBannerView curCrBannerView = getCRBannerView(cr_id, layout_position);
        // Listeners are attached at once, before the image finishes loading, and replace any set
        // by an earlier result. Removing the banner closes the slot; a click goes through
        // EasterEggManager$3 with this result's model.
        if (curCrBannerView != null) {
            curCrBannerView.setOnRemoveCRListener(new OnRemoveCRListener() {
                @Override
                public void onRemove(String type) {
                    closeAd(cr_id, layout_position);
                }
            });
            curCrBannerView.setOnClickListener(new EasterEggManager$3(this, data));

        }
    }

    /**
     * 将crModel关闭,广告跳转内容
     *
     * @param cr_id
     * @param layout_position
     */
    public void closeAd(CR_ID cr_id, int layout_position) {
        // The model stays in the map. The close animation runs only when the animator, the params
        // and a live view all exist, and preModel is cleared so a later result with the same ad is
        // loaded afresh.
        String mapKey = buidleKey(cr_id, layout_position);                                                                                // 拼接的 map key 值
        EggModel eggModel = mEggModelMap.get(mapKey);
        if (eggModel == null) return;
        //执行关闭动画
        if (eggModel.animatorHelper != null && eggModel.params != null && eggModel.containerView != null && (eggModel.containerView.get()) != null) {
            eggModel.animatorHelper.startCloseRefreshTranslationAnimator(eggModel.params, new SoftReference<>(eggModel.containerView.get()));    //执行关闭，此关闭为向上滑动
        }
        //清空数据模型信息
        eggModel.preModel = null;
    }

    //* 生成唯一标记
    private String buidleKey(CR_ID cr_id, int layout_position) {
        // A null id gives just the number, for example 3; otherwise the id value and the number
        // are joined by an underscore.
        StringBuilder keyBuilder = new StringBuilder();
        if (cr_id == null) {
            keyBuilder.append(layout_position);
        } else {
            keyBuilder.append(cr_id.value()).append("_").append(layout_position);
        }
        return keyBuilder.toString();
    }

    //* 获取CRBannerView
    private CRBannerView getCRBannerView(CR_ID cr_id, int layout_position) {
        // Null when the id is null, no model exists for the key, or the soft reference to the
        // inflated view has been cleared.
        if (cr_id == null) return null;
        String mapKey = buidleKey(cr_id, layout_position);                                    // 拼接的 map key 值
        EggModel eggModel = mEggModelMap.get(mapKey);
        if (eggModel == null) return null;                                                                   //不含广告主体池
        if (eggModel.containerView == null || eggModel.containerView.get() == null) return null;        //主体内容为空
        View contentView = eggModel.containerView.get();
        CRBannerView crBannerView = contentView.findViewById(R.id.cr_banner);
        return crBannerView;
    }

    //* 获取父类容器
    private View getContainer(CR_ID cr_id, int layout_position) {
        // Same lookup as getCRBannerView, but it returns the inflated view itself, which the open
        // animation casts to FrameLayout.
        if (cr_id == null) return null;
        String mapKey = buidleKey(cr_id, layout_position);                                    // 拼接的 map key 值
        EggModel eggModel = mEggModelMap.get(mapKey);
        if (eggModel == null) return null;                                                    //不含广告主体池
        if (eggModel.containerView == null || eggModel.containerView.get() == null) return null;        //主体内容为空
        View contentView = eggModel.containerView.get();
        return contentView;
    }

    //* 判定两次请求的是否是相同模型
    private boolean isSameModel(CRModel curModel, CRModel nextModel) {
        // Two models match only when both have images with an equal first URL, equal tag titles
        // (null and empty treated alike) and the same has_shut_action; a missing model or image
        // list never matches.
        if (curModel == null || nextModel == null) return false;
        if (curModel.images == null || nextModel.images == null || curModel.images.size() <= 0 || nextModel.images.size() <= 0) {
            //暂时不支持文字的方式展示，不进行判断
            return false;
        }
        //图片内容
        if (!curModel.images.get(0).equals(nextModel.images.get(0))) return false;
        //tag_title
        if (!TextUtils.isEmpty(nextModel.tag_title) || TextUtils.isEmpty(curModel.tag_title)) {
            if (!TextUtils.isEmpty(nextModel.tag_title) && (!nextModel.tag_title.equals(curModel.tag_title))) {
                return false;
            }
        } else {
            return false;
        }
        if (nextModel.has_shut_action != curModel.has_shut_action) return false;
        return true;
    }

    //* 次数检测
    private boolean examineConditionOnEasterEgg(CRModel crModel) {
        if (crModel == null) return false;
        //1.获取当前推荐次数和上次请求的时间
        Activity mContext = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();

        // If the stored request time falls on a different day, the model's count is first reset to
        // 0. The current time is then saved on every call, even when the check goes on to fail.
        long systemTime = System.currentTimeMillis();
        long preTime = EasterEggUtil.getEasterEggRequestTime(mContext, crModel);
        if (!DateUtils.isSameDay(DateUtils.getCalendar(systemTime), DateUtils.getCalendar(preTime))) {
            //清空拍打蛋的次数
            EasterEggUtil.saveEasterEggRequestCount(mContext, crModel, 0);
        }
        //保存现在的请求时间
        EasterEggUtil.saveEasterEggRequestTime(mContext, crModel, systemTime);

        // A limit of 0 turns the ad off.
        int limits = Configer.readConfigCache().getEgg_limits();
        if (limits == 0) {
            return false;
        }

        // Example: with limits 3 and a stored count of 2 on the same day, 2 < 3, so the count
        // becomes 3 and the check passes; the next call sees 3 and fails until the day changes.
        int besideCount = EasterEggUtil.getEasterEggRequestCount(mContext, crModel);

        CRLogUtils.i(TAG, "examineConditionOnEasterEgg ::: besideCount=" + besideCount + "，" + "::: limits=" + limits);
        //2.当前次数是否达到上限次数
        if (limits <= besideCount) return false;
        EasterEggUtil.saveEasterEggRequestCount(mContext, crModel, besideCount + 1);
        return true;
    }

    //* 释放前一个ImageView 中的图片占用内存
    private static void releaseImageViewResouce(ImageView imageView) {
        if (imageView == null) return;
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    //------------------------------------------------- 库存位查看 ----------------------------------------------------------------------

    /***
     * 可见流程检测更换展示更新上报
     * 自己可控
     */
    private void checkReportKunCun() {
        // Only models on the current page are reported. A model's flag is cleared once its report
        // is sent, so each flag gives at most one report; models on other pages keep their flag
        // until onResult names their page.
        Set<Map.Entry<String, EggModel>> entrySet = mEggModelMap.entrySet();
        for (Map.Entry<String, EggModel> entry : entrySet) {
            EggModel next = entry.getValue();
            if (next == null) continue;
            String pageName = next.pageName;
            if (!TextUtils.isEmpty(curPageName) && (TextUtils.isEmpty(pageName) || !pageName.equals(curPageName))) {
                continue;
            }
            if (!next.isKunCunReport) continue;                                                             //未给予位数请求上报标记，不上报
            doEasterShowImpression(next.cr_id, next.posid, next.hashcode);                                   // 执行外部调用url库存上报
            next.isKunCunReport = false;                                                                    // 置空
        }
    }

    /**
     * 可见状态检查更换可展示次数
     */
    private void checkShowKunCun() {
        // Uses the same page filter. A model is reported only when its show flag is set and its
        // data is non-null, both of which come from a finished open animation in disposeResult.
        Set<Map.Entry<String, EggModel>> entrySet = mEggModelMap.entrySet();
        for (Map.Entry<String, EggModel> entry : entrySet) {
            EggModel next = entry.getValue();
            if (next == null) continue;
            String pageName = next.pageName;
            if (!TextUtils.isEmpty(curPageName) && (TextUtils.isEmpty(pageName) || !pageName.equals(curPageName))) {
                continue;
            }
            if (!next.isShowReport) continue;                                                               //库存不可见，视为未触发可用，等待回调上报
            if (next.data == null) continue;
            ViewUtil.showReport(next.data);                                                                 //默认上报成功
            next.isShowReport = false;                                                                      // 置空
        }
    }


    /**
     * 通用库存展示监听上报
     *
     * @param cr_id
     * @param posid
     * @param hashcode
     */
    private void doEasterShowImpression(CR_ID cr_id, CR_ID posid, int hashcode) {
        // The slot is described as page id from cr_id, position from posid, ordinal 1 and local
        // key hashcode, then handed to CRController.handleCheckNeedToPostKucunStatics.
        if (cr_id == null || posid == null) return;
        CRPositionModel crPositionModel = CRPositionModel.newBuilder()
                .withPage_id(cr_id.value())
                .withPos_id(posid.value())
                .withOrdinal("1")
                .withlocalKey(hashcode)
                .build();
        CRController.getInstance().handleCheckNeedToPostKucunStatics(crPositionModel);
    }

    //------------------------------------------------ 辅助方法 ----------------------------------------------------------------------------
    private CR_ID getCIbyKey(String mapKey) {
        if (TextUtils.isEmpty(mapKey)) return null;
        if (!mapKey.contains("_")) return null;
        String[] keys = mapKey.split("_");
        if (keys.length == 0 || TextUtils.isEmpty(keys[0])) return null;
        String idStr = keys[0];
        return CR_ID.valueOf(Integer.valueOf(idStr));
    }


    /**
     * Created on the first call, when the constructor registers the page-change callback.
     */
    public static EasterEggManager getInstance() {
        if (Instance == null) {
            synchronized (EasterEggManager.class) {
                if (Instance == null) {
                    Instance = new EasterEggManager();
                }
            }
        }
        return Instance;
    }

    /***
     * 广告可见切换回调
     * @param object
     */
    @Override
    public void onResult(Object object) {
        // A String payload becomes the current page name; other payloads leave it as it is. Both
        // checks then rerun, so reports held back for a page go out once that page is current.
        if (object instanceof String) {
            curPageName = (String) object;
        }
        //刷新状态
        checkReportKunCun();
        checkShowKunCun();
    }

    //---------------------------------------------------- 页面销毁 ------------------------------------------------
    /*
        释放内存，关闭动画释放内存
     */
    public void onDestory(CR_ID cr_id, int hashcode) {
        // The key is built from hashcode, so this must be the same int that was passed to
        // initView. Removing the model makes later calls for that key do nothing until initView
        // runs again.
        if (cr_id == null) return;
        String mapKey = buidleKey(cr_id, hashcode);                                    // 拼接的 map key 值
        EggModel eggModel = mEggModelMap.get(mapKey);
        if (eggModel == null) return;
        if (eggModel.animatorHelper != null) {
            eggModel.animatorHelper.onDestory();
        }
        mEggModelMap.remove(mapKey);
    }

}
