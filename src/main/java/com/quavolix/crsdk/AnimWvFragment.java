/*
 * Web view fragment with a title bar that stays opaque: white background, black_at title text, and
 * back and right icons tinted solid black. It is registered as a right-button interceptor from
 * onCreate to onDestroy, so aftrer re-tints the right icon after it is set up. onStart re-applies
 * these colours each time the fragment becomes visible.
 */
package com.quavolix.crsdk;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.protocol.ProtocolInteceptor;
import com.oblatia.framework.ui.webview.WebViewFragment;

public class AnimWvFragment extends WebViewFragment implements ProtocolInteceptor.ProtocolRightBtnInterceptor {

    /**
     * Fully opaque black in ARGB form, used as the icon tint.
     */
    private static final int COLOR = 0xff000000;

    private ImageView mIvRight;
    @Override
    protected int getLayout() {
        return R.layout.fragment_anim_wv;
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        web_iv_left.setImageResource(R.drawable.nav_btn_back);
        mIvRight = (ImageView) view.findViewById(R.id.web_iv_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ProtocolInteceptor.addRightBtnInterceptor(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        ProtocolInteceptor.removeRightBtnInterceptor(this);
        super.onDestroy();
    }

    @Override
    public void before(TextView web_title, ImageView web_iv_right, String btn_text, String iconRes, String url, String decription) {

    }

    @Override
    public void aftrer(TextView web_title, ImageView web_iv_right) {
        // Re-tints the right icon passed by the interceptor, so a newly set icon also shows black.
        ViewUtil.setColorFilter(web_iv_right, COLOR);
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitle();
        // Applied after super.onStart, so the tint is set once base-class start-up has finished.
        ViewUtil.setColorFilter(web_iv_left, COLOR);
        ViewUtil.setColorFilter(mIvRight, COLOR);
    }

    private void setTitle() {
        SkinManager2.getInstance().setTextColor(tvTitle, R.color.black_at);
        @SuppressLint("ResourceAsColor")
        int color = SkinManager2.getInstance().getColor(R.color.white_an);
        rl_custom_title_bar.setBackgroundColor(color);
    }

    /**
     * Returns 0 until the title bar has been laid out.
     */
    public int getTitleBarHeight() {
        return rl_custom_title_bar.getHeight();
    }
}
