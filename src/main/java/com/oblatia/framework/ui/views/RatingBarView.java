/*
 * Draws a five-star rating row. The constructor builds five empty star ImageViews. setRating or
 * setRating2 map a float score to a star count and a flag for a half last star, and fillStars
 * paints each star full, half or empty. The public stars list mirrors the child views in order and
 * is rebuilt with them by createStars. setMargin rebuilds every star as empty, so a rating must be
 * set again after it.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblatia.framework.ui.R;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.List;

public class RatingBarView extends LinearLayout{

    private Context context;
    /**
     * Holds the same ImageViews as the children, in the same order; fillStars indexes into it.
     */
    public List<ImageView> stars = new ArrayList<ImageView>();
    private int fullStarRes = R.drawable.apk_first_startall;
    private int emptyStarRes = R.drawable.apk_first_starkong;
    private int halfStarRes = R.drawable.apk_first_starthalf;

    // 星星的间隔
    private int starMargin = 10;
    private int starCount = 5;

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setOrientation(LinearLayout.HORIZONTAL);
        // Spacing is converted from 2dp to pixels before the first build.
        starMargin = DeviceUtils2.dpToPx(context, 2.0F);
        createStars(starCount, starMargin);
    }

    private void createStars(int count, int dp) {
        // The list and the children are cleared together so their indices stay aligned.
        stars.clear();
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView anim_rank_one = new ImageView(context);
            anim_rank_one.setImageResource(emptyStarRes);
            LinearLayout.LayoutParams lytp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lytp.gravity = Gravity.CENTER_HORIZONTAL;
            // The first star gets no left margin, so the row starts flush.
            if (i > 0) {
                lytp.leftMargin = starMargin;
            }
            this.addView(anim_rank_one, lytp);
            stars.add(anim_rank_one);
        }
    }

    /**
     *
     * @param count  多少颗满星
     * @param isHaftCount 是否还有半颗星
     */
    private void fillStars(int count, boolean isHaftCount) {
        // Stars below index count-1 are full, the star at count-1 is half or full, and the rest
        // are empty. Example: count 3 with a half gives full, full, half, empty, empty; count 0 or
        // -10 matches no index, so all five are empty.
        int size = stars.size();
        for (int i = 0; i < size; i++) {
            if (i < count - 1) {
                stars.get(i).setImageDrawable(
                        context.getResources().getDrawable(fullStarRes));
            } else if (i == count - 1) {
                if (isHaftCount) {
                    stars.get(i).setImageDrawable(
                            context.getResources().getDrawable(halfStarRes));
                } else {
                    stars.get(i).setImageDrawable(context.getResources().getDrawable(fullStarRes));
                }
            } else {
                stars.get(i)
                        .setImageDrawable(
                                context.getResources().getDrawable(
                                        emptyStarRes));
            }
        }
    }

    /**
     * The value goes straight into leftMargin as pixels; all stars are rebuilt empty, which drops
     * the current rating.
     */
    public void setMargin(int dp) {
        starMargin = dp;
        createStars(starCount, dp);
    }

    /**评星区间逻辑：[0-1)(1)(1-2)(2)(2-3)(3)(3-4)(4)(4-5)(5) 0则没星星**/
    public void setRating(float f) {
        try {
            Logger2.i("RatingBarView","设置评分：" + f);
            // Scores above 5 return early and leave the current stars as they are.
            if (f > 5) {
                return;
            }

            // A score in [0,1) calls fillStars(0, true), which matches no star, so all are empty.
            if (f >= 0 && f < 1) { // [0-1)
                fillStars(0, true);
            } else if (f == 1) {// 1
                fillStars(1, false);
            } else if (f > 1 && f < 2) { // (1-2)
                fillStars(1, true);
            } else if (f == 2) {// 2
                fillStars(2, false);
            } else if (f > 2 && f < 3) {// (2-3)
                fillStars(2, true);
            } else if (f == 3) {// 3
                fillStars(3, false);
            } else if (f > 3 && f < 4) {// (3-4)
                fillStars(3, true);
            } else if (f == 4) {// 4
                fillStars(4, false);
            } else if (f > 4 && f < 5) {// (4-5)
                // Example: 4.5 gives fillStars(5, true), so four full stars and a half fifth.
                fillStars(5, true);
            } else if (f == 5) {// 5
                fillStars(5, false);
            } else {// 超出范围
                // Negative scores and NaN fail every comparison above and land here, emptying all
                // stars.
                fillStars(-10, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**评星区间逻辑：(0-1)(1)(1-2)(2)(2-3)(3)(3-4)(4)(4-5)(5) 0则没星星**/
    public void setRating2(float f) {
        try {
            Logger2.i("RatingBarView","设置评分：" + f);
            if (f > 5) {
                return;
            }

            // A score of 1.5 gives fillStars(2, true), one full star then one half; exactly 0
            // fails f > 0 and reaches the last branch, so all stars are empty.
            if (f > 0 && f < 1) { //(0-1)
                fillStars(1, true);
            } else if(f == 1) {// 1
                fillStars(1, false);
            } else if (f > 1 && f < 2) { // (1-2)
                fillStars(2, true);
            } else if (f == 2) {// 2
                fillStars(2, false);
            } else if (f > 2 && f < 3) {// (2-3)
                fillStars(3, true);
            } else if (f == 3) {// 3
                fillStars(3, false);
            } else if (f > 3 && f < 4) {// (3-4)
                fillStars(4, true);
            } else if (f == 4) {// 4
                fillStars(4, false);
            } else if (f > 4 && f < 5) {// (4-5)
                fillStars(5, true);
            } else if (f == 5) {// 5
                fillStars(5, false);
            } else {// 超出范围
                fillStars(-10, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
