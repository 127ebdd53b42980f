/*
 * Shows a sponsored model in a bottom-anchored, full-width, undimmed dialog and reports clicks on
 * it. The Context-only constructor sets the layout, makes the dialog its own show and dismiss
 * listener, and prepares the window and the root view. setData then inflates a three-picture grid
 * or a single large picture into the root, fills the shared title and sponsor views, stores the
 * model and posts a statistic. Clicks reach ViewUtil.clickAd through AspectJFix around advice, and
 * the window manager lookup goes through AspectjUtil in the same way.
 */
package com.quavolix.crsdk.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.GridViewAdapter;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.CRImageUtil;
import com.quavolix.crsdk.util.CRSytemUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.CRSponsorBottomTitleView;
import com.quavolix.crsdk.view.model.AbDataModel;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.sdk.common.image.LoaderImageView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SmallVideoDialog extends VelmefenDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;

    private DialogInterface.OnDismissListener mDismissListener;
    private DialogInterface.OnShowListener mShowListener;
    private ViewGroup mRoot;
    /**
     * Read by both click bodies; it stays null until setData stores it after the views are built.
     */
    CRModel mCRModel;

    static {
        ajc$preClinit();
    }

    /**
     * Only this constructor sets the content view and runs initWindows and initViews, so setData
     * relies on the mRoot set here. The dialog registers itself as its own show and dismiss
     * listener. Outside listeners go through registerDismisssAndShowListener, because
     * setOnDismissListener or setOnShowListener would replace the dialog.
     */
    public SmallVideoDialog(Context context) throws Throwable {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_small_video);
        setOnDismissListener(this);
        setOnShowListener(this);
        initWindows();
        initViews();
    }

    /**
     * Does no layout or window setup and leaves mRoot null.
     */
    public SmallVideoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SmallVideoDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    // Join point descriptors for the woven getSystemService call and onClick execution
    private static void ajc$preClinit() {
        Factory factory = new Factory("SmallVideoDialog.java", SmallVideoDialog.class);
        ajc$tjp_0 = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 102);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.dialog.SmallVideoDialog", "android.view.View", "v", "", "void"), 235);
    }

    /**
     * Inflates the three-picture layout into mRoot, routes container clicks to onClick and binds
     * model.images to the grid. Grid cells go through SmallVideoDialog$2, which reports the click
     * for the whole model rather than for each image.
     */
    private void deal3Pic(CRModel model) {

        ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.cr_feeds_item_pic3, mRoot, true);
        mRoot.findViewById(R.id.rl_ad_container).setOnClickListener(this);
        GridViewAdapter mPicAdapter = new GridViewAdapter(getContext(), model.images, true, true, CRSytemUtil.getScreenWidth(), CRSytemUtil.dp2pix(3));
        MeasureGridView gv = (MeasureGridView) mRoot.findViewById(R.id.gv);
        gv.setOnItemClickListener(new SmallVideoDialog$2(this));
        gv.setTouch(true);
        gv.setAdapter(mPicAdapter);

    }

    /**
     * Sizes the image from the screen width minus CRSytemUtil.dp2pix(32). For example, if the
     * screen width is 1080 and dp2pix(32) returns 96, the image gets width 984.
     */
    private void dealBigPic(CRModel model) {
        ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.cr_feeds_item_pic_big, mRoot, true);
        mRoot.findViewById(R.id.rl_ad_container).setOnClickListener(this);
        LoaderImageView iv_bg = (LoaderImageView) mRoot.findViewById(R.id.iv_bg);
        int width = CRSytemUtil.getScreenWidth();
        width = width - CRSytemUtil.dp2pix(32);  //去除两边的margin之后的宽度
        CRImageUtil.showImageSizeWithUrl(iv_bg, width, model);

    }

    /**
     * Fills the views that both layouts share, looked up under mRoot after the layout branch has
     * inflated into it. An empty or null title hides the title view instead of showing blank text.
     * The close icon is hidden only when the lookup finds it.
     */
    private void dealCommon(CRModel model) {
        TextView tvTitle = (TextView) mRoot.findViewById(R.id.tv_title);
        CRSponsorBottomTitleView view = (CRSponsorBottomTitleView) mRoot.findViewById(R.id.ll_avatar_bottom);
        if (TextUtils.isEmpty(model.getTitle())) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(model.getTitle());
        }
        view.initData(model, 0);
        view.setAdTagGravity(Gravity.RIGHT);
        View ivClose = view.findViewById(R.id.iv_title_close);
        if (ivClose != null) {
            ivClose.setVisibility(View.GONE);
        }
        AbDataModel.setAdTag(getContext(), view, model, view.getTvTagRight(), true, tvTitle, model.getTitle(), CRSytemUtil.dp2pix(17));
    }

    private void initViews() {
        mRoot = (ViewGroup) findViewById(R.id.root);
        // Any touch on the root area closes the dialog
        mRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                // Returning false leaves the event unconsumed, so the root's own touch handling
                // still runs; dismiss is called for every event delivered here.
                return false;
            }
        });
    }

    /**
     * Turns the window into a transparent, undimmed sheet pinned to the bottom at the display's
     * full width, and lets outside touches cancel the dialog. Nothing is set up when there is no
     * window yet.
     */
    private void initWindows() throws Throwable {
        Window window = SmallVideoDialog.this.getWindow();
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            window.setElevation(0.0F);
        }
        window.setDimAmount(0.0F);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.BOTTOM);
        // getSystemService call is routed through AspectjUtil's around advice
        Context context = getContext();
        // The join point records context as the call target and WINDOW_SERVICE as its argument;
        // the same values go into the state array in the order SmallVideoDialog$AjcClosure1 reads
        // them.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, context, Context.WINDOW_SERVICE);
        AspectjUtil aspect = AspectjUtil.aspectOf();
        Object[] state = {this, context, Context.WINDOW_SERVICE, joinPoint};
        // The advice's result is cast straight to WindowManager, so whatever the advice returns
        // must be that type.
        WindowManager windowManager = (WindowManager) aspect.location(new SmallVideoDialog$AjcClosure1(state).linkClosureAndJoinPoint(4112));
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = SmallVideoDialog.this.getWindow().getAttributes();
        window.setWindowAnimations(R.style.AdShortVideoDialog);
        lp.width = display.getWidth();
        // The width change on lp takes effect only once setAttributes writes it back to the
        // window.
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * The real body that the closure runs: a plain getSystemService lookup on the given context.
     */
    static final Object getSystemService_aroundBody0(SmallVideoDialog dialog, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        DialogInterface.OnDismissListener mDismissListener = this.mDismissListener;
        if (mDismissListener != null) {
            mDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Stores the outside listeners that onShow and onDismiss forward to. Either may be null, a
     * later call replaces both, and the method returns this for chaining.
     */
    public SmallVideoDialog registerDismisssAndShowListener(
            DialogInterface.OnDismissListener dismissListener,
            DialogInterface.OnShowListener showListener) {
        mDismissListener = dismissListener;
        mShowListener = showListener;
        return this;
    }

    /**
     * Dismisses the dialog when the activity being paused is the one the dialog's context refers
     * to; every other lifecycle event is ignored.
     */
    private Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity == SmallVideoDialog.this.getContext()) {
                SmallVideoDialog.this.dismiss();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    @Override
    public void onShow(DialogInterface dialog) {
        DialogInterface.OnShowListener mShowListener = this.mShowListener;
        if (mShowListener != null) {
            mShowListener.onShow(dialog);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Click handling is routed through the AspectJFix around advice
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            // State order is the dialog, the view and the join point, as
            // SmallVideoDialog$AjcClosure3 reads them back.
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new SmallVideoDialog$AjcClosure3(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Only the ad container and grid ids report an ad click with the stored mCRModel; clicks from
     * any other view are ignored.
     */
    static final void onClick_aroundBody2(SmallVideoDialog dialog, View v, JoinPoint joinPoint) {
        if (v.getId() == R.id.rl_ad_container || v.getId() == R.id.gv) {
            ViewUtil.clickAd(dialog.getContext(), dialog.mCRModel, true);
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Needs the mRoot from the Context-only constructor and a non-null model. image_style 3
     * selects the three-picture grid, and any other value falls back to the large picture. Each
     * call inflates another layout into mRoot, stores the model only after the views are filled,
     * then posts one BESIDE_EXPEND statistic.
     */
    public void setData(CRModel mCRModel) {
        if (mCRModel.image_style == 3) {
            deal3Pic(mCRModel);
        } else {
            dealBigPic(mCRModel);
        }
        dealCommon(mCRModel);
        this.mCRModel = mCRModel;
        CRController.getInstance().postStatics(mCRModel, ACTION.BESIDE_EXPEND);
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Never returns; the declared RuntimeException return type lets callers write throw
        // rethrow(...) so their code paths still end in a throw.
        throw (T) thrown;
    }
}
