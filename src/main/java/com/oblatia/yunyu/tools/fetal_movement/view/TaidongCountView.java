/*
 * A RelativeLayout that inflates the counting button layout and moves it between an idle start
 * state, a count mode and a per-tap feedback state. showCountMode goes from idle to counting,
 * either at once or through a chain in which the start text fades and then the icon and progress
 * ring appear; resetCount returns to idle. Each startCounting call hides the click tip, runs the
 * onCountStart hook and bounces the button and icon. About 600 ms later it clears those animations
 * and, through countHandler, runs the onCountEnd hook.
 */
package com.oblatia.yunyu.tools.fetal_movement.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.home.R;
import app.AppContextHolder;
import com.oblatia.yunyu.tools.fetal_movement.taidong.TaiDongHelper;
import com.oblatia.yunyu.tools.fetal_movement.taidong.TaiDongLog;

public class TaidongCountView extends RelativeLayout {
    TaidongRoundProgressBar progressBar;
    TextView countText;
    View countTimesLayout;
    ImageView gifView;
    TextView startText;
    ImageView startIcon;
    View tipView;
    ImageView countButton;
    AnimationSet bounceAnimation;
    AnimationSet pulseAnimation;

    /**
     * Guards the continuous path of startCounting: a single count clears it and countHandler sets
     * it again once onCountEnd has run, so a continuous count whose delay ends while a single
     * count's message is pending skips onCountEnd.
     */
    boolean ready = true;
    Context context;
    OnClickListener clickListener;
    View borderView;
    /**
     * True only while the click tip has been animated in by setClickTipVisible(true) and not yet
     * animated out.
     */
    boolean tipShown = false;

    /**
     * Uses the no-argument Handler constructor, so it runs on the Looper of the thread that builds
     * the view; any message, whatever its what value, calls onCountEnd and then marks the view
     * ready.
     */
    Handler countHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onCountEnd();
            ready = true;
        }
    };

    /**
     * Empty hook run from countHandler at the end of each count; a subclass can override it.
     */
    public void onCountEnd(){

    }

    /**
     * Written by the bounce listener at each start and used only to log how long the bounce took.
     */
    long lastAnimStartTime = 0;

    public TaidongCountView(Context context) {
        super(context);
        initView(context);
    }

    public TaidongCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TaidongCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        // Inflates with this view as the parent, so the layout's children attach directly under
        // this RelativeLayout and every findViewById below depends on those ids being in that
        // layout.
        View content = (View) ViewFactory.getInstance(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.layout_taidong_count, this);
        gifView = content.findViewById(R.id.gifView);
        countText = content.findViewById(R.id.tvCount);
        countTimesLayout = content.findViewById(R.id.ll_count_times);
        startText = content.findViewById(R.id.tvStart);
        countButton = content.findViewById(R.id.rlCount);
        startIcon = content.findViewById(R.id.icon_start);
        progressBar = content.findViewById(R.id.pb);
        tipView = content.findViewById(R.id.ll_first_click_tip);
        borderView = content.findViewById(R.id.border);

        initAnimations();


        // Idle state, where only the start text and border show; resetCount restores the same set,
        // so both places must change together.
        countTimesLayout.setVisibility(View.INVISIBLE);
        startText.setVisibility(View.VISIBLE);
        startIcon.setVisibility(View.INVISIBLE);
        gifView.setVisibility(View.GONE);
        borderView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * startBounceAnimation needs the set built here, so every constructor reaches this call
     * through initView.
     */
    public void initAnimations(){
        createBounceAnimation();
    }


    /**
     * Cosine ease in and out: with start 0, change 1 and duration 1, getInterpolation returns (1 -
     * cos(πt)) / 2, so t = 0 gives 0, t = 0.5 gives 0.5 and t = 1 gives 1, slow at both ends and
     * fastest in the middle.
     */
    class CosineEaseInterpolator implements Interpolator{
        @Override
        public float getInterpolation(float input) {
            return easeInOut(input, 0, 1, 1);
        }
        public float easeOut( float time, float start, float change, float duration )
        {
            return ( -change * (float) Math.cos( time / duration * ( Math.PI / 2 ) ) + change + start );
        }
        public float easeInOut( float time, float start, float change, float duration )
        {
            return ( -change / 2 * ( (float) Math.cos( Math.PI * time / duration ) - 1 ) + start );
        }
    }
    /**
     * Builds the one shared bounce that startBounceAnimation replays: a scale about the center up
     * to 1.04 for 280 ms, then one down to 0.96 that starts 280 ms in, both keeping their end
     * state, with the set given 560 ms. initAnimations ignores the returned value and relies on
     * the bounceAnimation field.
     */
    private AnimationSet createBounceAnimation() {
        Animation upBounce = new ScaleAnimation(1.0f, 1.04f, 1.0f, 1.04f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        upBounce.setDuration(280);
        upBounce.setFillAfter(true);

        Animation downBounce = new ScaleAnimation(1.0f, 0.96f, 1.0f, 0.96f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        downBounce.setDuration(280);
        downBounce.setFillAfter(true);
        downBounce.setStartOffset(280);

        bounceAnimation = new AnimationSet(false);
        bounceAnimation.addAnimation(upBounce);
        CosineEaseInterpolator interpolator = new CosineEaseInterpolator();
        bounceAnimation.setInterpolator(interpolator);
        bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                lastAnimStartTime = System.currentTimeMillis();
                TaiDongLog.log("AAAA", "onAnimationStart:"+ lastAnimStartTime);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                long endTime = System.currentTimeMillis();
                TaiDongLog.log("AAAA", "onAnimationEnd:"+ endTime+",between:"+(endTime-lastAnimStartTime));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bounceAnimation.setDuration(560);
        bounceAnimation.addAnimation(downBounce);
        return bounceAnimation;
    }

    private void createPulseAnimation() {
        Animation upPulse = new ScaleAnimation(1.0f, 1.03f, 1.0f, 1.03f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        upPulse.setDuration(4800);
        upPulse.setFillAfter(true);
        upPulse.setRepeatMode(Animation.REVERSE);
        upPulse.setRepeatCount(Animation.INFINITE);


        Animation alpha = new AlphaAnimation(0.7f, 1f);
        alpha.setDuration(4800);
        alpha.setRepeatCount(Animation.INFINITE);
        alpha.setRepeatMode(Animation.REVERSE);


        pulseAnimation = new AnimationSet(false);
        pulseAnimation.addAnimation(alpha);
        pulseAnimation.addAnimation(upPulse);
    }

    /**
     * Transition from idle to count mode: the start text fades and shrinks to 0.94 over 240 ms
     * while the border fades out and the count button plays its press bounce. Text and border are
     * set GONE only when the text animation ends, and only then do the icon and progress ring
     * animate in, so nothing vanishes before its fade.
     */
    private void playStartDismissAnimation(){

        if(null == startText){
            return;
        }
        startText.setVisibility(VISIBLE);

        Animation down = new ScaleAnimation(1.0f, 0.94f, 1.0f, 0.94f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        down.setDuration(240);
        down.setFillAfter(true);
        Animation alpha = new AlphaAnimation(1f, 0f);
        alpha.setDuration(240);
        alpha.setFillAfter(true);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alpha);
        animationSet.addAnimation(down);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startText.setVisibility(View.GONE);
                borderView.setVisibility(View.GONE);
                animateStartIcon();
                animateProgressFadeIn();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The border is shown before its own 240 ms fade so that fade runs in step with the text.
        borderView.setVisibility(View.VISIBLE);
        Animation alpha2 = new AlphaAnimation(1f, 0f);
        alpha2.setDuration(240);
        alpha2.setFillAfter(true);
        borderView.startAnimation(alpha2);

        startText.startAnimation(animationSet);


        animateCountButton();
    }

    /**
     * Showing goes ahead only when TaiDongHelper.Companion.isClickGuideShown() returns true; it
     * then calls hideClickGuide and sets tipShown before scaling and fading the tip in over 240
     * ms.
     */
    private void setClickTipVisible(boolean visible){
        if(visible){
            if(!TaiDongHelper.Companion.isClickGuideShown()){
                return;
            }
            TaiDongHelper.Companion.hideClickGuide();
            tipShown = true;
            AnimationSet animationSet = new AnimationSet(false);
            Animation scale = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(240);
            animationSet.addAnimation(scale);
            Animation alpha = new AlphaAnimation(0f, 1f);
            alpha.setDuration(240);
            alpha.setInterpolator(new AccelerateInterpolator());
            animationSet.addAnimation(alpha);
            tipView.setVisibility(VISIBLE);
            tipView.startAnimation(animationSet);
        }else{
            // A tip this view never animated in is just set GONE, with no exit animation.
            if(!tipShown){
                tipView.setVisibility(GONE);
                return;
            }
            tipShown = false;
            AnimationSet animationSet = new AnimationSet(false);
            // Fill-after holds the end scale 0 and alpha 0, so the tip stays VISIBLE in layout but
            // unseen until resetCount sets it GONE.
            animationSet.setFillAfter(true);
            Animation scale = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(240);
            scale.setInterpolator(new AccelerateDecelerateInterpolator());
            animationSet.addAnimation(scale);
            Animation alpha = new AlphaAnimation(1f, 0f);
            alpha.setDuration(240);
            alpha.setInterpolator(new DecelerateInterpolator());
            animationSet.addAnimation(alpha);
            tipView.setVisibility(VISIBLE);
            tipView.startAnimation(animationSet);
        }
    }


    /**
     * Press feedback: shrink to 0.96 over 240 ms, then from 240 ms scale up by 1.04; the set
     * composes both, so the second phase runs from 0.96 to about 0.998 (0.96 × 1.04).
     */
    private void animateCountButton(){
        if(null == countButton){
            return;
        }
        countButton.setVisibility(VISIBLE);

        Animation downSelf = new ScaleAnimation(1.0f, 0.96f, 1.0f, 0.96f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        downSelf.setDuration(240);
        downSelf.setFillAfter(true);


        Animation upSelf = new ScaleAnimation(1.0f, 1.04f, 1.0f, 1.04f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        upSelf.setDuration(240);
        upSelf.setFillAfter(true);
        upSelf.setRepeatMode(Animation.REVERSE);
        upSelf.setStartOffset(240);


        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(downSelf);
        animationSet.addAnimation(upSelf);

        countButton.startAnimation(animationSet);
    }

    /**
     * Grows the icon from 0.94 to full size and fades it from 0.8 to 1 over 240 ms, the reverse of
     * the start text's shrink.
     */
    private void animateStartIcon(){
        if(null == startIcon){
            return;
        }
        startIcon.setVisibility(VISIBLE);

        Animation bigIcon = new ScaleAnimation(0.94f, 1.0f, 0.94f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        bigIcon.setDuration(240);
        bigIcon.setFillAfter(true);
        Animation showIcon = new AlphaAnimation(0.8f, 1f);
        showIcon.setDuration(240);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(showIcon);
        animationSet.addAnimation(bigIcon);
        startIcon.startAnimation(animationSet);
    }

    /**
     * Fill-after is off, so once the 240 ms fade ends the ring draws at its own full alpha.
     */
    private void animateProgressFadeIn(){
        progressBar.setVisibility(View.VISIBLE);
        Animation showProgress = new AlphaAnimation(0f, 1f);
        showProgress.setDuration(240);
        showProgress.setFillAfter(false);
        progressBar.startAnimation(showProgress);
    }


    /**
     * setCount(0) also resets the ring: from a full ring it jumps to 0, otherwise it animates
     * down.
     */
    public void resetCount() {
        setCount(0);

        countTimesLayout.setVisibility(View.INVISIBLE);
        startText.setVisibility(View.VISIBLE);
        startIcon.setVisibility(View.INVISIBLE);
        gifView.setVisibility(View.GONE);
        tipView.setVisibility(View.GONE);
        borderView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * reset rewinds the shared set so it plays from the start on every call; the same instance
     * drives both views, so they scale in step.
     */
    public void startBounceAnimation() {
        bounceAnimation.reset();
        countButton.startAnimation(bounceAnimation);
        startIcon.startAnimation(bounceAnimation);
    }


    /**
     * The 600 ms delay outlasts the 560 ms bounce. For a single count, ready turns false and
     * onCountEnd runs about 13 ms later, after which ready is true again. For a continuous count,
     * onCountEnd runs at once, but only if ready is true.
     */
    public void startCounting(final boolean continuous) {
        setClickTipVisible(false);
        onCountStart();//开始添加点击数字

        startBounceAnimation();

        // Each call posts its own delayed runnable, so rapid calls each get their own clear and
        // count end.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clearAnimations();
                if (continuous){
                    if(ready){
                        countHandler.sendEmptyMessage(1);
                    }
                } else {//单次添加
                    ready = false;
                    countHandler.sendEmptyMessageDelayed(1, 13);
                }
            }
        }, 600);
    }
    /**
     * 显示计数模式
     *
     */
    public void showCountMode(boolean showAimation) {
        // Count and ring restart at zero before either path. Without animation the count-mode
        // visibility is set at once; with animation only the count layout shows now and the rest
        // changes when playStartDismissAnimation finishes. Either way the click tip is requested
        // afterwards.
        setCount(0);
        if(!showAimation){
            countTimesLayout.setVisibility(View.VISIBLE);
            startText.setVisibility(View.GONE);
            startIcon.setVisibility(View.VISIBLE);
            borderView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }else{
            countTimesLayout.setVisibility(View.VISIBLE);
            playStartDismissAnimation();
        }

        setClickTipVisible(true);
    }

    public void clearAnimations() {
        countButton.clearAnimation();
        startIcon.clearAnimation();
    }

    /**
     * Empty hook run at the start of each startCounting call, before the bounce; a subclass can
     * override it.
     */
    public void onCountStart(){

    }


    /**
     * Only the count button receives the listener; the field just keeps a reference.
     */
    public void setClickListener(OnClickListener listener) {
        this.clickListener = listener;
        countButton.setOnClickListener(listener);
    }

    /**
     * Ten progress points per count: a count of 3 gives 30, a 108° arc; from a count of 10 on, the
     * ring stays full because the bar clamps at 100.
     */
    public void setCount(int count) {
        countText.setText(count + "");
        setProgress(count * 10);
    }

    public void setProgress(int progressInt) {
        if(null != progressBar){
            progressBar.setProgress(progressInt);
        }
    }
}
