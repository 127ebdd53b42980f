/*
 * Progress bar with an arrow marker that animates toward a new position. updateProgress records
 * the requested position and, unless it resets or nothing changed, starts a ProgressHandler
 * message chain on the thread that built the view. Each message moves the arrow by one fifth of
 * the gap through setLeftPostion, which also turns the pixel position into the bar's 0–100
 * progress. progress and shownProgress use the same units as the arrow's left offset.
 */
package com.quavolix.calendar.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quavolix.calendar.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;

import app.AppContextHolder;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class TongjingProgressbar extends RelativeLayout {
    private static final float MAX_PERCENT = 100;
    private ProgressBar progressBar;
    private ImageView arrowView;
    private ProgressHandler handler;
    /**
     * Latest requested position; the animation stops once the arrow is within 1 of it.
     */
    private float progress = 0;
    /**
     * Position where the last animation settled; each new animation starts from here.
     */
    private float shownProgress = 0;
    /**
     * If progress reaches or passes this value when an animation ends, the bar is filled to 100.
     */
    private float targetProgress;
    /**
     * One fifth of the gap; its sign picks the direction branch in handleMessage.
     */
    private float step = 5;

    // Moves the arrow one step per message until it is within 1 of the current progress.
    private static class ProgressHandler extends Handler {
        private WeakReference<TongjingProgressbar> owner;

        public ProgressHandler(TongjingProgressbar owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (owner.get() == null) {
                return;
            }

            // obj carries the arrow's current position as a boxed Float. Example: shownProgress 0
            // and progress 50 give step 10, so the positions are 10, 20, 30, 40, 50; then the gap
            // is 0 and the chain stops.
            float index = (float) msg.obj;
            if (owner.get().step < 0) {
                if (Math.abs(index - owner.get().progress) > 1) {
                    Message message = new Message();
                    message.obj = index + owner.get().step;
                    owner.get().setLeftPostion((float) message.obj);
                    sendMessage(message);

                } else {
                    // On finishing, shownProgress snaps to progress even when the last step landed
                    // up to 1 away.
                    owner.get().shownProgress = owner.get().progress;
                    if (owner.get().targetProgress <= owner.get().progress) {
                        owner.get().progressBar.setProgress(100);
                    }
                }
            } else {
                if (Math.abs(owner.get().progress - index) > 1) {
                    Message message = new Message();
                    message.obj = index + owner.get().step;
                    owner.get().setLeftPostion((float) message.obj);
                    Logger2.info("tongjing", "finish=>>" + message.obj);
                    sendMessage(message);

                } else {
                    owner.get().shownProgress = owner.get().progress;
                    if (owner.get().targetProgress <= owner.get().progress) {
                        owner.get().progressBar.setProgress(100);
                    }
                }
            }
        }
    }

    public TongjingProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TongjingProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TongjingProgressbar(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = ViewFactory.from(context).getLayoutInflater();
        View view = inflater.inflate(R.layout.tongjing_progress_layout, null);
        progressBar = (ProgressBar) view.findViewById(R.id.tongjingProgress);
        arrowView = (ImageView) view.findViewById(R.id.arrowIv);
        arrowView.setVisibility(GONE);
        addView(view);
        handler = new ProgressHandler(this);

    }

    public void updateProgress(float progress, float targetProgress) {
        this.progress = progress;
        this.targetProgress = targetProgress;
        // Values below 1 reset at once without animation, emptying the bar, and the next call
        // animates from this value.
        if (progress < 1) {//重置progress
            this.shownProgress = progress;
            progressBar.setProgress(0);
            return;
        }

        // Nothing to move; returning here also avoids a zero step.
        if (progress == shownProgress) {
            return;
        }

        this.step = (progress - shownProgress) / 5;
        Message message = new Message();
        message.obj = this.shownProgress;
        handler.sendMessage(message);
    }


    public void setArrowLeftPosition(float position) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
        // The arrow's left margin is placed 5 dp to the left of the given position.
        layoutParams.leftMargin = ((int) position) - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 5);
        arrowView.setLayoutParams(layoutParams);
        arrowView.requestLayout();

        JSONObject jsonObject = new JSONObject();

    }

    public void setArrowVisible(int visible) {
        arrowView.setVisibility(visible);
    }

    public void setLeftPostion(float position) {
        this.setArrowLeftPosition(position);
        float totalWidth = getWidth();
        // Pixels to a 0–100 value: with width 400 and position 50, 50 × 0.25 = 12.5, rounded up to
        // 13.
        float percent = 100 / totalWidth;
        float index = position * percent;

        int progress = (int) Math.ceil(index);

        progressBar.setProgress(progress);


    }
}
