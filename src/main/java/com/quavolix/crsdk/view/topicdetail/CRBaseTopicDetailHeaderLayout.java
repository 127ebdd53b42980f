/*
 * Abstract vertical LinearLayout for an ad header in a topic-detail screen. Subclasses supply the
 * layout id, the close view and the tag view. Each constructor inflates the subclass layout into
 * this view. setData then binds a model: it attaches a click listener that does the default ad
 * handling unless customClickAd returns true, shows or hides the close view, and sets the tag
 * text. setOnCloseClickListener wires the close view with an enlarged touch area.
 */
package com.quavolix.crsdk.view.topicdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.TouchAreaExtender;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DeviceUtils2;

abstract public class CRBaseTopicDetailHeaderLayout extends LinearLayout {

    public CRBaseTopicDetailHeaderLayout(Context context) {
        super(context);
        initView(context);
    }

    public CRBaseTopicDetailHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRBaseTopicDetailHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 获取布局id
     */
    abstract public int getLayout();

    /**
     * @return 获取关闭view
     */
    abstract public View getVColse();

    /**
     * @return 获取广告标签view
     */
    abstract public TextView getTvTag();

    /**
     * Called from each constructor after the LinearLayout constructor but before any subclass
     * constructor body. This means getLayout runs before subclass fields are initialized.
     */
    protected void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        ViewFactory.from(context)
                .getLayoutInflater()
                .inflate(getLayout(), this, true);
    }

    public void setData(final CRModel model) {
        // A null model changes nothing, and any listener from an earlier bind stays.
        if (model == null) {
            return;
        }
        // Each bind replaces the previous click listener, so the click uses the newest model.
        setOnClickListener(new CRBaseTopicDetailHeaderLayout$1(this, model));
        checkClose(model);
        checkAdTag(model);
    }

    /**
     * 设置监听事件
     */
    protected void setListener() {

    }

    /**
     * 预留广告点击处理，CRBaseTopicDetailHeaderLayout.this
     *
     * @return 如果返回true,则打点和广告打开sdk自己不管理
     */
    protected boolean customClickAd(CRModel model) {
        // The default false keeps the SDK's own statistics and ad opening.
        return false;
    }

    /**
     * 检查广告标签
     */
    protected void checkAdTag(CRModel model) {
        TextView textView = getTvTag();
        // A subclass without a tag view skips this step.
        if (textView == null) {
            return;
        }
        textView.setText(model.getTag());
    }

    protected void checkClose(CRModel model) {
        View vColse = getVColse();
        if (vColse == null) {
            return;
        }
        // When the close button is hidden, the model is stored as the close view's tag first.
        if (model.showCloseBtn()) {
            vColse.setVisibility(View.VISIBLE);
        } else {
            vColse.setTag(model);
            vColse.setVisibility(View.GONE);
        }

    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        // Does nothing when the listener is null or when there is no close view.
        if (listener == null || getVColse() == null) {
            return;
        }

        // Enlarges the close view's touch area by 5 dp on every side inside this layout and
        // attaches the listener.
        TouchAreaExtender.Builder.with(getVColse())
                .parentView(this)
                .all(DeviceUtils2.dpToPx(getContext(), 5))
                .clickListener(listener)
                .build();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
