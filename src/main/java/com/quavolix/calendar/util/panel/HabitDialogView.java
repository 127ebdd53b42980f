/*
 * Shows a habit card with a title, an icon, a progress image and five stars, then animates a
 * separate root view supplied through setRootView. showHabit fills the views and calls
 * playShowAnimation, which builds four animators once and reuses them: a 500 ms scale-and-fade-in,
 * a 1000 ms hold, and a 250 ms fade-out that hides the root view. A flower spin starts during the
 * hold only at progress 100. Each stage's end listener starts the next one, and three running
 * flags record the active stage so a repeated show can restart from the hold. If setRootView was
 * never called, showHabit still fills the views but nothing animates.
 */
package com.quavolix.calendar.util.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quavolix.calendar.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.Logger2;

public class HabitDialogView extends LinearLayout {

    /**
     * View that the animators scale, fade and hide. HabitPromoteHelper passes the container that
     * holds this view, so the whole container disappears after the fade-out.
     */
    private View rootView;
    private View habitStarLayout;
    private View starLayout;//星星层
    private HabitStarCheckBox stars[];
    private ImageView habitImage;
    private ImageView habitIcon;
    private ImageView flowerImage;
    private TextView titleText;
    /**
     * Progress from the last showHabit call. The hold stage reads it when it starts, so a show
     * issued during the scale-in still decides the flower from the newest value.
     */
    private int progress;
    private ObjectAnimator flowerAnimator;

    private ValueAnimator startAnimator;//开始动画
    private ValueAnimator delayedAnimator;//星星和花朵延迟显示
    private ValueAnimator endAnimator;//结束动画

    /**
     * Each flag is set in its animator's onAnimationStart and cleared on cancel or end.
     * playShowAnimation reads the flags to choose between a fresh start and a restart from the
     * hold.
     */
    private boolean startRunning;
    private boolean delayedRunning;
    private boolean endRunning;

    private static final String TAG = "HabitDialogView";

    //动画参数
    private static final int START_DURATION = 500;//开始动画时长
    private static final int DELAYED_DURATION = 1000;//延迟时长
    private static final int END_DURATION = 250;//结束动画时长
    private static final int FLOWER_DURATION = 2500;//花朵动画时长

    private static final int STAR_COUNT = 5;
    /**
     * Progress points per lit star. Progress 60 / 20 lights the first three stars, and 100 lights
     * all five.
     */
    private static final int STAR_STEP = 20;//每一个星星的跳转阈值

    private static final int MAX_PROGRESS = 100;


    public HabitDialogView(@NonNull Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_calendar_panel_habit_dialog, this, true);
        initViews();
    }

    /**
     * Checks stars whose index is below progress / STAR_STEP and clears the rest. Progress 50
     * gives 2, so stars 0 and 1 are lit. Any value of 100 or more lights all five, and a negative
     * value lights none.
     */
    private void updateStars(int progress) {
        int index = progress / STAR_STEP;
        for (int i = 0; i < STAR_COUNT; i ++) {
            if (i < index) {
                if (!stars[i].isChecked()) {
                    stars[i].setChecked(true);
                }
            } else {
                if (stars[i].isChecked()) {
                    stars[i].setChecked(false);
                }
            }
            //强制每次刷新首次动画效果
            stars[i].setCanShowAnimation(true);
        }
    }

    //延迟状态
    private void createDelayedAnimator() {
        if (delayedAnimator == null) {
            delayedAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            delayedAnimator.setDuration(DELAYED_DURATION);
            delayedAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    delayedRunning = true;
                    //满分时播放花朵动画，否则取消
                    if (flowerAnimator != null) {
                        // This is an exact comparison, so progress 110 lights all stars but shows
                        // no flower. cancel also clears a flower left over from an earlier show.
                        if (HabitDialogView.this.progress == 100) {
                            flowerAnimator.start();
                        } else {
                            flowerAnimator.cancel();
                        }
                    }
                    Logger2.debug(TAG, "delayedAnim onAnimationStart");
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    delayedRunning = false;
                }

                //动画结束执行结束动画
                @Override
                public void onAnimationEnd(Animator animation) {
                    delayedRunning = false;
                    Logger2.debug(TAG, "delayedAnim onAnimationEnd");
                    // Android also calls onAnimationEnd after a cancel, so cancelling the hold
                    // starts the fade-out. Callers that cancel must therefore cancel endAnimator
                    // afterwards.
                    if (endAnimator != null) {
                        endAnimator.start();
                    }
                }
            });
        }

    }

    //结束状态
    private void createEndAnimator() {
        if (endAnimator == null) {
            // Fades the root alpha from 1 to 0. Scale is left where the start stage put it.
            endAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            endAnimator.setDuration(END_DURATION);
            endAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();

                    if (rootView != null) {
                        rootView.setAlpha(value);
                    }
                }
            });
            endAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    endRunning = true;
                    Logger2.debug(TAG, "endAnim onAnimationStart");
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    endRunning = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    endRunning = false;
                    // The flower's cancel listener hides its image. With a 1000 ms hold and a 250
                    // ms fade-out, this cuts the 2600 ms flower run (2500 ms plus a 100 ms delay)
                    // at about 1250 ms.
                    if (flowerAnimator != null) {//隐藏花朵
                        flowerAnimator.cancel();
                    }
                    if (rootView != null) {//隐藏当前弹框布局
                        rootView.setVisibility(GONE);
                    }
                    Logger2.debug(TAG, "endAnim onAnimationEnd");
                }
            });
        }
    }

    //花朵展示动画
    private void createFlowerAnimator() {
        if (flowerAnimator == null) {
            // Rotates the flower image from 0 to 90 degrees. The image is visible only between
            // this animator's start and its cancel or end.
            flowerAnimator = ObjectAnimator.ofFloat(flowerImage, "rotation", 0f, 90f);
            flowerAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    flowerImage.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    flowerImage.setVisibility(GONE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    flowerImage.setVisibility(GONE);
                }
            });
            flowerAnimator.setDuration(FLOWER_DURATION);
            flowerAnimator.setStartDelay(100);
        }

    }

    //开始动画
    private void createStartAnimator() {
        if (startAnimator == null) {
            // Values rise from 0 to 1.1 and settle at 1.0, which gives a slight overshoot. Scale
            // follows the value while alpha is clamped at 1, so value 1.05 gives scale 1.05 and
            // alpha 1.
            startAnimator = ValueAnimator.ofFloat(0.0f, 1.1f, 1.0f);
            startAnimator.setDuration(START_DURATION);
            startAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();//[0, 1.1, 1.0]
                    if (rootView != null) {
                        rootView.setScaleX(value);
                        rootView.setScaleY(value);
                        rootView.setAlpha(value > 1? 1 : value);
                    }
                }
            });
            startAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    startRunning = true;
                    Logger2.debug(TAG, "startAnim onAnimationStart");
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    startRunning = false;
                }

                //开始动画结束启动延迟动画
                @Override
                public void onAnimationEnd(Animator animation) {
                    startRunning = false;
                    Logger2.debug(TAG, "startAnim onAnimationEnd");
                    if (delayedAnimator != null) {
                        delayedAnimator.start();
                    }
                }
            });
        }
    }

    /**
     * The star array order matches the layout ids 1 to 5, and updateStars relies on index i being
     * star i+1.
     */
    private void initViews() {
        habitStarLayout = findViewById(R.id.ll_habit_star);
        starLayout = findViewById(R.id.ll_star);
        habitImage = findViewById(R.id.habit_iv);
        habitIcon = findViewById(R.id.habit_icon_iv);
        flowerImage = findViewById(R.id.img_flower);
        titleText = findViewById(R.id.tv_title);

        HabitStarCheckBox star1 = findViewById(R.id.chk_habit_star1);
        HabitStarCheckBox star2 = findViewById(R.id.chk_habit_star2);
        HabitStarCheckBox star3 = findViewById(R.id.chk_habit_star3);
        HabitStarCheckBox star4 =   findViewById(R.id.chk_habit_star4);
        HabitStarCheckBox star5 = findViewById(R.id.chk_habit_star5);

        stars = new HabitStarCheckBox[]{star1, star2, star3, star4, star5};
        habitStarLayout.setBackgroundResource(R.drawable.goodmood_pop_nostar);
    }


    //显示弹框及动画
    private void playShowAnimation() {
        if (rootView != null) {
            createStartAnimator();
            createDelayedAnimator();
            createFlowerAnimator();
            createEndAnimator();
            // A show during the hold or the fade-out skips the scale-in and restarts the hold with
            // the card fully shown. A show during the scale-in changes nothing here, because that
            // chain reaches the hold and reads the new progress anyway.
            if (startRunning || delayedRunning || endRunning) {
                if (delayedRunning || endRunning) {
                    Logger2.error(TAG, "startShowAnimation 2");
                    // The cancel order matters. Cancelling the hold starts the fade-out, and
                    // cancelling the fade-out sets the root view to GONE, so the scale, alpha and
                    // visibility reset must come after all three cancels.
                    delayedAnimator.cancel();//跳过准备的最简动画
                    flowerAnimator.cancel();//清空显示花朵动画
                    endAnimator.cancel();//退出结束动画
                    if (rootView != null) {
                        rootView.setScaleX(1.0f);
                        rootView.setScaleY(1.0f);
                        rootView.setAlpha(1.0f);
                        rootView.setVisibility(VISIBLE);
                    }
                    // Restarting the hold also re-runs its flower decision against the current
                    // progress.
                    delayedAnimator.start();
                }  else {
                    if (startRunning) {
                        Logger2.error(TAG, "startShowAnimation 3");
                    } else {
                        Logger2.error(TAG, "startShowAnimation 4");
                    }
                }

            } else {
                Logger2.error(TAG, "startShowAnimation 1");
                startAnimator.start();
            }
        }
    }


    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * A cancelled animator still gets onAnimationEnd, so each cancel here can start the next
     * stage, which the following cancel then stops. The final fade-out cancel leaves the flower
     * and the root view hidden.
     */
    public void cancelAnimations() {
        try {
            Logger2.debug(TAG, "cancelAnimation start");
            if (startAnimator != null) {
                startAnimator.cancel();
            }
            if (delayedAnimator != null) {
                delayedAnimator.cancel();
            }
            if (flowerAnimator != null) {
                flowerAnimator.cancel();
            }
            if (endAnimator != null) {
                endAnimator.cancel();
            }
            Logger2.debug(TAG, "cancelAnimation end");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Shows or hides the title and the star row together.
     */
    private void setLinearLayoutVisible(boolean linearY){
        titleText.setVisibility(linearY?VISIBLE:GONE);
        starLayout.setVisibility(linearY?VISIBLE:GONE);
    }

    /**
     * Stops the animation chain on detach so no animator keeps driving the root view afterwards.
     */
    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    public void release() {
        cancelAnimations();
    }

    /**
     * 展示习惯任务弹窗
     * @param pregress
     * @param title
     */
    public void showHabit(int pregress,String title) {
        // Only the exact values 20, 40, 60, 80 and 100 get their own number image. Any other
        // value, such as 0 or 50, falls to the default number0 image.
        this.progress = pregress;
        Logger2.warn(TAG, "=== setStarLevelByProgress === " + pregress);
        updateStars(pregress);
        titleText.setText(title);
        setLinearLayoutVisible(true);

        flowerImage.setVisibility(GONE);
        switch (pregress){
            default:
                habitImage.setImageResource(R.drawable.number0);
                break;
            case 20:
                habitImage.setImageResource(R.drawable.number20);
                break;
            case 40:
                habitImage.setImageResource(R.drawable.number40);
                break;
            case 60:
                habitImage.setImageResource(R.drawable.number60);
                break;
            case 80:
                habitImage.setImageResource(R.drawable.number80);
                break;
            case 100:
                habitImage.setImageResource(R.drawable.number100);
                break;
        }

        // Chooses the icon by matching the title against five localized strings, so title must be
        // non-null. A title matching none of them keeps the icon the view already showed.
        if (title.equals(DynamicLangController.getPluginString(R.string.calendar_HabitDialogView_string_1))){
            habitIcon.setImageResource(R.drawable.icon_zc);
        } else if (title.equals(DynamicLangController.getPluginString(R.string.calendar_HabitDialogView_string_2))){
            habitIcon.setImageResource(R.drawable.icon_pingguo);
        }else if (title.equals(DynamicLangController.getPluginString(R.string.calendar_HabitDialogView_string_3))){
            habitIcon.setImageResource(R.drawable.icon_heshui);
        }else if (title.equals(DynamicLangController.getPluginString(R.string.calendar_HabitDialogView_string_4))){
            habitIcon.setImageResource(R.drawable.icon_sport);
        }else if (title.equals(DynamicLangController.getPluginString(R.string.calendar_HabitDialogView_string_5))){
            habitIcon.setImageResource(R.drawable.icon_bianbian);
        }
        playShowAnimation();
    }
}
