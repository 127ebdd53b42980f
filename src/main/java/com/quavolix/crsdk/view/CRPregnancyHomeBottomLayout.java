/*
 * Supplies the concrete views for a bottom bar whose behavior lives in CRBaseHomeBottomLayout.
 * init looks up the child views, and the getter overrides hand them to the base class. The tips
 * view getter returns null and the avatar size is fixed at 16 dp. checkAdTag runs the base tag
 * check and then hides the circle. checkSuggestUserName fills the user name, falling back to a
 * fixed label.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.CRSytemUtil;
import com.quavolix.crsdk.view.base.CRBaseHomeBottomLayout;
import com.oblatia.framework.ui.widgets.DownLoadScheduleView;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;

public class CRPregnancyHomeBottomLayout extends CRBaseHomeBottomLayout {
    //头像
    private LoaderImageView mIvAvatar;
    //用户名
    private TextView mTvUserName;
    //点击title
    private DownLoadScheduleView mTvCallDownTitle;
    //tag标签
    private TextView mTvTag;

    //关闭
    private View mVColse;
    //圈
    private View mVCircle;

    /**
     * Text shown as the user name when the model has no user or an empty screen_name.
     */
    private final String CR_OBLATIA = "星语";

    public CRPregnancyHomeBottomLayout(Context context) {
        super(context);
    }

    public CRPregnancyHomeBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CRPregnancyHomeBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        // The findViewById calls below rely on super.init having put the content into this view.
        super.init(context);
        mIvAvatar = (LoaderImageView) findViewById(R.id.iv_avatar);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mTvCallDownTitle = (DownLoadScheduleView) findViewById(R.id.tv_call_down_title);
        mTvTag = (TextView) findViewById(R.id.tv_tag);
        mVColse = findViewById(R.id.v_close);
        mVCircle = findViewById(R.id.v_circle);

    }

    @Override
    protected void checkAdTag(CRModel crModel) {
        super.checkAdTag(crModel);
        // The circle is hidden after every base tag check, whatever the model holds.
        hideCircle();
    }


    @Override
    public int getLayout() {
        return R.layout.cr_layout_pregnancy_home_bottom;
    }

    @Override
    public TextView getTvTips() {
        // This layout has no tips view, so getTvTips always returns null here.
        return null;
    }

    @Override
    public TextView getTvTag() {
        return mTvTag;
    }

    @Override
    public LoaderImageView getIvAvatar() {
        return mIvAvatar;
    }

    @Override
    public TextView getTvUserName() {
        return mTvUserName;
    }

    @Override
    public View getVColse() {return mVColse;}

    @Override
    public View getCircle() {return mVCircle;}

    @Override
    public DownLoadScheduleView getCallDownTitle() {
        return mTvCallDownTitle;
    }

    @Override
    public int getAvatarIconWH() {
        // Avatar icon edge length: 16 dp converted to pixels for the current screen density.
        return CRSytemUtil.dp2pix(16);
    }

    /**
     * Sets the user name only when isAvatar is true: the model's screen_name if present, otherwise
     * CR_OBLATIA. crModel must be non-null. A missing name view makes this a no-op.
     */
    public void checkSuggestUserName(CRModel crModel, boolean isAvatar) {
        if (isAvatar) {
            TextView tvUserName = getTvUserName();
            if (tvUserName == null) return;
            // If user is null or screen_name is empty, the fixed label is used instead.
            if (crModel.user != null && !StringUtils.isEmpty(crModel.user.screen_name)) {
                tvUserName.setText(crModel.user.screen_name);
            } else {
                tvUserName.setText(CR_OBLATIA);
            }
        }
    }
}
