/*
 * Builds a news-detail header that shows the model's images in a grid next to tag, title, close
 * and download views. initContentView inflates the layout into the parent and keeps the child
 * views. updateContentView then waits for getViewWidth to report the grid's width before it
 * creates the adapter and fills the shared header views. initContentView must run first, because
 * the update reads gv directly.
 */
package com.quavolix.crsdk.view.newsh5;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.GridViewAdapter;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.base.MonitorEventRelativeLayout;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.framework.ui.widgets.DownLoadScheduleView;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.ArrayList;
import java.util.List;

import uc.ImageSize;

public class CRNewsDetailHeaderThreeImage extends CRNewsDetailHeaderH5Base{

    private MeasureGridView gv;
    TextView tvTag;
    TextView tvTitle;
    View vClose;
    DownLoadScheduleView dsv;

    public CRNewsDetailHeaderThreeImage(@NonNull Context context) {
        super(context);
    }

    /**
     * Always returns a new list, never null: a null model or null images gives an empty list.
     * Otherwise the list holds the model's URLs in order, so the adapter can change it without
     * touching the model.
     */
    public List<String> getGridImageUrls(CRModel crModel) {
        List<String> list = new ArrayList<>();
        if (crModel == null) {
            return list;
        }
        if (crModel.images != null) {
            list.addAll(crModel.images);
        }
        return list;
    }

    @Override
    protected void initContentView(Context context, MonitorEventRelativeLayout parent) {
        View view = ViewFactory.from(context)
                .getLayoutInflater()
                .inflate(R.layout.cr_news_detail_header_three_images, parent);
        gv = view.findViewById(R.id.gv);
        tvTag = view.findViewById(R.id.tag);
        tvTitle = view.findViewById(R.id.tv);
        vClose = view.findViewById(R.id.close);
        dsv = view.findViewById(R.id.download);
    }

    @Override
    protected void updateContentView(Params params) {
        if (params == null) {
            return;
        }
        final CRModel crModel = params.mCRModel;
        // The context is read from gv before the callback is registered, so gv must already be
        // inflated here.
        final Context context = gv.getContext();
        getViewWidth(gv, new OnFetchViewWidth() {
            @Override
            public void viewWidth(int width) {
                // A new adapter is built for each update from the width that was reported. A 2 dp
                // value converted to pixels is passed next to the two flags.
                final GridViewAdapter adapter = new GridViewAdapter(context, getGridImageUrls(crModel),false, true, width, DeviceUtils2.dpToPx(context, 2.0f));
                adapter.setCustomImageSize(new ImageSize(107,75));
                gv.setAdapter(adapter);
                // initCommon runs inside the callback, after the adapter is set, so the tag, title
                // and close views are filled only once a width has arrived.
                initCommon(crModel, tvTag, tvTitle, vClose, dsv, false);
            }
        });
    }
}
