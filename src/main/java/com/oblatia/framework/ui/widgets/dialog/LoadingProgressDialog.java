/*
 * An indeterminate loading dialog that replaces the standard ProgressDialog look with a custom
 * layout holding an optional tip text and a loading image. The constructors store the message and
 * image id. onCreate runs on the first show: it inflates the layout, sizes and clears the window,
 * binds the two views and fills them. show starts the image when it is an AnimationDrawable and
 * dismiss stops it, while setProgressStyle does nothing.
 */
package com.oblatia.framework.ui.widgets.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.R;

public class LoadingProgressDialog extends ProgressDialog {
    private String message;
    /**
     * Zero means the image defined in the layout is kept.
     */
    private int imageResId;
    private ImageView loadingImage;
    private TextView tipsView;
    LoadingProgressDialog(Activity activity) {
        super(activity);
    }

    LoadingProgressDialog(Activity activity,String message) {
        super(activity);
        this.message = message;
    }

    LoadingProgressDialog(Activity activity,String message,int imageResId) {
        super(activity);
        this.message = message;
        this.imageResId = imageResId;
    }

    private void setupDialog(){
        this.setIndeterminate(true);
        // Forces left-to-right layout even under a right-to-left locale.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        // Replaces the view that ProgressDialog.onCreate set up, so only this layout is shown.
        View contentView = ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.dialog_indeterminate_progress, null);
        setContentView(contentView);
        configureWindow();
        bindViews();
        updateContent();
    }

    /**
     * 配置窗口属性
     */
    private void configureWindow() {
        Window window = getWindow();
        if (window != null) {
            // 设置对话框大小
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);

            // 设置背景透明
            window.setBackgroundDrawableResource(android.R.color.transparent);

            // 设置背景变暗的程度（0.0f到1.0f之间，0.0f表示无变暗效果）
            window.setDimAmount(0.0f);
        }
        // Wrap-content size, a transparent background and zero dim leave only the layout's own
        // drawing visible over the activity; touches outside never cancel.
        this.setCanceledOnTouchOutside(false);
    }
    /**
     * 绑定视图
     */
    private void bindViews() {
        // 初始化加载图片
        loadingImage = findViewById(R.id.iv_loading);
        tipsView = findViewById(R.id.tv_tips);
    }
    /**
     * 更新内容
     */
    private void updateContent() {
        // 设置提示文字
        if (TextUtils.isEmpty(message)){
            tipsView.setVisibility(View.GONE);
        }else {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(message);
        }

        // 设置加载图片
        if (imageResId != 0) {
            loadingImage.setImageResource(imageResId);
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        // The message must be non-null because toString is called on it; the tip view updates at
        // once.
        this.message = message.toString();
        updateContent();
    }
    @Override
    public void setProgressStyle(int style) {
        // 不需要设置样式
        return;
    }

    @Override
    public void setProgressDrawable(Drawable d) {
        if (loadingImage != null) {
            loadingImage.setImageDrawable(d);
        }
    }

    @Override
    public void show() {
        super.show();
        // super.show() runs onCreate on the first show, so loadingImage is bound by this point.
        Drawable drawable = loadingImage.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    @Override
    public void dismiss() {
        try{
            // The animation is stopped after super.dismiss; an exception from either step is
            // printed, not thrown.
            super.dismiss();
            if (loadingImage != null) {
                Drawable drawable = loadingImage.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).stop();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupDialog();
    }
}
