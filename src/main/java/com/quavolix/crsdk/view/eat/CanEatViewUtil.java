/*
 * Static helpers shared by the can-eat views that show or hide a placeholder and set a title's
 * text and colour.
 */
package com.quavolix.crsdk.view.eat;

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
     * The third view is shown only when neither of the first two is GONE, and INVISIBLE counts as
     * present; any null argument leaves everything unchanged.
     */
    public static void setPlaceholder(View tvContent, View imageView, View view) {
        if (tvContent == null || imageView == null || view == null)
            return;

        if (tvContent.getVisibility() == View.GONE || imageView.getVisibility() == View.GONE) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

    }

    /**
     * An empty title applies the caller's defaultVisibility instead of hiding; entity must not be
     * null, since its title is read without a check.
     */
    public static void setTitle(CRModel entity,
                                TextView textView,
                                int defaultVisibility){
        if(textView == null){
            return;
        }
        if(TextUtils.isEmpty(entity.title)){
            textView.setVisibility(defaultVisibility);
        }else{
            setTitleColor(entity, textView);
            textView.setText(entity.title);
            textView.setVisibility(View.VISIBLE);
        }
    }

    public static void setTitleColor(CRModel entity,
                                     TextView textView) {
        // Gray text is used only when judgeYouBaoBaoRemoval is true, the model was clicked and the
        // ad config's clicked_gray equals 1; every other case uses black_at.
        boolean isYouBaoBaoRemoval = ViewUtil.judgeYouBaoBaoRemoval(entity);
        if (isYouBaoBaoRemoval) {
            //优宝宝下架
            if (entity.isClicked && CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
                //淡灰色
                textView.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
            } else {
                //黑色
                textView.setTextColor(SkinManager2.getInstance().getColor(R.color.black_at));
            }
        }else {
            textView.setTextColor(SkinManager2.getInstance().getColor(R.color.black_at));
        }
    }
}
