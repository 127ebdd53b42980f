/*
 * Shows one grid entry with an icon, text and a tag badge, and routes taps through
 * GridClickListener. setData binds the model and stores it as the view's tag. setAdTag caps purely
 * numeric badges above 99 at "99+". checkModifyTag and getKey manage the per-item timestamp in app
 * preferences that expires the tag after 24 hours; the click path resets that same key to 0.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.SPUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MineGridView extends RelativeLayout {
    private LoaderImageView mIvIcon;
    private TextView mTvText;
    private TextView mTvTag;

    public MineGridView(Context context) {
        super(context);
        initView(context);
    }


    /**
     * Uses the same 24-hour expiry rule as MineGridCategoryView.checkModifyTag, but keyed by the
     * item position id, so the two views keep separate timestamps for the same material_id.
     */
    public static void checkModifyTag(Context context, CRModel model, boolean b) {
        String key = getKey(model);
        long currentTimeMillis = System.currentTimeMillis();
        Object value = SPUtil.getAppParam(context, key, currentTimeMillis);
        if (value instanceof Long) {
            Long time = (Long) value;
            if (currentTimeMillis > time + 60 * 60 * 24 * 1000) {
                // 超过24小时
                model.tag_title = "";
            } else {
                if (b && time == currentTimeMillis) {
                    // 尚未记录时间时，记录当前时间
                    SPUtil.setAppParam(key, currentTimeMillis);
                }
            }
        }
    }

    static String getKey(CRModel model) {
        String key = ViewUtil.getPositionKey(CR_ID.MY_TAB_ITEM,String.valueOf(model.material_id));
        return key;
    }

    private void initView(Context context) {
        View rootView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cr_mine_grid_view,
                this,
                true);
        mIvIcon = (LoaderImageView)rootView.findViewById(R.id.icon);
        mTvText = (TextView)rootView.findViewById(R.id.text);
        mTvTag = (TextView)rootView.findViewById(R.id.tag);
    }

    /**
     * The pattern also accepts an empty string; setTagStyle calls it only with non-empty tags.
     */
    private boolean isNumeric(String tag) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(tag);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }

    final void setAdTag(CRModel adModel) {
        String tag = adModel.getTag();
        tag = setTagStyle(tag);
        mTvTag.setText(tag);
        mTvTag.setVisibility(TextUtils.isEmpty(tag) ? GONE : VISIBLE);
    }

    /**
     * Examples: "120" becomes "99+", while "42" and "99" stay as they are, and a tag with any
     * non-digit such as "new" passes through unchanged.
     */
    private String setTagStyle(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return tag;
        }
        if (isNumeric(tag)) {
            // 纯数字
            if (Integer.valueOf(tag) > 99) {
                return "99+";
            }
        }
        return tag;
    }

    /**
     * The model must not be null, because images and sub_title are read from it directly. The icon
     * loads only when there is at least one image, using the application context.
     */
    public void setData(CRModel model, OnCRClickListener listener) {
        Context context = getContext();
        List<String> images = model.images;
        if (images != null && !images.isEmpty()) {
            ImageOptions options = ViewUtil.getImageLoadParams();
            options.enabled = true;
            ImageLoader.getInstance().displayImage(context.getApplicationContext(), mIvIcon, model.images.get(0), options, null);
        }

        mTvText.setText(model.sub_title);
        setAdTag(model);

        setOnClickListener(new GridClickListener(this,listener,model));
        // The model becomes the view's tag after the click listener is set, so callers can get the
        // bound model back through getTag.
        setTag(model);
    }
}
