/*
 * A BannerLifeCycle that inflates an ad banner holding an image, a tag label and a close button,
 * and reports clicks and image loads to registered BannerListeners. onCreateView inflates once,
 * makes this object the click handler for all three children, then applies the tag corner, the
 * tag/close visibility and the margins. setTagDirect and dispatchAction change the corner and
 * visibility afterwards. setCRModel must come before loadImageView or onComplete, because both
 * read crModel. Clicks go to AspectJFix as a closure whose body dispatches on the view id to
 * onClose, onClickAD or onClickTag.
 */
package com.quavolix.crsdk.view.banner.imp;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.banner.BannerLifeCycle;
import com.quavolix.crsdk.view.banner.BannerListener;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BannerExpectantImp implements BannerLifeCycle, View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every instance's onClick.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;
    private List<BannerListener> mBannerListenerList = new ArrayList<>();
    private Context mContext;
    private View view = null;
    private TextView tv_tag;
    private ImageView iv_close;
    private LoaderImageView iv_ad;
    private RelativeLayout re_all;

    private CRModel crModel;
    private String tagName;

    /**
     * Tag corner read by setDirect: 0 top-left, 1 bottom-left, 2 top-right, 3 bottom-right; starts
     * at top-left.
     */
    private int tvmode = 0;
    private int tagButtonMode = 2;// 0只显示关闭按钮，1只显示Tag按钮，2显示关闭+Tag按钮

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BannerExpectantImp.java", BannerExpectantImp.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.banner.imp.BannerExpectantImp", "android.view.View", "v", "", "void"), 272);
    }

    @Override
    public View onCreateView(Context context) {
        // Inflated without a parent, and only on the first call. Later calls rebind the same
        // children and re-apply the layout steps, and mContext takes the latest context.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.cr_layout_banner_expectant, null);
        }
        this.mContext = context;
        iv_close = view.findViewById(R.id.iv_close);
        iv_ad = view.findViewById(R.id.iv_ad);
        tv_tag = view.findViewById(R.id.tv_tag);
        re_all = view.findViewById(R.id.re_all);

        // One handler serves all three children and tells them apart by view id.
        iv_close.setOnClickListener(this);
        iv_ad.setOnClickListener(this);
        tv_tag.setOnClickListener(this);
        setDirect();
        renderTagOrButtonStatus();

        // ViewUtil.isYoubaobao chooses the margin scheme; only resetImagePos also resizes the
        // close button.
        if (ViewUtil.isYoubaobao()) {
            resetYouBaoBaoImagePos();
        } else {
            resetImagePos();
        }

        return view;
    }

    /**
     * 按屏幕宽高比例设置标签和关闭按钮的边距
     */
    private void resetYouBaoBaoImagePos() {
        //获取图片margin
        int imageMargin = (int) (DeviceUtils2.getDisplayHeight(mContext) * 0.0074962517F);
        // Together with the height-based margin above, a 1080 x 1920 display gives (int)(1920 *
        // 0.0074962517) = 14 px top and bottom and (int)(1080 * 0.026666667) = 28 px left and
        // right.
        int imageMargin2 = (int) (DeviceUtils2.getDisplayWidth(mContext) * 0.026666667F);
        //设置位置
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) tv_tag.getLayoutParams();
        // All four sides are set, so the margins hold whichever corner setDirect chose.
        titleParams.topMargin = imageMargin;
        titleParams.leftMargin = imageMargin2;
        titleParams.rightMargin = imageMargin2;
        titleParams.bottomMargin = imageMargin;
        RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) iv_close.getLayoutParams();
        closeParams.topMargin = imageMargin;
        closeParams.leftMargin = imageMargin2;
        closeParams.rightMargin = imageMargin2;
        closeParams.bottomMargin = imageMargin;
        tv_tag.setLayoutParams(titleParams);
        iv_close.setLayoutParams(closeParams);
    }

    /**
     * 按屏幕宽度比例设置标签和关闭按钮的边距及关闭按钮大小
     */
    private void resetImagePos() {
        //获取图片margin
        int imageMargin = (int) (DeviceUtils2.getDisplayWidth(mContext) * 0.013333334F);
        // On a 1080 px wide display this gives (int)(1080 * 0.013333334) = 14 px margins and a
        // (int)(1080 * 0.04) = 43 px square close button.
        int imageMargin2 = (int) (DeviceUtils2.getDisplayWidth(mContext) * 0.04F);
        //设置位置
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) tv_tag.getLayoutParams();
        titleParams.topMargin = imageMargin;
        titleParams.leftMargin = imageMargin;
        titleParams.rightMargin = imageMargin;
        titleParams.bottomMargin = imageMargin;
        RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) iv_close.getLayoutParams();
        closeParams.topMargin = imageMargin;
        closeParams.leftMargin = imageMargin;
        closeParams.rightMargin = imageMargin;
        closeParams.bottomMargin = imageMargin;
        closeParams.width = imageMargin2;//默认关闭按钮的图片位倍数
        closeParams.height = imageMargin2;//默认关闭按钮的图片位倍数
        tv_tag.setLayoutParams(titleParams);
        iv_close.setLayoutParams(closeParams);
    }

    /**
     * 设置按钮本身
     * 0左上角，1左下角，2右上角，3右下角
     */
    @Override
    public void setTagDirect(int mode) {
        // The mode is stored first, so a later onCreateView, which calls setDirect, still uses it
        // when no view exists yet.
        tvmode = mode;
        setDirect();
    }

    private void setDirect() {
        // Before onCreateView, tv_tag is null and only tvmode is kept.
        if (tv_tag == null) {
            return;
        }
        //设置位置
        RelativeLayout.LayoutParams adLayoutParams = (RelativeLayout.LayoutParams) tv_tag.getLayoutParams();
        // The four rules are cleared first so an old corner cannot mix with the new one; a mode
        // outside 0 to 3 leaves the tag with no parent-alignment rule.
        adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        switch (tvmode) {
            case 0:
                adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                break;
            case 1:
                adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                break;
            case 2:
                adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                break;
            case 3:
                adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                break;
        }
        tv_tag.setLayoutParams(adLayoutParams);
    }

    @Override
    public void loadImageView() {
        // These checks stop the load before setCRModel or onCreateView has run; setImageToView
        // reads crModel.images.
        if (crModel == null) {
            return;
        }
        if (iv_ad == null) {
            return;
        }
        setImageToView();
    }

    @Override
    public void setBannerListener(BannerListener listener) {
        if (listener == null) {
            return;
        }
        mBannerListenerList.add(listener);
    }

    @Override
    public void setCRModel(CRModel crModel) {
        this.crModel = crModel;
    }

    @Override
    public void dispatchAction(int mode, Object object) {
        // Modes 0 to 2 choose which of tag and close are shown, and -1 sets the tag text, where a
        // non-String object clears it. Any other mode only re-renders.
        if (mode == 0 || mode == 1 || mode == 2) {// 显示按钮状态
            tagButtonMode = mode;
        } else if (mode == -1) {// 设置按钮文字
            if (object instanceof String) {
                tagName = (String) object;
            } else {
                tagName = null;
            }
        }
        renderTagOrButtonStatus();
    }

    @Override
    public void onComplete(HashMap<Integer, List<CRModel>> map) {
        // The map's models are never read. Each non-empty list triggers setImageToView with the
        // model from setCRModel, so two non-empty lists mean two loads and two rounds of
        // onLoadComplete, plus one more round below.
        if (map == null || map.size() == 0) {
            return;
        }
        for (List<CRModel> list : map.values()) {
            if (list == null || list.size() == 0) {
                continue;
            }
            setImageToView();
        }
        for (BannerListener bannerListener : mBannerListenerList) {
            if (bannerListener == null) {
                continue;
            }
            bannerListener.onLoadComplete(crModel);
        }
    }

    @Override
    public void onFail(String code) {
    }

    @Override
    public void onDestory() {
    }

    /**
     * Each id is checked on its own, so a view matching none of the three ids does nothing; null
     * listener entries are skipped.
     */
    static final void onClick_aroundBody0(BannerExpectantImp imp, View v, JoinPoint joinPoint) {
        int i = v.getId();
        if (i == R.id.iv_close) {
            for (BannerListener bannerListener : imp.mBannerListenerList) {
                if (bannerListener == null) {
                    continue;
                }
                bannerListener.onClose(imp.crModel);
            }
        }
        if (i == R.id.iv_ad) {
            for (BannerListener bannerListener : imp.mBannerListenerList) {
                if (bannerListener == null) {
                    continue;
                }
                bannerListener.onClickAD(imp.crModel);
            }
        }
        if (i == R.id.tv_tag) {
            for (BannerListener bannerListener : imp.mBannerListenerList) {
                if (bannerListener == null) {
                    continue;
                }
                bannerListener.onClickTag();
            }
        }
    }

    // 点击交由 AspectJFix 切面处理
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new BannerExpectantImp$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Loads the first image URL into iv_ad at full display size with FIT_XY and no load callback.
     * It then calls onLoadComplete on every listener as soon as the load call returns. An empty
     * image list returns before any listener is told.
     */
    private void setImageToView() {
        ImageOptions options = ViewUtil.getImageLoadParams();
        options.fixedSize = true;
        options.scaleType = ImageView.ScaleType.FIT_XY;
        options.width = DeviceUtils2.getDisplayWidth(mContext);
        options.height = DeviceUtils2.getDisplayHeight(mContext);
        List<String> images = crModel.images;
        if (images == null || images.size() == 0) {
            return;
        }
        ImageLoader.getInstance().loadImageWithUrl(mContext, iv_ad, images.get(0), options, null);

        if (mBannerListenerList != null && mBannerListenerList.size() > 0) {
            for (BannerListener listener : mBannerListenerList) {
                listener.onLoadComplete(crModel);
            }
        }
    }

    /**
     * 根据当前按钮显示状态显示标签和关闭按钮
     */
    public void renderTagOrButtonStatus() {
        if (tv_tag == null || iv_close == null) {
            return;
        }
        // Both views start hidden, so a mode outside 0 to 2 leaves both hidden. The tag text then
        // decides tv_tag alone: empty text hides it, and non-empty text shows it even in mode 0.
        tv_tag.setVisibility(View.GONE);
        iv_close.setVisibility(View.GONE);

        switch (tagButtonMode) {
            case 0:
                iv_close.setVisibility(View.VISIBLE);
                break;
            case 1:
                tv_tag.setVisibility(View.VISIBLE);
                break;
            case 2:
                iv_close.setVisibility(View.VISIBLE);
                tv_tag.setVisibility(View.VISIBLE);
                break;
        }

        //设置文字
        if (TextUtils.isEmpty(tagName)) {
            tv_tag.setVisibility(View.GONE);
        } else {
            tv_tag.setText(tagName);
            tv_tag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The unchecked cast lets a checked Throwable leave onClick unchanged; the return type only
     * lets callers write throw rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
