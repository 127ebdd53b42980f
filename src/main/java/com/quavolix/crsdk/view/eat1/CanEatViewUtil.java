/*
 * Static helpers for the can-eat item views: one toggles the divider between the text and the ad
 * row, and the others bind a title whose color depends on the click state and on a remote config
 * flag.
 */
package com.quavolix.crsdk.view.eat1;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.skin.SkinManager2;

public class CanEatViewUtil {

    /**
     * If any argument is null, nothing changes; INVISIBLE counts as present, and only GONE on
     * either view hides the divider.
     */
    public static void setPlaceholder(View contentView, View adContainer, View placeholderView) {
        if (contentView == null || adContainer == null || placeholderView == null) {
            return;
        }
        if (contentView.getVisibility() == View.GONE || adContainer.getVisibility() == View.GONE) {
            //文字或广告有一个隐藏 则隐藏解耦线
            placeholderView.setVisibility(View.GONE);
        } else {
            //广告与文字同时存在 则显示解耦线
            placeholderView.setVisibility(View.VISIBLE);
        }
    }

    public static void setTitle(CRModel crModel, TextView tvTitle, int defaultVisibility) {
        if (tvTitle == null) {
            return;
        }
        // A null or empty title applies the caller's defaultVisibility and leaves any old text in
        // place; crModel must not be null.
        if (TextUtils.isEmpty(crModel.title)) {
            tvTitle.setVisibility(defaultVisibility);
        } else {
            setTitleColor(crModel, tvTitle);
            tvTitle.setText(crModel.title);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    public static void setTitleColor(CRModel crModel, TextView tvTitle) {
        // The gray color is used only when this check passes, the model was clicked, and
        // clicked_gray equals 1; every other path uses black_at.
        if (ViewUtil.judgeYouBaoBaoRemoval(crModel)) {
            if (crModel.isClicked && CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
                tvTitle.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
            } else {
                tvTitle.setTextColor(SkinManager2.getInstance().getColor(R.color.black_at));
            }
        } else {
            tvTitle.setTextColor(SkinManager2.getInstance().getColor(R.color.black_at));
        }
    }
}
