/*
 * Shows a recommendation card with an icon, a bold title, a tag, an optional close button and a
 * row of labels, each label possibly led by one of three shared icons. Constructing the view with
 * one or two arguments inflates the layout and caches its child views. setData then fills them
 * from a CRModel: it loads the first image as the icon, fills the top row through fillTopLayout
 * and rebuilds the label row through fillLable. The close button and divider are handed out
 * through getters so the owner can attach behaviour or hide them.
 */
package com.quavolix.crsdk.view.eat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ImageUtils;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.List;

import app.AppContextHolder;

/**
 * MVC Group: 能不能吃视图
 *          广告View
 */
public class CRCanEatOrNotRecommendView extends RelativeLayout{
    private LoaderImageView iconImageView;
    private TextView mTvUserName, mTvUserTag;
    private ImageView iClose;
    private LinearLayout llContainer;
    private View dividerView;

    /**
     * Loaded once per process from the application resources and shared by every instance, so the
     * bounds set below apply to every label that uses them.
     */
    private static Drawable drawable1;
    private static Drawable drawable2;
    private static Drawable drawable3;

    static {
        Resources resources = AppContextHolder.getApplication().getResources();
        drawable1 = resources.getDrawable(R.drawable.cr_tools_icon_shiyi);
        drawable2 = resources.getDrawable(R.drawable.cr_tools_icon_jinshen);
        drawable3 = resources.getDrawable(R.drawable.cr_tools_icon_jinzhi);
        // setCompoundDrawables draws with the bounds as given, and a new drawable's bounds are
        // empty, so without these 34 by 34 pixel bounds the icons would not show; the size is in
        // pixels, not dp.
        drawable1.setBounds(0, 0, 34, 34);
        drawable2.setBounds(0, 0, 34, 34);
        drawable3.setBounds(0, 0, 34, 34);
    }

    public View getDividerView(){
        return dividerView;
    }

    /**
     * Holder for the request config, removal listener, model and position passed between views;
     * mPosition starts at -1 until a caller sets it.
     */
    public static class Params {
        public CRRequestConfig mConfig;
        public OnCRRemoveListener mRemoveListener;

        public CRModel mCRModel;
        public int mPosition = -1;
    }

    public CRCanEatOrNotRecommendView(Context context) {
        super(context);
        initView(context);
    }

    public CRCanEatOrNotRecommendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRCanEatOrNotRecommendView(@NonNull Context context,
                                      @Nullable AttributeSet attrs,
                                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflating with this view as root and attachToRoot true returns this view itself, so every
     * lookup below searches the inflated children.
     */
    private void initView(Context context) {
        View view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cr_can_eat_or_not_recommend, this, true);
        iconImageView = (LoaderImageView) view.findViewById(R.id.iv_icon);
        mTvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        mTvUserTag = (TextView) view.findViewById(R.id.tv_user_tag);
        llContainer = (LinearLayout) view.findViewById(R.id.llContainer);
        iClose = (ImageView) view.findViewById(R.id.iv_close);
        dividerView = view.findViewById(R.id.divider);
    }

    /**
     * A null model leaves the view as it is, and a model without images leaves the icon showing
     * whatever it had before.
     */
    public void setData(CRModel crModel){
        if(crModel == null){
            return;
        }
        if(crModel.images!=null && crModel.images.size()>0){
            ImageUtils.setSmallImage(getContext(),crModel.images.get(0),iconImageView,8 );
        }
        fillTopLayout(crModel);
        fillLable(crModel);
    }

    private void fillLable(CRModel crModel) {
        if(llContainer!=null && getContext()!=null){
            List<CRModel.CanEatDescribe> list = crModel.can_eat_describe;
            // An empty or missing list returns before removeAllViews, so labels from an earlier
            // setData stay in the container.
            if(list==null || list.size()==0){
                return ;
            }
            llContainer.removeAllViews();
            // The 12dp gap between labels and the 4dp gap between icon and text are converted to
            // pixels once, before the loop.
            int jianju = DeviceUtils2.dpToPx(getContext(),12.0F);
            int padding2 = DeviceUtils2.dpToPx(getContext(),4.0F);
            for (int i=0;i<crModel.can_eat_describe.size();i++) {
                CRModel.CanEatDescribe item = crModel.can_eat_describe.get(i);
                // Items that are null, have empty text or have type 0 produce no label.
                if(item!=null && !TextUtils.isEmpty(item.eat_tip_text)){

                    if (item.eat_tip_type == 0){
                        continue;
                    }

                    TextView textView = new TextView(getContext());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textView.setTextSize(13);
                    textView.setText(item.eat_tip_text);

                    textView.setCompoundDrawablePadding(padding2);
                    textView.setIncludeFontPadding(false);
                    textView.setTextColor(getContext().getResources().getColor(R.color.black_b));

                    // The gap depends on the list index, not on how many labels were added: if
                    // item 0 is skipped, the first visible label still gets the 12dp left margin.
                    if(i!=0) {
                        lp.leftMargin = jianju;
                    }

                    textView.setLayoutParams(lp);

                    fillDarwable(item.eat_tip_type, textView);

                    llContainer.addView(textView);
                }
            }
        }
    }

    /**
     * Types 1, 2 and 3 put the matching shared icon left of the text and make it visible; type 0
     * hides the label; any other value leaves the text without an icon.
     */
    private void fillDarwable(int type,TextView textView){
        switch (type){
            case 1:
                textView.setVisibility(View.VISIBLE);
                textView.setCompoundDrawables(drawable1,null,null,null);
                break;
            case 2:
                textView.setVisibility(View.VISIBLE);
                textView.setCompoundDrawables(drawable2,null,null,null);
                break;
            case 3:
                textView.setVisibility(View.VISIBLE);
                textView.setCompoundDrawables(drawable3,null,null,null);
                break;
            case 0:
                textView.setVisibility(View.GONE);
                break;
        }
    }



    /**
     * Runs the title, tag and close-button checks in turn; each one returns early if its child
     * view was not found.
     */
    private void fillTopLayout(CRModel adModel){
        if(adModel == null)
            return;

        checkUserNameCommon(adModel);
        checkAdTagCommon(adModel);
        checkClose(adModel);
    }

    /**
     * 用户名是否展示
     * @param entity
     */
    protected  void checkUserNameCommon(CRModel entity){
        if(mTvUserName == null || entity == null){
            return;
        }
        // Bold is faked on the paint rather than set through a typeface, and is applied again on
        // every call.
        mTvUserName.getPaint().setFakeBoldText(true);
        // The title is parsed as HTML, so markup in it is rendered; a blank title is cleared and
        // hidden with GONE so it takes no space.
        if(entity.title != null && !StringUtils.isBlank(entity.title)) {
            mTvUserName.setText(Html.fromHtml(entity.title));
            mTvUserName.setVisibility(View.VISIBLE);
        }else{
            mTvUserName.setText("");
            mTvUserName.setVisibility(View.GONE);
        }
    }

    /**
     * 广告标签是否展示
     * 当标签为空的时候，隐藏
     *
     * @param entity
     */
    protected void checkAdTagCommon(CRModel entity) {
        if (mTvUserTag == null || entity == null) {
            return;
        }
        mTvUserTag.setText(entity.getTag());
        // INVISIBLE rather than GONE keeps the tag's space in the layout when the tag is empty.
        if (TextUtils.isEmpty(entity.getTag())) {
            mTvUserTag.setVisibility(View.INVISIBLE);
        } else {
            mTvUserTag.setVisibility(View.VISIBLE);
        }

    }

    protected void checkClose(CRModel adPos){
        if(iClose == null || adPos == null){
            return;
        }

        // When the button is hidden the model is stored as its tag; when it is shown the tag is
        // left as it was.
        if(adPos.showCloseBtn()){
            iClose.setVisibility(View.VISIBLE);
        }else{
            iClose.setTag(adPos);
            iClose.setVisibility(View.GONE);
        }
    }

    public ImageView getiClose() {
        return iClose;
    }
}
