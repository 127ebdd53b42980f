/*
 * Draws a square ring selector from three stacked layers, all sized from the screen width: a
 * background image, a rotating container holding a pointer and the current icon, and a centred
 * label. A tap that stays within the slop is mapped by getQuadrant to one of four quadrants, and
 * each quadrant is tied to a mode. A new mode triggers rotateToMode, which rewrites angles so the
 * turn crosses the zero point the short way. animateRotation then turns the ring while fading the
 * icon out, swapping it and fading it back in. currentPosition and selectedMode are the shared
 * state: setIdentityMode sets them directly and may schedule a rotation, and the listener hears of
 * each choice.
 */
package com.quavolix.calendar.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.quavolix.calendar.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.Logger2;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 环形身份选择控件
 **/
public class IdentityAnnularView extends FrameLayout {

    /**
     * Compared with raw event coordinates, so this is in px. A move of this much on either axis
     * marks the gesture as a drag, and a lift is only taken as a tap when it lies within margin
     * plus this value of the press.
     */
    private static final int TOUCH_SLOP = 50;                    // 点击滑动距离

    /**
     * Mode values passed to the listener and to setIdentityMode. quadrantToMode and modeToPosition
     * pair them with quadrants 1 (top-left), 2, 3 and 4, running clockwise. setCenterImage also
     * switches on these raw values.
     */
    private static final int MODE_MENSTRUAL = 0; // 生理期
    private static final int MODE_PREGNANT = 1;  // 怀孕
    private static final int MODE_PREPARING = 2; // 备孕
    private static final int MODE_INFANT = 3;    // 宝宝

    /**
     * Inset in px of the background and rotating layers on every side. It also widens the measured
     * size and the tap tolerance, and init sets it from scaleDp(15).
     */
    private int margin; // 控件间的边距
    private FrameLayout rotatingContainer;
    /**
     * Holds -1 until a mode is set. modeToAngle maps -1 to 0, so the first rotation starts from
     * quadrant 2's angle.
     */
    private int currentPosition; // 转动外环所在的象限 1-4
    private IdentityCheckListener checkListener; // 选中回调监听

    private ImageView pointerImage;
    private ImageView identityImage; // 当前身份的图标
    private ImageView centerImage;
    private float downX; // 点击按下的坐标
    private float downY; // 同上
    /**
     * Java's default 0 equals MODE_MENSTRUAL, so a tap on quadrant 1 is ignored until
     * setIdentityMode or a rotation changes it.
     */
    private int selectedMode; // 当前选中的身份模式
    private boolean isDragging; // 是否已拖动

    /**
     * Worked example: a 1080 px wide screen at density 3 gives 1080 × 510 / 1125 = 489.6. scaleDp
     * divides by 170, so every dp size is scaled by the same screen ratio.
     */
    private double sizeRatio; // 按屏幕宽度缩放后的控件基准尺寸(px)

    public IdentityAnnularView(@NonNull Context context) {
        this(context, null);
    }

    public IdentityAnnularView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdentityAnnularView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The one- and two-argument constructors chain here, and this constructor and the
        // four-argument one both call init, so the children exist before any public method can
        // run.
        init(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public IdentityAnnularView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * 初始化
     *
     * @param attrs
     */
    private void init(AttributeSet attrs) {
        // Example trace: rotateToMode reads this -1 as angle 0 and the background keeps its
        // default image.
        currentPosition = -1;
        // 以 375dp 宽的屏幕为基准，按当前屏幕宽度缩放 170dp 的控件尺寸
        sizeRatio = divide5(multiply2(getScreenWidth(), dpToPx(170)), dpToPx(375));
        // 各个子View叠加的边距
        margin = (int) scaleDp(15);

        // The add order sets the stacking: the background is drawn lowest, the rotating ring above
        // it and the text on top. sizeRatio and margin must already be set, because every add
        // method sizes its views through them.
        addCenterImage();
        addPointerViews();
        addCenterText();
    }

    /**
     * 获取当前屏幕可显示的宽度  px
     */
    private int getScreenWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * dp转换为px
     *
     * @param dp
     */
    private float dpToPx(float dp) {
        float applyDimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
        return applyDimension;
    }

    /**
     * 设置View大小
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultWidth = getDefaultSize(0, widthMeasureSpec);
        int defaultHeight = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(defaultWidth, defaultHeight);

        // Both width and height get the same EXACTLY spec, so FrameLayout measures a square of
        // sizeRatio plus margin whatever the parent offers. With the 1080 px example this is
        // (int)(489.6 + 43) = 532 px.
        int widthMeasureSpecUp = (int) (sizeRatio + margin);
        int widthMeasureSpecFinal = MeasureSpec.makeMeasureSpec(widthMeasureSpecUp, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpecFinal, widthMeasureSpecFinal);
    }

    /**
     * 设置中间展示文案
     */
    private void addCenterText() {
        LayoutParams frameLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // An inset of 55 scaled dp on all sides keeps the label in the central area, and it is
        // added last so it draws above the rings.
        int leftMargin = (int) scaleDp(55);
        frameLayoutParams.setMargins(leftMargin, leftMargin, leftMargin, leftMargin);
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scaleDp(14));
        // The two localized strings are joined with no separator between them.
        textView.setText(DynamicLangController.getPluginString(R.string.calendar_IdentityAnnularView_string_1) + DynamicLangController.getPluginString(R.string.calendar_IdentityAnnularView_string_2));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.black_at));
        TextPaint textPaint = textView.getPaint();
        // Bold is faked on the paint, so it applies to whatever typeface the TextView already
        // uses.
        textPaint.setFakeBoldText(true);
        addView(textView, frameLayoutParams);
    }

    /**
     * 最底部的图层，用于描述当前模式是什么阶段
     */
    private void addCenterImage() {
        LayoutParams frameLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Uses the same inset as the rotating container, so the background and the pointer image
        // line up.
        frameLayoutParams.setMargins(margin, margin, margin, margin);
        centerImage = new ImageView(getContext());
        centerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // 默认全部
        centerImage.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.sfqh_annular_quanbu));
        addView(centerImage, frameLayoutParams);
    }

    /**
     * Takes a mode value (the MODE_ constants 0 to 3), not a quadrant. -1 restores the default
     * image set in addCenterImage, and any other value falls back to the image for mode 0.
     */
    private void setCenterImage(int position) {
        int drawableRes;
        switch (position) {
            case 0:
                drawableRes = R.drawable.sfqh_annular_jingqi;
                break;
            case 1:
                drawableRes = R.drawable.sfqh_annular_huaiyun;
                break;
            case 2:
                drawableRes = R.drawable.sfqh_annular_sybero;
                break;
            case 3:
                drawableRes = R.drawable.sfqh_annular_yuer;
                break;
            case -1:
                drawableRes = R.drawable.sfqh_annular_quanbu;
                break;
            default:
                drawableRes = R.drawable.sfqh_annular_jingqi;
                break;
        }
        centerImage.setImageDrawable(SkinManager2.getInstance().getDrawable(drawableRes));
    }

    /**
     * 添加  指示器
     */
    private void addPointerViews() {
        LayoutParams frameLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        frameLayoutParams.setMargins(margin, margin, margin, margin);
        // 存放旋转的指针以及选择图片
        rotatingContainer = new FrameLayout(getContext());
        addView(rotatingContainer, frameLayoutParams);
        // 展示指示器的view
        pointerImage = new ImageView(getContext());
        pointerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        pointerImage.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.sfqh_annular_zhizhen));
        // The pointer fills the container, and a view rotates about its centre by default, so
        // turning the container turns the pointer about the ring's centre.
        rotatingContainer.addView(pointerImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 当前身份的图标
        identityImage = new ImageView(getContext());
        identityImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The icon sits 12 scaled dp in from the container's top-right corner. At rotation 0 it
        // therefore lies in quadrant 2, and turning the container carries it to the other
        // quadrants.
        int viewSize = (int) scaleDp(30);
        int marginSize = (int) scaleDp(12);
        LayoutParams layoutParams = new LayoutParams(viewSize, viewSize);
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.topMargin = marginSize;
        layoutParams.rightMargin = marginSize;
        rotatingContainer.addView(identityImage, layoutParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The method returns true for every action, so this view keeps the whole gesture once it
        // receives the press.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float upX = ev.getX();
                float upY = ev.getY();
                // Both offsets must stay below margin + TOUCH_SLOP, e.g. 43 + 50 = 93 px, and no
                // earlier ACTION_MOVE may have reached TOUCH_SLOP.
                int maxValid = margin + TOUCH_SLOP;
                if (Math.abs(upX - downX) < maxValid
                        && Math.abs(upY - downY) < maxValid
                        && !isDragging) {

                    int position = getQuadrant(upX, upY);    // 获取点击的位置
                    // Skips -1, the value for touches outside the accepted bands. Tapping the
                    // already selected mode does nothing.
                    if (position > 0) {
                        int mode = quadrantToMode(position);
                        if (mode != selectedMode && mode >= 0) {
                            rotateToMode(position, mode);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // upX and upY are the variables declared in the ACTION_UP case; both cases share
                // the switch's scope.
                upX = ev.getX();
                upY = ev.getY();
                if (Math.abs(upX - downX) >= TOUCH_SLOP || Math.abs(upY - downY) >= TOUCH_SLOP) {
                    isDragging = true;
                }
                break;
        }
        return true;
    }

    /**
     * @param x
     * @param y
     * @return 左上 = 1, 右上 = 2, 右下 = 3, 左下 = 4, 无效区域 = -1
     */
    private int getQuadrant(float x, float y) {
        // The visible rectangle's right and bottom edges serve as width and height, so the split
        // uses the visible part of the view.
        int position = -1;
        Rect rect = new Rect();
        getLocalVisibleRect(rect);
        int width = rect.right;
        int height = rect.bottom;
        float widthHalf = (float) width / 2;
        float heightHalf = (float) height / 2;

        if (x < widthHalf) { // 左半边
            if (y < heightHalf) {
                position = 1;
            } else {
                position = 4;
            }
        } else {    // 右半边
            if (y < heightHalf) {
                position = 2;
            } else {
                position = 3;
            }
        }
        // Example for a 532 px square with margin 43: the halves are 266 and the quarters 66.5.
        // isHorizontal is then true for y ≤ 109.5 or y ≥ 199.5, and isVertical for y ≤ 332.5 or y
        // ≥ 422.5.
        float widthHalf4 = widthHalf / 4;
        float heightHalf4 = heightHalf / 4;
        // 触摸方法太严格 则给上下左右都加上相同的同心圆范围
        boolean isHorizontal = false;   // 是否在范围的上下
        if (y <= heightHalf4 + margin || y + heightHalf4 >= heightHalf) {
            isHorizontal = true;
        }
        boolean isVertical = false;     // 是否在范围的左右
        if (y <= heightHalf + heightHalf4 || y >= height - heightHalf4 - margin) {
            isVertical = true;
        }
        // 判断触摸范围
        if (x > widthHalf4 && x < widthHalf - widthHalf4) {
            if (position == 1 && isHorizontal
                    || position == 4 && isVertical) {
                position = -1;
            }
        } else if (x > widthHalf + widthHalf4 && x < width - widthHalf4) {
            if (position == 2 && isHorizontal
                    || position == 3 && isVertical) {
                position = -1;
            }
        } else {
            position = -1;
        }

        log("quadrant = " + position);
        return position;
    }

    /**
     * 转动到指定象限并记录选中的模式
     *
     * @param position
     * @param mode
     */
    private void rotateToMode(int position, int mode) {
        // modeToAngle takes quadrants: 2 → 0, 3 → 90, 4 → 180, 1 → 270, and anything else gives 0.
        int oldAngle = modeToAngle(currentPosition);
        int angle = modeToAngle(position);
        // State changes before the animation starts, so the alpha listeners and any tap made
        // during the turn see the new quadrant and mode.
        currentPosition = position;
        selectedMode = mode;

        // Quadrant 2 becomes 360, so a turn from 270 goes forward 90 instead of back 270. The
        // branches below handle the other zero crossings: 90 to 0 goes back 90, 270 to 450 goes
        // forward 180, and 360 to 270 goes back 90.
        if (angle == 0)
            angle = 360;
        // 完成 从 270-[0]-90 的转动
        if (oldAngle == 90 && angle == 360) {   // 过零点从下到上 变更为 下到上正向旋转
            angle = 0;
        } else if (oldAngle == 270 && angle == 90) {    // 过零点从下到上 变更为 上到下旋转
            angle = 450;
        } else if (oldAngle == 0 && angle == 270) { // 过零点从上到下 变更为 下到上旋转
            oldAngle = 360;
        }

        animateRotation(oldAngle, angle);
    }

    /**
     * 旋转 外环 到指定位置
     *
     * @param fromAngle
     * @param toAngle
     */
    private void animateRotation(int fromAngle, int toAngle) {
        int duration = 680;
        // Exact half turns get 840 ms instead of 680 ms, and each fade takes a sixth of that, 113
        // or 140 ms.
        if (Math.abs(fromAngle - toAngle) == 180) {
            duration = 840;
        }
        // The listener hears the new mode before any animation frame, not when the turn ends.
        if (checkListener != null) {
            checkListener.onIdentitySelected(selectedMode);
        }
        // The start value jumps the container to fromAngle. 0 and 360, or 90 and 450, look the
        // same, so the rewritten angles cause no visible jump from where the last turn stopped.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rotatingContainer, "rotation", fromAngle, toAngle);
        objectAnimator.setDuration(duration);
        objectAnimator.setRepeatCount(0);
        // OvershootInterpolator(1.2f) lets the ring swing slightly past the target and settle
        // back.
        objectAnimator.setInterpolator(new OvershootInterpolator(1.2f));
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The background shows the default image from the start of the turn until the
                // fade-in ends.
                setCenterImage(-1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (checkListener != null) {
                    checkListener.onAnimationEnd();
                }
            }
        });
        //图片变换动画
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(identityImage, "alpha", 0.15f, 1);
        // This fade-in only starts from alphaAnimator1's end listener, so the icon is swapped
        // while it is at its faintest.
        alphaAnimator.setDuration(duration / 6);
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Reads the currentPosition that rotateToMode already set, then sets the new icon
                // and its counter-rotation.
                setIdentityViewRotation(currentPosition);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Passes the mode, which is what setCenterImage expects. The background changes
                // about two fade lengths into the turn, e.g. at 226 ms of 680.
                setCenterImage(selectedMode);
                log("alphaAnimator2 onAnimationEnd selectIdentityMode =" + selectedMode);
            }
        });

        ObjectAnimator alphaAnimator1 = ObjectAnimator.ofFloat(identityImage, "alpha", 1, 0.15f);
        alphaAnimator1.setDuration(duration / 6);
        alphaAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                alphaAnimator.start();
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        // Only the rotation and the fade-out are in the set. The fade-in is chained from the
        // fade-out's end, giving the order fade-out, swap, fade-in while the ring turns.
        animatorSet.play(objectAnimator).with(alphaAnimator1);
        animatorSet.start();
    }

    /**
     * 模式转换象限
     *
     * @param mode
     * @return 如果是非法参数返回-1
     */
    private int modeToPosition(int mode) {
        // Inverse of quadrantToMode. Unknown modes give -1, which modeToAngle and getIconResId
        // handle through their default branches.
        int p;
        switch (mode) {
            case MODE_PREGNANT:
                p = 3;
                break;
            case MODE_PREPARING:
                p = 2;
                break;
            case MODE_MENSTRUAL:
                p = 1;
                break;
            case MODE_INFANT:
                p = 4;
                break;
            default:
                p = -1;
                break;
        }
        return p;
    }

    /**
     * 象限转换角度 右上象限为0度 右下为90 左下为180 左上为270
     * 其它值返回 0
     *
     * @param position
     * @return
     */
    private int modeToAngle(int position) {
        // Takes a quadrant despite its name. Angles step clockwise from quadrant 2 in 90-degree
        // steps, matching Android's rotation property, where positive values turn clockwise.
        int angle = 0;
        switch (position) {
            case 2:
                angle = 0;
                break;
            case 3:
                angle = 90;
                break;
            case 4:
                angle = 180;
                break;
            case 1:
                angle = 270;
                break;
            default:
                break;
        }
        return angle;
    }

    // 判断选择的身份模式 ，是否需要滚动选择
    public void setIdentityMode(int mode, final int targetMode) {
        // Applies the mode with no animation and no listener call. If targetMode differs, the ring
        // turns to it 250 ms later through rotateToMode, which does notify the listener.
        this.selectedMode = mode;
        currentPosition = modeToPosition(mode);
        int modeAngle = modeToAngle(currentPosition);
        // Setting the rotation directly replaces any value left by an earlier animation, such as
        // 360 or 450.
        rotatingContainer.setRotation(modeAngle);

        setIdentityViewRotation(currentPosition);
        setCenterImage(selectedMode);

        if (mode != targetMode) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    rotateToMode(modeToPosition(targetMode), targetMode);
                }
            }, 250);
        }
    }

    public void setIdentityCheckListener(IdentityCheckListener listener) {
        this.checkListener = listener;
    }

    // 象限转换对应的身份模式
    private int quadrantToMode(int position) {
        int p;
        switch (position) {
            case 1:
                p = MODE_MENSTRUAL;
                break;
            case 2:
                p = MODE_PREPARING;
                break;
            case 3:
                p = MODE_PREGNANT;
                break;
            case 4:
                p = MODE_INFANT;
                break;
            default:
                p = -1;
                break;
        }
        return p;
    }

    /**
     * 设置 生活阶段 模式
     *
     * @param position 位置已经固定
     */
    private void setIdentityViewRotation(int position) {
        int modeAngle = modeToAngle(position);
        // Counter-rotates the icon so the container and icon together turn a whole circle and the
        // icon stays upright. Quadrant 3 turns the container 90 and the icon 270, and quadrant 2
        // needs 0.
        float rotation = modeAngle == 0 ? modeAngle : 360 - modeAngle;
        identityImage.setRotation(rotation);

        identityImage.setImageDrawable(SkinManager2.getInstance().getDrawable(getIconResId(position)));
    }

    /**
     * Takes a quadrant; -1 and any other value fall back to the quadrant 2 icon.
     */
    private int getIconResId(int p) {
        int id;
        switch (p) {
            case 1:
                id = R.drawable.sfqh_icon_jingqi;
                break;
            case 2:
                id = R.drawable.sfqh_icon_sybero;
                break;
            case 3:
                id = R.drawable.sfqh_icon_huaiyun;
                break;
            case 4:
                id = R.drawable.sfqh_icon_yuer;
                break;
            default:
                id = R.drawable.sfqh_icon_sybero;
                break;
        }
        return id;
    }

    private void log(String s) {
        Logger2.i("IdentityAnnularView", s);
    }

    // 点击选择回调接口
    public interface IdentityCheckListener {
        /**
         * onIdentitySelected receives a MODE_ value as a rotation starts, and onAnimationEnd
         * follows when the rotation animator ends.
         */
        void onIdentitySelected(int identity);
        void onAnimationEnd();
    }

    private double divide5(double dividend, double divisor) {
        // Going through Double.toString makes the decimal the double's printed form. The quotient
        // keeps 10 decimal places, rounded toward positive infinity, before it is turned back into
        // a double.
        BigDecimal dividendDecimal = new BigDecimal(Double.toString(dividend));
        BigDecimal divisorDecimal = new BigDecimal(Double.toString(divisor));
        return dividendDecimal.divide(divisorDecimal, 10, RoundingMode.CEILING).doubleValue();
    }

    private double multiply2(double factor1, double factor2) {
        BigDecimal factor1Decimal = new BigDecimal(Double.toString(factor1));
        BigDecimal factor2Decimal = new BigDecimal(Double.toString(factor2));
        // The product is exact in BigDecimal and is rounded only once, when it is turned back into
        // a double.
        return factor1Decimal.multiply(factor2Decimal).doubleValue();
    }

    private double scaleDp(double dp) {
        // Scales a size given on the 170 dp design: scaleDp(15) = 489.6 × 15 / 170 = 43.2 in the
        // example. The result is in px.
        return divide5(multiply2(sizeRatio, dp), 170);
    }
}
