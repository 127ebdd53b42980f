/*
 * Base ad container view that holds a CRModel, exposes its title, content, user and first image
 * with empty or fixed fallbacks, and manages a close control. Every constructor runs initView and
 * then setListener, so the close view with id v_close is looked up before the click listener is
 * attached to it. initData stores the model and shows or hides that close view. A click on the
 * close view hides this view and reports the close to CRController, while a click routed to the
 * view itself is passed to ViewUtil as an ad click.
 */
package com.quavolix.crsdk.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnInsertCRListener;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.StringUtils;

public class CRBaseView extends RelativeLayout implements View.OnClickListener {
    protected View view;
    public OnInsertCRListener mOnInsertCRListener;

    public CRModel mCRModel;
    protected View mIvClose;

    /**
     * Zero means the view has no layout of its own; a subclass that returns a layout id has it
     * inflated into this view by initView.
     */
    public int getLayout() {
        return 0;
    }

    public CRBaseView(Context context) {
        super(context);
        this.initView(context);
        this.setListener();
    }

    public CRBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
        this.setListener();
    }

    public CRBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context);
        this.setListener();
    }

    /**
     * innserView is stored before initView runs, so findView searches inside it rather than in
     * this container's own children.
     */
    public CRBaseView(Context context, View innserView) {
        super(context);
        view = innserView;
        this.initView(context);
        this.setListener();
    }

    /**
     * Inflating with attachToRoot true returns the root, so view ends up referring to this
     * container and findView searches it.
     */
    public CRBaseView(Context context, int layoutId) {
        super(context);
        view = ViewFactory.getInstance(context).getLayoutInflater().inflate(layoutId, this, true);
        this.initView(context);
        this.setListener();
    }
    /**
     * Calling this again with a new model re-evaluates close-button visibility through
     * checkCloseView.
     */
    public void initData(CRModel crModel) {
        mCRModel = crModel;
        checkCloseView();
    }

    public void registerCallBack(OnInsertCRListener onInsertCRLister) {
        this.mOnInsertCRListener = onInsertCRLister;
    }

    public String getTitle() {
        if (mCRModel != null && mCRModel.getTitle() != null) {
            return mCRModel.getTitle();
        }
        return "";
    }

    public String getContent() {
        if (mCRModel != null && mCRModel.getContent() != null) {
            return mCRModel.getContent();
        }
        return "";
    }

    /**
     * Falls back to a fixed non-empty string, not an empty one, when there is no user or
     * screen_name is empty.
     */
    public String getUserName() {
        if (mCRModel != null && mCRModel.user != null && !StringUtils.isEmpty(mCRModel.user.screen_name)) {
            return mCRModel.user.screen_name;
        }
        return "示例应用";
    }

    /**
     * Only the first image is used; a null or empty list gives an empty string.
     */
    public String getMainImageUrl() {
        if (mCRModel != null && mCRModel.images != null && mCRModel.images.size() > 0) {
            return mCRModel.images.get(0);
        }
        return "";
    }

    public String getUserAvatar() {
        if (mCRModel != null && mCRModel.user != null) {
            return mCRModel.user.avatar;
        }
        return "";
    }

    public void initView(Context context) {

        if (this.getLayout() != 0) {
            ViewFactory.getInstance(context).getLayoutInflater().inflate(this.getLayout(), this, true);
        }
        mIvClose = findView(R.id.v_close);
    }

    /**
     * Does nothing until both the close view exists and a model has been set. Then has_shut_action
     * equal to 1 shows the view, and any other value hides it with GONE so it takes no layout
     * space.
     */
    public void checkCloseView(){
        if(mIvClose!= null && mCRModel!=null){
            if(mCRModel.has_shut_action == 1){
                mIvClose.setVisibility(View.VISIBLE);
            }else{
                mIvClose.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Searches the stored inner view when one exists, otherwise this view's own hierarchy; returns
     * null when the id is absent.
     */
    protected <T extends View> T findView(@IdRes int id) {
        if (view != null)
            return view.findViewById(id);
        else
            return findViewById(id);
    }

    public void clickAd() {
        ViewUtil.clickAd(getContext(),mCRModel,true);
    }

    public void clickAd(CRModel crModel) {
        ViewUtil.clickAd(getContext(),crModel,true);
    }

    /**
     * Hides the view locally first, then lets CRController handle the closed model.
     */
    public void closeAd() {
        setVisibility(View.GONE);
        CRController.getInstance().closeAD(mCRModel);
    }

    /**
     * Only the close view gets this listener here; without a v_close view nothing is registered.
     */
    public void setListener() {
        if (mIvClose != null)
            mIvClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.v_close) {//如果是关闭按钮
            closeAd();
        }
        // This branch runs only when this view is also set as its own click listener, because
        // setListener registers the listener on the close view alone.
        if (v == this) {//如果是自身
            clickAd();
        }
    }
}
