/*
 * Shows a rank as a row of looping diamond animations. setRank splits a rank number into a diamond
 * group, one group for every five ranks, and a count within that group. addRankViews then rebuilds
 * the row with that many ImageViews whose backgrounds are the group's frame animation. clearViews
 * and stopAnimations cast every child to an ImageView with an AnimationDrawable background, so no
 * other kind of child may be added. Rank 0 leaves the row empty.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblatia.framework.ui.R;

/**
 * 显示排名情况的view：每满五级换一种钻石动画，余数决定钻石个数
 */
public class RankView extends LinearLayout {

    /**
     * Group indices passed to addRankViews, each selecting one animation resource; setRank also
     * treats RANK_ONE as the "no rank" value.
     */
    public static final int RANK_ONE=0;
    public static final int RANK_TWO=1;
    public static final int RANK_THREE=2;
    public static final int RANK_FOUR=3;
    public static final int RANK_FIVE=4;
    public static final int RANK_SIX=5;

    private Context context;
    /**
     * Left margin in pixels given to every diamond, the first one included; it is read only when
     * diamonds are built.
     */
    private int margin = 10;

	public RankView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setOrientation(LinearLayout.HORIZONTAL);
	}

    /**
     * 加载排名的几个钻石view动画
     *
     * @param rankIndex  rankOne：钻石一的动画
     *                   rankTwo：钻石二的动画
     *                   rankThree：钻石三的动画
     *                   rankFour：钻石四的动画
     *                   rankFive：钻石五的动画
     *                   rankSix：钻石六的动画
     * @param count  加载钻石的个数
     */
    private void addRankViews(int rankIndex, int count) {
        // Old diamonds are stopped and removed first, so repeated calls replace the row rather
        // than append to it; a count of zero or less leaves it empty.
        clearViews();
        for (int i = 0; i < count; i++) {
            ImageView anim_rank_one = new ImageView(context);
            LinearLayout.LayoutParams lytp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lytp.gravity = Gravity.CENTER_HORIZONTAL;
            lytp.leftMargin = margin;
            // 添加钻石图标
            if (rankIndex == RANK_ONE) {
                anim_rank_one
                        .setBackgroundResource(R.anim.anim_rank_one);
            } else if (rankIndex == RANK_TWO) {
                anim_rank_one
                        .setBackgroundResource(R.anim.anim_rank_two);
            } else if (rankIndex == RANK_THREE) {
                anim_rank_one
                        .setBackgroundResource(R.anim.anim_rank_three);
            } else if (rankIndex == RANK_FOUR) {
                anim_rank_one
                        .setBackgroundResource(R.anim.anim_rank_four);
            } else if (rankIndex == RANK_FIVE) {
                anim_rank_one
                        .setBackgroundResource(R.anim.anim_rank_five);
            } else if (rankIndex == RANK_SIX) {
                anim_rank_one
                        .setBackgroundResource(R.anim.anim_rank_six);
            }
            // For a group index outside RANK_ONE to RANK_SIX no background was set above, so the
            // next line throws; setRank catches that.
            AnimationDrawable animationDrawable = (AnimationDrawable) anim_rank_one
                    .getBackground();
            animationDrawable.setOneShot(false);
            // Stopping before starting makes the animation restart from its first frame, and
            // setOneShot(false) keeps it looping.
            if (animationDrawable.isRunning())
                animationDrawable.stop();
            animationDrawable.start();
            this.addView(anim_rank_one, lytp);
        }
    }

    public void clearViews() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Running animations are stopped before their views are detached.
            AnimationDrawable animationDrawable = (AnimationDrawable)((ImageView)getChildAt(i)).getBackground();
            if (animationDrawable.isRunning())
                animationDrawable.stop();
        }
        this.removeAllViews();
    }

    /**
     * 停止所有的动画
     */
    public void stopAnimations() {
        // Unlike clearViews, the diamonds stay in place; a failed cast is caught and logged.
        try {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                AnimationDrawable animationDrawable = (AnimationDrawable)((ImageView)getChildAt(i)).getBackground();
                if (animationDrawable.isRunning())
                    animationDrawable.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RankView(Context context) {
		super(context);
		this.context = context;
		this.setOrientation(LinearLayout.HORIZONTAL);
	}

	/**
	 * Only diamonds created by later setRank calls use the new value.
	 */
	public void setMargin(int dp) {
		this.margin = dp;
	}


    public void setRank(int rankIndex) {
        try {
            // Rank 0 clears the row directly and shows no diamonds.
            if(rankIndex == RANK_ONE){
                this.removeAllViews();
                return;
            }

            int rankNum;
            // 每五级换一种钻石，余数为钻石个数
            int rankOne = rankIndex / 5;
            int rankLast = rankIndex % 5;
            // Example: rank 5 gives group 1 with remainder 0, which becomes group 0 (RANK_ONE)
            // with five diamonds.
            if (rankLast == 0) { //能整除：显示上一种钻石的5个
                rankNum = rankLast + 5;
                rankOne--;
            } else {
                rankNum = rankLast;
            }
            addRankViews(rankOne, rankNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }





}
