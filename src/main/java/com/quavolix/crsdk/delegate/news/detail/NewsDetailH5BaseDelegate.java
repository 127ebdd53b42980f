/*
 * Styles the bottom strip of news-detail H5 ad rows and wires its close button, for subclasses
 * that bind their own view first and then call setBottomLayout. The model is pushed into the
 * strip. Download-button and text properties are then built from 1dp and 2dp pixel sizes. A close
 * click notifies the removal listener and then asks the controller to close the ad.
 */
package com.quavolix.crsdk.delegate.news.detail;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnRemoveCRListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.CRNewStyleBottomLayout;
import com.quavolix.crsdk.view.newsh5.CRNewsDetailH5Base;
import com.oblatia.sdk.core.DeviceUtils2;

/**
 * 资讯h5类型
 */
public abstract class NewsDetailH5BaseDelegate extends AMultiAdapterDelegate<CRModel> {

    /**
     * Hands the adapter to the base delegate; this class keeps no state of its own.
     */
    public NewsDetailH5BaseDelegate(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    /**
     * 底部广告样式
     */
    protected void setBottomLayout(CRNewsDetailH5Base base, final CRModel model, final int position, final OnRemoveCRListener listener) {
        // Both are required; if either is null, nothing is bound and no close listener is
        // attached.
        if (base == null || model == null) {
            return;
        }
        CRNewStyleBottomLayout bottomNewStyle = base.getBottomLayout();
        if (bottomNewStyle != null) {
            // Runs before setData so the layout already sees the emptied name; it writes the field
            // on the model passed in, so later binds of that model see it too.
            if (model.user != null && !TextUtils.isEmpty(model.call_down_title)) {
                model.user.screen_name = ""; // 下载类型时置空用户名
            }
            bottomNewStyle.setData(model);
            int padding1 = DeviceUtils2.dpToPx(bottomNewStyle.getContext(), 1.0f);
            int padding2 = DeviceUtils2.dpToPx(bottomNewStyle.getContext(), 2.0f);
            // 设置下载按钮样式
            float radius = padding2;
            CRNewStyleBottomLayout.DownLoadBtnProperty downLoadBtnProperty = new CRNewStyleBottomLayout.DownLoadBtnProperty();
            downLoadBtnProperty.radius = radius;
            // The stroke is a quarter of the radius: if dpToPx gives 6 for 2dp, the radius is 6.0
            // and the stroke 1.5. Vertical padding uses the 1dp size and horizontal padding the
            // 2dp size.
            downLoadBtnProperty.strokeWith = 1.f * radius / 4;
            downLoadBtnProperty.tvSize = 11;
            downLoadBtnProperty.tp = padding1;
            downLoadBtnProperty.bp = padding1;
            downLoadBtnProperty.lp = padding2;
            downLoadBtnProperty.rp = padding2;
            bottomNewStyle.setDownLoadProperty(downLoadBtnProperty);
            // 文字属性
            CRNewStyleBottomLayout.TextProperty textProperty = new CRNewStyleBottomLayout.TextProperty();
            textProperty.tvColor = R.color.black_c;
            textProperty.tvSize = 11;
            // One TextProperty instance goes to both setters, so the user name and the tag get the
            // same colour resource and size.
            bottomNewStyle.setUserNameProperty(textProperty);
            bottomNewStyle.setTagProperty(textProperty);
        }

        // 关闭按钮设置点击监听
        if (bottomNewStyle != null && bottomNewStyle.getVColse() != null) {
            bottomNewStyle.getVColse().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // position was captured when the row was bound, so index 3 is reported as
                        // "3".
                        listener.onRemove(String.valueOf(position));
                    }
                    // Runs after the listener call, and also when no listener was given.
                    CRController.getInstance().closeAD(model);
                }
            });
        }
    }

}
