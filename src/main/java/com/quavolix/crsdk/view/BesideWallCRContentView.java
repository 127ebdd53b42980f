/*
 * A custom view that draws an optional bitmap at its top-left corner and an optional string as a
 * vertical column of single characters. init sets up a white, anti-aliased, centred 14 dp paint
 * and takes the character height from one glyph's bounds. Only the bitmap-and-text constructor
 * supplies text; for it, init also computes the first baseline so the column sits centred in a 131
 * dp band below a 112 dp offset.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.quavolix.crsdk.R;
import com.oblatia.sdk.core.DeviceUtils2;

public class BesideWallCRContentView extends View {
    private Context mContext;
    private Paint mPaint;// 画笔
    private Bitmap mBitmap;// 图片
    private String mText;// 文字
    private int mWordHeight;// 字高
    private int mBetweenWordsMargin;// 字间距
    private int textBeginPositionY;// y轴起始位置

    public BesideWallCRContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    public BesideWallCRContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public BesideWallCRContentView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public BesideWallCRContentView(Context context, Bitmap bitmap, String text) {
        super(context);
        this.mContext = context;
        this.mBitmap = bitmap;
        // A null text throws NullPointerException here; surrounding whitespace is dropped before
        // the column height is measured.
        this.mText = text.trim();
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(mContext.getResources().getColor(R.color.white_a));
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(DeviceUtils2.dpToPx(mContext, 14.0F));// dp to px
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);

        Rect rect = new Rect();
        // The height of this single glyph's bounds is used as the line height for every character.
        mPaint.getTextBounds("快", 0, 1, rect);
        mWordHeight = rect.height();
        mBetweenWordsMargin = DeviceUtils2.dpToPx(mContext, 3.0F);
        // 没有文字时（如从布局创建）不计算文字起始位置
        if (mText != null) {
            int minToutiaoHeight = DeviceUtils2.dpToPx(mContext, 131.0F);
            int textDrawHeight = (mWordHeight + mBetweenWordsMargin) * mText.length() - mBetweenWordsMargin;
            int margin = (minToutiaoHeight - textDrawHeight) / 2;
            int only_one_toutiao_image_height = DeviceUtils2.dpToPx(mContext, 112.0F);
            textBeginPositionY = margin + only_one_toutiao_image_height + mWordHeight - DeviceUtils2.dpToPx(mContext, 1.0F);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
        if (mText != null) {
            // Each character is drawn centred at x = 25 dp, with its baseline stepped down by word
            // height plus margin per index.
            for (int i = 0; i <= mText.length() - 1; i++) {
                canvas.drawText(String.valueOf(mText.charAt(i)), DeviceUtils2.dpToPx(mContext, 25.0F), textBeginPositionY + (mWordHeight + mBetweenWordsMargin) * i, mPaint);
            }
        }
    }
}
