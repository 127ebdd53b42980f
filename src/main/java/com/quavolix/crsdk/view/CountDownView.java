package com.quavolix.crsdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A skip button that counts whole seconds down from the loading time and shows the seconds left;
 * at zero it stops and tells its listener. stop() pauses the count (getCurTime gives what is
 * left, so it can be started again from there).
 */
public class CountDownView extends AppCompatTextView {

    public interface OnLoadingFinishListener {
        void finish();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mCurTime;
    private boolean mRunning;
    private OnLoadingFinishListener mListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            mCurTime--;
            showTime();
            if (mCurTime <= 0) {
                mRunning = false;
                if (mListener != null) {
                    mListener.finish();
                }
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The seconds to count down from. */
    public void setLoadingTime(int seconds) {
        mCurTime = Math.max(seconds, 0);
        showTime();
    }

    public int getCurTime() {
        return mCurTime;
    }

    public void setOnLoadingFinishListener(OnLoadingFinishListener listener) {
        mListener = listener;
    }

    public void start() {
        stop();
        mRunning = true;
        mHandler.postDelayed(mTick, 1000);
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    private void showTime() {
        setText("Skip " + mCurTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
