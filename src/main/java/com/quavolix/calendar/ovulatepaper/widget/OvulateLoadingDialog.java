/*
 * Loading dialog built on ProgressDialog that replaces the stock progress UI with its own layout
 * holding an image and an optional tips text. The first show runs onCreate, which inflates that
 * layout, makes the window transparent, undimmed and content-sized, binds the two views and
 * applies any stored message. setMessage records the text and refreshes the views only once they
 * exist, so it may be called before or after showing. show starts the image's drawable when it is
 * an AnimationDrawable, and dismiss stops it again.
 */
package com.quavolix.calendar.ovulatepaper.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.oblatia.framework.skin.ViewFactory;

public class OvulateLoadingDialog extends ProgressDialog {
    private ImageView loadingImage;
    private TextView tipsView;
    /**
     * Last text passed to setMessage, kept so it can be applied once onCreate has bound the views.
     */
    private String message;
    /**
     * Icon resource applied by refreshContent; 0 keeps whatever drawable the layout declares.
     */
    private int iconResId;

    public OvulateLoadingDialog(Context context) {
        super(context);
    }

    public OvulateLoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void dismiss() {
        // Any exception from dismissing or stopping the animation is printed and swallowed, so
        // callers never see dismiss fail.
        try {
            super.dismiss();
            if (loadingImage != null) {
                Drawable drawable = loadingImage.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
    }

    @Override
    public void setMessage(CharSequence message) {
        // A null message throws NullPointerException here; an empty one later hides the tips view.
        this.message = message.toString();
        refreshContent();
    }

    @Override
    public void setProgressDrawable(Drawable d) {
        // Before onCreate the image view is not bound yet, so the drawable is dropped rather than
        // stored.
        if (loadingImage != null) {
            loadingImage.setImageDrawable(d);
        }
    }

    /**
     * Empty body: the requested style is ignored and the custom layout stays as inflated.
     */
    @Override
    public void setProgressStyle(int style) {
    }

    @Override
    public void show() {
        // On the first call super.show runs onCreate, which binds loadingImage, so the drawable
        // lookup below has a view to read.
        super.show();
        Drawable drawable = loadingImage.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    private void initContent() {
        setIndeterminate(true);
        Window window = getWindow();
        View view = window.getDecorView();
        // Forcing left-to-right keeps the layout identical in right-to-left locales.
        view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        LayoutInflater layoutInflater = ViewFactory.from(getContext()).getLayoutInflater();
        // Inflated with no parent, so the root's own width and height attributes are not applied;
        // configWindow sizes the window to wrap the content instead.
        View contentView = layoutInflater.inflate(R.layout.dialog_ovulate_result, null);
        setContentView(contentView);
        configWindow();
        bindViews();
        refreshContent();
    }

    private void configWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            // A transparent background and zero dim leave only the content visible, with the
            // screen behind unchanged.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setDimAmount(0f);
        }
        setCanceledOnTouchOutside(false);
    }

    private void bindViews() {
        loadingImage = findViewById(R.id.iv_loading);
        tipsView = findViewById(R.id.tv_tips);
    }

    private void refreshContent() {
        // 视图尚未创建时只保存文案，onCreate 中再刷新
        if (tipsView == null || loadingImage == null) {
            return;
        }
        // Null or empty text hides the tips view entirely instead of leaving a blank line.
        if (TextUtils.isEmpty(message)) {
            tipsView.setVisibility(View.GONE);
        } else {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(message);
        }
        if (iconResId != 0) {
            loadingImage.setImageResource(iconResId);
        }
    }
}
