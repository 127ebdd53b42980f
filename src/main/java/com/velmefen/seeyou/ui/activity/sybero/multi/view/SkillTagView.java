/*
 * A fixed-size tag label. It always measures to 52 by 17 dp, whatever the parent asks, and every
 * constructor gives it centered 11 sp text, a drawable background, a localized string and a color
 * from the skin manager.
 */
package com.velmefen.seeyou.ui.activity.sybero.multi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.DeviceUtils2;

public class SkillTagView extends TextView {

    /**
     * Computed once, when the class is loaded, with the application context rather than the view's
     * own context.
     */
    static final int TAG_WIDTH = DeviceUtils2.dpToPx(FrameworkApplication.getContext(), 52F);
    static final int TAG_HEIGHT = DeviceUtils2.dpToPx(FrameworkApplication.getContext(), 17F);

    public SkillTagView(Context context) {
        super(context);
        setupView();
    }

    public SkillTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public SkillTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    private void setupView() {
        setBackgroundResource(R.drawable.bg_skill_tag);
        setText(DynamicLangController.getPluginString(R.string.app_SkillTagView_string_1));
        // The float overload takes sp, so the text follows the user's font scale.
        setTextSize(11);
        setTextColor(SkinManager2.getInstance().getColor(R.color.red_b));
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are EXACTLY, so wrap_content, match_parent and the parent's limits are all
        // ignored, and text that does not fit gets no more room.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(TAG_WIDTH, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(TAG_HEIGHT, MeasureSpec.EXACTLY)
        );
    }
}
