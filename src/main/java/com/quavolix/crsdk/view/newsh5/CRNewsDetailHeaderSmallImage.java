/*
 * Shows a header with a title, tag, close button, download control and one image taken from the
 * ad's first image URL. Content views are looked up once in initContentView. Each
 * updateContentView either loads the image or, when there is no URL, hides it and moves the
 * download control under the title. It then applies the shared tag, title, close and download
 * setup through initCommon, limiting the title to two lines when call_down_title is non-empty.
 */
package com.quavolix.crsdk.view.newsh5;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.base.MonitorEventRelativeLayout;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.widgets.DownLoadScheduleView;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.List;

/**
 * 带图标题
 */

public class CRNewsDetailHeaderSmallImage extends CRNewsDetailHeaderH5Base {

    /**
     * Looked up by initContentView; null until the first setData.
     */
    TextView tvTag;
    TextView tvTitle;
    LoaderImageView iv;
    View vClose;
    DownLoadScheduleView dsv;
    public CRNewsDetailHeaderSmallImage(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initContentView(Context context, MonitorEventRelativeLayout llContent) {
        View v = ViewFactory.from(context).getLayoutInflater().inflate(com.quavolix.crsdk.R.layout.cr_news_detail_header_small_image, llContent);
        tvTitle = (TextView) v.findViewById(R.id.tv);
        dsv = (DownLoadScheduleView) v.findViewById(R.id.download);
        iv = (LoaderImageView) v.findViewById(R.id.iv);
        tvTag = (TextView) v.findViewById(R.id.tag);
        vClose = v.findViewById(R.id.close);
    }

    @Override
    protected void updateContentView(Params params) {
        // A null params or model leaves the views showing the previous content.
        if (params == null) {
            return;
        }
        CRModel crModel = params.mCRModel;
        if (crModel == null) {
            return;
        }
        String mainImageUrl = getMainImageUrl(crModel);
        Context context = iv.getContext();
        if (TextUtils.isEmpty(mainImageUrl)) {
            iv.setVisibility(GONE);
            //因为iv隐藏了，需要处理下载按钮的位置
            ViewGroup.LayoutParams layoutParams = dsv.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams rpls = (RelativeLayout.LayoutParams) layoutParams;
                rpls.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
                //紧挨着tvTitle,在其下面
                rpls.addRule(RelativeLayout.BELOW, tvTitle.getId());
                rpls.topMargin = DeviceUtils2.dpToPx(context, 10.0F);
                dsv.setLayoutParams(rpls);
            }
        } else {
            // Scales the loaded image to fill iv exactly (FIT_XY) and uses the shared failed-image
            // placeholder.
            ImageOptions options = ViewUtil.getImageLoadParams();

            options.usePlaceholderColor = true;
            options.placeholderColor = R.color.white_an;
            options.backgroundColor = R.color.black_f;
            ViewUtil.setFailedPlaceholder(options);
            options.scaleType = ImageView.ScaleType.FIT_XY;
            ImageLoader.getInstance().loadImageWithUrl(context, iv, mainImageUrl, options, null);
        }
        // A non-empty call_down_title allows initCommon to cap the title at two lines when the
        // download control is hidden.
        boolean hasCallTitle = !TextUtils.isEmpty(crModel.call_down_title);
        initCommon(crModel, tvTag, tvTitle, vClose, dsv, hasCallTitle);
    }

    @Override
    public String getMainImageUrl(CRModel crModel) {
        if (crModel == null) {
            return "";
        } else {
            List<String> images = crModel.images;
            if (null != images && images.size() > 0) {
                return crModel.images.get(0);
            }
        }
        return "";
    }
}
