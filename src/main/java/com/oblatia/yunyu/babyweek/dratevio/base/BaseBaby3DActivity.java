/*
 * Base activity for the baby 3D pages that adds sharing and per-day exposure tracking on top of
 * BaseHomeToolActivity. onCreate prepares SocialService by wrapping the prepare call in a
 * PrepareShareClosure and handing it to AspectjUtil. onActivityResult and onNewIntent forward to
 * the same SocialService singleton. Subclasses supply the BabyModelController, which
 * shareFromFragmentByType uses with the detail set through setCurrentHomeBaby3DDetailDO to share
 * through one of three channels.
 */
package com.oblatia.yunyu.babyweek.dratevio.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.pregnancy.plugin.ui.home.base.R;
import com.oblatia.yunyu.babyweek.dratevio.helper.HomeAbTestConfig;
import com.oblatia.yunyu.babyweek.dratevio.model.HomeBaby3DDetailDO;
import com.oblatia.yunyu.babyweek.dratevio.utils.BabyImageUtils;
import com.oblatia.yunyu.controller.BabyModelController;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 这里定义一些方法，这些方法是屏蔽活动和碎片处理的差别
 */

public abstract class BaseBaby3DActivity extends BaseHomeToolActivity {

    protected HomeBaby3DDetailDO homeBaby3DDetail; // 服务器返回的数据
    public static final int BABY_WEEKS = 52;  // 宝宝范围52周
    public static final int HUAIYUN_WEEKS = 42;

    /**
     * Static description of the SocialService.prepare call, built once in the static initializer
     * and reused for each join point created in onCreate.
     */
    private static JoinPoint.StaticPart prepareJoinPointPart;

    // 曝光事件：防止碎片一直重复更新时 曝光一直发送
    protected Map<Integer, Boolean> exposureMap = new ConcurrentHashMap<Integer, Boolean>();

    protected boolean firstSelect = true;

    static {
        ajc$preClinit();
    }

    /**
     * Body the closure runs: the actual prepare call on the given activity; owner and joinPoint
     * are passed along but not used.
     */
    static final SocialService prepareShare(BaseBaby3DActivity owner, SocialService socialService, Activity activity,
            JoinPoint joinPoint) {
        return socialService.prepare(activity);
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BaseBaby3DActivity.java", BaseBaby3DActivity.class);
        prepareJoinPointPart = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity",
                        "activity", "", "com.oblatia.framework.share.SocialService"), 54);
    }

    /**
     * Days never marked report false; containsKey guards against unboxing the null that get
     * returns for a missing key.
     */
    public boolean isExposure(int day) {
        if (exposureMap.containsKey(day)) {
            return exposureMap.get(day);
        }
        return false;
    }

    public void setExposure(int day, boolean exposure) {
        exposureMap.put(day, exposure);
    }

    @Override
    protected String getSubscribeTip() {
        return "订阅宝宝变化，" + "每周了解相关知识";
    }

    @Override
    protected String getDialogContent() {
        return "每周及时了解宝宝变化知识";
    }

    @Override
    protected int getTitleResId() {
        return R.string.baby_change_title;
    }

    /**
     * 设置当前实体类
     *
     * @param homeBaby3DDetail
     */
    public void setCurrentHomeBaby3DDetailDO(HomeBaby3DDetailDO homeBaby3DDetail) {
        this.homeBaby3DDetail = homeBaby3DDetail;
    }


    public boolean isFirstSelect() {
        return firstSelect;
    }


    public abstract BabyModelController getBabyController();

    /**
     * 因为使用SocialService 需要调用一定重写这个方法
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // 先初始化
            BabyImageUtils.initialized = true;
            // Resource id 0 removes the parent view's background.
            getParentView().setBackgroundResource(0);
            if (null != bottomLine) {
                bottomLine.setVisibility(View.GONE);
            }
            // SocialService.prepare 经 AspectjUtil 拦截后执行
            SocialService socialService = SocialService.getInstance();
            // The join point's target is the SocialService and its single argument is this
            // activity, matching prepare(Activity).
            JoinPoint joinPoint = Factory.makeJP(prepareJoinPointPart, this, socialService, this);
            // Order must match PrepareShareClosure.run, which reads owner, service, activity and
            // join point from state indexes 0 to 3.
            Object[] args = {this, socialService, this, joinPoint};
            AspectjUtil.aspectOf().handleSDKInit(new PrepareShareClosure(args).linkClosureAndJoinPoint(4112));
        } catch (Throwable throwable) {
            // Any Throwable, checked ones included, leaves onCreate as is rather than wrapped.
            throw rethrow(throwable);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SocialService.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != exposureMap) {
            exposureMap.clear();
        }

    }


    /**
     * Does nothing unless both the controller and the detail are set. Type 0 maps to WX_FRIENDS, 1
     * to WX_CIRCLES and 2 to QQ_FRIENDS.
     */
    public void shareFromFragmentByType(int type) {
        if (null != getBabyController() && null != homeBaby3DDetail) {
            // 分享3D
            if (HomeAbTestConfig.isBabyCardShareDisabled()) {
                // In this branch any type other than 0 to 2 shares nothing, and exceptions from
                // getShareInfo or directShare are swallowed.
                try{
                    BaseShareInfo entry = getBabyController().getShareInfo(homeBaby3DDetail);
                    if (type == 0) {
                        SocialService.getInstance().directShare(this, ShareType.WX_FRIENDS, entry);
                    } else if (type == 1) {
                        SocialService.getInstance().directShare(this, ShareType.WX_CIRCLES, entry);
                    } else if (type == 2) {
                        SocialService.getInstance().directShare(this, ShareType.QQ_FRIENDS, entry);
                    }
                } catch (Exception e){
                    ;
                }
            } else {
                // 3D分享
                Activity activity = BaseBaby3DActivity.this;
                // Because of this default, an unknown type such as 5 still shares to WX_FRIENDS,
                // unlike the direct branch above.
                ShareType shareType = ShareType.WX_FRIENDS;
                if (type == 0) {
                    shareType = ShareType.WX_FRIENDS;
                } else if (type == 1) {
                    shareType = ShareType.WX_CIRCLES;
                } else if (type == 2) {
                    shareType = ShareType.QQ_FRIENDS;
                }
                getBabyController().shareWithType(activity, homeBaby3DDetail, shareType);
            }
        }
    }

    /**
     * The unchecked generic cast lets a checked Throwable be thrown without a throws clause; the
     * RuntimeException return type only lets callers write throw rethrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
