/*
 * Cycles a list of strings through a TextSwitcher, sliding each new line up from below at a fixed
 * interval. An internal Handler drives the loop. MSG_SCROLL advances currentIndex, shows the entry
 * at currentIndex modulo the list size through setViewText, and re-posts itself after
 * scrollDuration. MSG_STOP removes the pending tick. Callers supply text with setTextList, then
 * call startScroll to arm the loop and stopScroll to end it. Two single-line TextViews built once
 * in initViews take turns as the switcher's children, and the default slide animations are
 * installed lazily or follow visibility when dismissAnimationInVisible is set.
 */
package com.velmefen.seeyou.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.velmefen.seeyou.util_seeyou.FontUtil;
import com.oblatia.period.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动从下向上滚动的View
 */
public class AutoVerticalScrollTextView extends TextSwitcher {

    /**
     * Message codes for the internal Handler; MSG_SCROLL is both the tick and its own rescheduled
     * follow-up, so removing it from the queue ends the loop.
     */
    private static final int MSG_SCROLL = 1001;
    private static final int MSG_STOP = 1002;

    /**
     * initViews creates both TextViews from this field, so it must be assigned before initViews
     * runs, as the two-argument constructor does.
     */
    private Context context;

    /**
     * 滚动时间间隔
     */
    private int scrollDuration = 4000;
    /**
     * 切换动画的时长
     */
    private int animDuration = 300;

    /**
     * 字体大小
     */
    private float textSize = 24;
    /**
     * padding
     */
    private int padding = 20;

    // TextView
    private TextView firstTextView, secondTextView;
    // 字体颜色
    private int textColor = Color.WHITE;

    // 显示defaultText时使用的文本
    private String defaultText = "";
    /**
     * 当前显示的文本下标
     */
    private int currentIndex = 0;
    /**
     * 当前显示的文本
     */
    private String currentText;

    // 文本数组
    private ArrayList<String> textList = new ArrayList<>();

    /**
     * Built in initViews with the no-argument Handler constructor, so messages run on the Looper
     * of the thread that constructed the view.
     */
    private Handler handler;

    public AutoVerticalScrollTextView(Context context) {
        this(context, null);
        this.context = context;
    }

    /**
     * 不显示动画时是否消失动画
     */
    private boolean dismissAnimationInVisible = false;

    /**
     * Gate for startScroll(true, ...): while true, a delayed start posts nothing and only clears
     * the flag.
     */
    private boolean scrollNow = true;

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attribute defaults replace the field initialisers: an unset textSize becomes 36 px and
        // animDuration 500 ms, and defaultText is null when its attribute is absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutoVerticalScrollTextView);
        textSize = ta.getDimensionPixelSize(R.styleable.AutoVerticalScrollTextView_textSize, 36);
        padding = (int) ta.getDimension(R.styleable.AutoVerticalScrollTextView_padding, 0);
        scrollDuration = ta.getInteger(R.styleable.AutoVerticalScrollTextView_scrollDuration, 4000);
        animDuration = ta.getInteger(R.styleable.AutoVerticalScrollTextView_animDuration, 500);
        textColor = ta.getColor(R.styleable.AutoVerticalScrollTextView_textColor, Color.WHITE);
        defaultText = ta.getString(R.styleable.AutoVerticalScrollTextView_textDefault);
        ta.recycle();
        // Must follow the attribute reads, since both TextViews copy padding, size, colour and
        // default text when they are created.
        initViews();
    }

    private void initViews() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    switch (msg.what) {
                        case MSG_STOP:
                            handler.removeMessages(MSG_SCROLL);
                            break;
                        case MSG_SCROLL:
                            // With zero or one entries nothing changes, but the tick is still
                            // re-posted below, so the loop keeps running until MSG_STOP. Example:
                            // with three entries currentIndex goes 1, 2, 3, and 3 % 3 wraps back
                            // to the first entry.
                            if (textList.size() > 1) {
                                currentIndex++;
                                setViewText((textList.get(currentIndex % textList
                                        .size())));
                            }
                            handler.sendEmptyMessageDelayed(MSG_SCROLL, scrollDuration);
                            break;
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }

            }
        };
        // One params object is shared by both TextViews: full size, with text left-aligned and
        // vertically centred.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

        firstTextView = new TextView(context);
        firstTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        firstTextView.setMaxLines(1);
        firstTextView.setPadding(padding, padding, padding, padding);
        firstTextView.setTextColor(textColor);
        //设置默认字体大小
        firstTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) textSize);
        firstTextView.setLayoutParams(layoutParams);
        firstTextView.setSingleLine(true);
        firstTextView.setEllipsize(TextUtils.TruncateAt.END);
        //默认文本
        firstTextView.setText(defaultText);

        // The FontUtil typeface is applied only when one is available; otherwise the platform
        // default remains.
        if (FontUtil.getInstance().getRegularTypeface() != null) {
            firstTextView.setTypeface(FontUtil.getInstance().getRegularTypeface());
        }

        secondTextView = new TextView(context);
        secondTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        secondTextView.setMaxLines(1);
        secondTextView.setTag("测试自定义字体22");
        secondTextView.setPadding(padding, padding, padding, padding);
        secondTextView.setTextColor(textColor);
        //设置默认字体大小
        secondTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) textSize);
        secondTextView.setLayoutParams(layoutParams);
        secondTextView.setSingleLine(true);
        secondTextView.setEllipsize(TextUtils.TruncateAt.END);
        //默认文本
        secondTextView.setText(defaultText);

        if (FontUtil.getInstance().getRegularTypeface() != null) {
            secondTextView.setTypeface(FontUtil.getInstance().getRegularTypeface());
        }

        // These two TextViews are the switcher's children. setText writes to the hidden one and
        // flips to it, so they alternate on every change.
        addView(firstTextView, 0, layoutParams);
        addView(secondTextView, 1, layoutParams);
    }

    /**
     * 初始化切换动画
     */
    private void initAnimations() {
        // 如果没有设置过动画才使用默认动画
        if (getInAnimation() == null && getOutAnimation() == null) {
            // The four-float TranslateAnimation uses absolute pixel offsets. Incoming text moves
            // from 100 px below into place, and outgoing text moves from its place to 100 px
            // above, both accelerating over animDuration.
            Animation translateIn = new TranslateAnimation(0.0f, 0.0f,
                    100, 0.0f);
            translateIn.setDuration(animDuration);
            translateIn.setInterpolator(new AccelerateInterpolator());
            Animation translateOut = new TranslateAnimation(0.0f,
                    0.0f, 0.0f, -100);
            translateOut.setDuration(animDuration);
            translateOut.setInterpolator(new AccelerateInterpolator());
            setInAnimation(translateIn);
            setOutAnimation(translateOut);
        }
    }

    private void setViewText(String text) {
        // Skips the switch when the same string is already shown, so a repeat does not animate;
        // the listener is told of the text either way.
        if (currentText == null || !currentText.equals(text)) {
            currentText = text;
            setText(text);
        }
        if (onTextChangeListener != null) {
            onTextChangeListener.onTextChanged(text);
        }
    }

    /**
     * 获取指定位置的文本
     *
     * @param index
     * @return
     */
    public String getTextAt(int index) {
        // index must lie within the list, or ArrayList.get throws; an empty list yields null.
        if (textList != null && textList.size() > 0) {
            return textList.get(index);
        }
        return null;
    }

    /**
     * 获取当前显示文本的下标
     *
     * @return
     */
    public int getCurrentPosition() {
        if (textList != null && textList.size() > 0) {
            // currentIndex only grows, so the modulo maps it back into range: currentIndex 7 with
            // three texts gives position 1.
            return  ( currentIndex % textList .size());
        }
        return 0;
    }

    /**
     * 获取当前显示的文本
     *
     * @return
     */
    public String getCurrentText() {
        if (textList != null && textList.size() > 0) {
            return textList.get(currentIndex % textList.size());
        }
        return "";
    }

    public boolean getIsScrollNow() {
        return scrollNow;
    }

    /**
     * 为true时移除切换动画，为false时使用默认切换动画
     *
     * @param animationEnabled
     */
    public void setAnimationEnabled(boolean animationEnabled) {
        // True clears both animations, so text changes snap into place. False rebuilds the same
        // 100 px slide as initAnimations, replacing any animation already set.
        if (animationEnabled) {
            setInAnimation(null);
            setOutAnimation(null);
        } else {
            Animation translateIn = new TranslateAnimation(0.0f, 0.0f,
                    100, 0.0f);
            translateIn.setDuration(animDuration);
            translateIn.setInterpolator(new AccelerateInterpolator());
            Animation translateOut = new TranslateAnimation(0.0f,
                    0.0f, 0.0f, -100);
            translateOut.setDuration(animDuration);
            translateOut.setInterpolator(new AccelerateInterpolator());
            setInAnimation(translateIn);
            setOutAnimation(translateOut);
        }
    }

    /**
     * 开启滚动动画
     *
     * @param isDelay 当TextSwitcher当前是显示的下，不需要延时，当TextSwitcher切换到显示的时候需要延时
     */
    public void startScroll(boolean isDelay, int delayTime) {
        // A delayed start posts the first tick after delayTime only when scrollNow is already
        // false, then leaves scrollNow false. Example: with the default true, the first
        // startScroll(true, 1000) schedules nothing, and a second call ticks after 1000 ms.
        if (isDelay) {
            if (!scrollNow) {
                handler.removeMessages(MSG_SCROLL);
                handler.sendEmptyMessageDelayed(MSG_SCROLL, delayTime);
            }
            scrollNow = false;
        } else {
            // Removing any pending tick first keeps a single chain; otherwise each call would add
            // another chain and speed up switching.
            handler.removeMessages(MSG_SCROLL);
            handler.sendEmptyMessageDelayed(MSG_SCROLL, scrollDuration);
        }
        // With dismissAnimationInVisible set, a hidden view gets no animations; in every other
        // case the defaults are installed only if none are present.
        if (dismissAnimationInVisible) {
            if (getVisibility() == VISIBLE) {
                initAnimations();
            } else {
                setInAnimation(null);
                setOutAnimation(null);
            }
        } else {
            initAnimations();
        }
    }

    /**
     * 停止滚动动画
     */
    public void stopScroll() {
        // Queued rather than removed directly, so a tick already due ahead of it still runs and
        // re-posts before MSG_STOP clears it.
        handler.sendEmptyMessage(MSG_STOP);
    }

    public void setDissmissAnimationInVisible(boolean value) {
        this.dismissAnimationInVisible = value;
    }

    public void setIsScrollNow(boolean value) {
        this.scrollNow = value;
    }

    /**
     * 设置文本变化监听
     *
     * @param listener
     */
    public void setOnTextChangeListener(OnTextChangeListener listener) {
        onTextChangeListener = listener;
    }

    /**
     * 设置字体颜色
     *
     * @param color
     */
    public void setTextColor(int color) {
        textColor = color;
        if (firstTextView != null) {
            this.firstTextView.setTextColor(textColor);
        }
        if (secondTextView != null) {
            this.secondTextView.setTextColor(textColor);
        }
    }

    /**
     * 设置要显示的文本
     *
     * @param texts
     */
    public void setTextList(List<String> texts) {
        // Copies into the view's own list, so texts must not be null. Resets to the first entry;
        // an empty list leaves the current text on screen.
        textList.clear();
        textList.addAll(texts);
        currentIndex = 0;
        if (textList.size() > 0) {
            setViewText(textList.get(0));
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // 判断是否设置了不显示的时候移除动画
        super.setVisibility(visibility);
        // Showing the view installs the default slide and hiding it removes the animations,
        // through setAnimationEnabled's inverted flag.
        if (dismissAnimationInVisible) {
            if (visibility == VISIBLE) {
                setAnimationEnabled(false);
            } else {
                setAnimationEnabled(true);
            }
        }
    }

    /**
     * setViewText calls this on each scroll tick when there is more than one text, and on each
     * setTextList call with entries.
     */
    private OnTextChangeListener onTextChangeListener;

    public interface OnTextChangeListener {
        void onTextChanged(String newText);
    }

}
