/*
 * Shows a drop-down popup with a per-tab title, text and image chosen by radio buttons. A single
 * instance, made on the first getInstance call, loads six titles, six texts and six images into
 * parallel arrays. showPopup inflates the layout through AspectjUtil's around advice on
 * getSystemService, shows the window under the anchor, and picks the tab group for the cycle mode.
 * onCheckedChanged then swaps the shown entry as tabs change.
 */
package com.quavolix.calendar.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class TemperaturePopupWindow implements RadioGroup.OnCheckedChangeListener
{
    /**
     * Null until showPopup runs; each showPopup call builds a new window and replaces this
     * reference.
     */
    private PopupWindow popupWindow;
    /**
     * Parallel to imageResIds and contents: indices 0 to 3 belong to the first tab group's four
     * buttons, and 4 and 5 to the second group's two.
     */
    private final String[] titles;
    private final int[] imageResIds;
    private final String[] contents;
    /**
     * Created on the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static TemperaturePopupWindow instance;
    /**
     * Static part describing the call to Context.getSystemService(String) that showPopup routes
     * through the advice.
     */
    private static JoinPoint.StaticPart getSystemServiceJoinPoint;
    private Context context;
    /**
     * Filled in the constructor with i minus 50, so entries run from -50 at index 0 to 49 at index
     * 99.
     */
    private int[] offsets = new int[100];
    private RadioGroup tabGroup;
    private int[] indices = new int[100];
    private TextView titleView;
    private TextView contentView;
    private RadioGroup tabGroup2;
    private ImageView imageView;
    /**
     * Filled with 150 minus the index, counting down from 150 at index 0 to 21 at index 129.
     */
    private int[] values = new int[130];
    private int[] positions = new int[10];
    private View popupView;
    String titleText;
    String contentText;

    static
    {
        initJoinPoint();
    }

    public TemperaturePopupWindow(Context context)
    {
        // Strings are resolved once here through DynamicLangController, and because the fields are
        // final the singleton keeps these texts for its lifetime.
        String[] astring = new String[6];
        astring[0] = DynamicLangController.getPluginString(R.string.calendar_TempraturePopupWindow_string_1);
        astring[1] = DynamicLangController.getPluginString(R.string.calendar_TempraturePopupWindow_string_2);
        astring[2] = DynamicLangController.getPluginString(R.string.calendar_TempraturePopupWindow_string_3);
        astring[3] = DynamicLangController.getPluginString(R.string.calendar_TempraturePopupWindow_string_4);
        astring[4] = DynamicLangController.getPluginString(R.string.calendar_TempraturePopupWindow_string_5);
        astring[5] = DynamicLangController.getPluginString(R.string.calendar_TempraturePopupWindow_string_6);
        titles = astring;
        int[] imageResIds = new int[6];
        imageResIds[0] = R.drawable.apk_normal_line;
        imageResIds[1] = R.drawable.apk_noluan_line;
        imageResIds[2] = R.drawable.apk_huangtibad_line;
        imageResIds[3] = R.drawable.apk_huangti_line;
        imageResIds[4] = R.drawable.apk_anlysis_pregenttem;
        imageResIds[5] = R.drawable.apk_anlysis_badpregenttem;
        this.imageResIds = imageResIds;
        String[] astring1 = new String[6];
        astring1[0] = DynamicLangController.getPluginString(R.string.calendar_TempraturePopupWindow_string_7);
        astring1[1] = DynamicLangController.getPluginString(R.string.calendar_TempraturePopupWindow_string_8);
        astring1[2] = DynamicLangController.getPluginString(R.string.calendar_TempraturePopupWindow_string_9);
        astring1[3] = DynamicLangController.getPluginString(R.string.calendar_TempraturePopupWindow_string_10);
        astring1[4] = DynamicLangController.getPluginString(R.string.calendar_TempraturePopupWindow_string_11);
        astring1[5] = DynamicLangController.getPluginString(R.string.calendar_TempraturePopupWindow_string_12);
        contents = astring1;
        this.context = context;
        for (int i = 0; i < this.offsets.length; i++)
            this.offsets[i] = (i - this.offsets.length / 2);
        for (int j = 0; j < this.indices.length; j++)
            this.indices[j] = j;
        for (int k = 0; k < this.values.length; k++)
            this.values[k] = (this.values.length - k + 20);
        for (int l = 0; l < this.positions.length; l++)
            this.positions[l] = l;
    }

    private static void initJoinPoint()
    {
        Factory factory = new Factory("TempraturePopupWindow.java", TemperaturePopupWindow.class);
        getSystemServiceJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 138);
    }

    public static TemperaturePopupWindow getInstance(Context context)
    {
        if (instance == null)
            instance = new TemperaturePopupWindow(context);
        return instance;
    }

    /**
     * The plain getSystemService call run by GetSystemServiceClosure; only the context and the
     * name are used.
     */
    static final Object callGetSystemService(TemperaturePopupWindow popupWindow, Context context, String name, JoinPoint joinPoint)
    {
        return context.getSystemService(name);
    }

    /**
     * 关闭下拉框
     */
    public void dismissPopup()
    {
        // Does nothing before showPopup has created a window.
        if (this.popupWindow != null)
            this.popupWindow.dismiss();
    }

    /**
     * 显示下拉框
     */
    public PopupWindow showPopup(View view, int dpi, PopupWindow.OnDismissListener listener) throws Throwable
    {
        // getSystemService goes through AspectjUtil's advice
        Context context = this.context;
        // "layout_inflater" is the Context.LAYOUT_INFLATER_SERVICE name; the JoinPoint records
        // this object, the context as target and the name as argument.
        JoinPoint joinPoint = Factory.makeJP(getSystemServiceJoinPoint, this, context, "layout_inflater");
        AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
        Object[] args = {this, context, "layout_inflater", joinPoint};
        // The linked closure is handed to AspectjUtil.location and its result is cast to
        // LayoutInflater; inflating with a null root leaves the popup view without a parent.
        this.popupView = ((LayoutInflater)aspectjUtil.location(new GetSystemServiceClosure(args).linkClosureAndJoinPoint(4112))).inflate(R.layout.pop_ovu_temperature, null);
        this.titleView = ((TextView)this.popupView.findViewById(R.id.pop_title));
        this.contentView = ((TextView)this.popupView.findViewById(R.id.pop_content));
        this.imageView = ((ImageView)this.popupView.findViewById(R.id.pop_image));
        this.tabGroup = ((RadioGroup)this.popupView.findViewById(R.id.radiogroup_ht_alys_tab));
        // Both groups share this object as listener, so onCheckedChanged serves the buttons of
        // either group.
        this.tabGroup.setOnCheckedChangeListener(this);
        this.tabGroup2 = ((RadioGroup)this.popupView.findViewById(R.id.radiogroup_ht_alys_tab_2));
        this.tabGroup2.setOnCheckedChangeListener(this);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        this.popupWindow = new PopupWindow(this.popupView, -1, -2);
        this.popupWindow.setContentView(this.popupView);
        this.popupWindow.setBackgroundDrawable(this.context.getResources().getDrawable(R.color.bg_transparent));
        // Not focusable, so the popup does not take key focus from the window beneath it.
        this.popupWindow.setFocusable(false);
        this.popupWindow.setAnimationStyle(R.style.mypopwindow_anim_down_style);
        this.popupWindow.setOnDismissListener(listener);
        this.popupWindow.showAsDropDown(view);
        // Both groups get a default checked button before the mode branch, so the entry set by the
        // branch below is the one that shows first.
        this.tabGroup.check(R.id.radiobtn_pailuan);
        this.tabGroup2.check(R.id.radiobtn_normal_pregnant);
        // 8 is View.GONE and 0 is View.VISIBLE: mode one shows only the second group with entry 4,
        // otherwise only the first group with entry 0.
        if (CalendarController2.getInstance().getCycleManager().isModeOne()) {
            this.tabGroup.setVisibility(8);
            this.tabGroup2.setVisibility(0);
            this.titleView.setText(this.titles[4]);
            this.contentView.setText(this.contents[4]);
            this.imageView.setBackgroundResource(this.imageResIds[4]);
        } else {
            this.tabGroup.setVisibility(0);
            this.tabGroup2.setVisibility(8);
            this.titleView.setText(this.titles[0]);
            this.contentView.setText(this.contents[0]);
            this.imageView.setBackgroundResource(this.imageResIds[0]);
        }
        return this.popupWindow;
    }

    /**
     * 切换体温
     */
    @Override
    public void onCheckedChanged(RadioGroup radiogroup, int ischeck)
    {
        // Maps the checked button id to an entry index; an id that matches none of the six, such
        // as -1 when a group is cleared, leaves the views as they are.
        if (ischeck == R.id.radiobtn_pailuan) {
            this.titleView.setText(this.titles[0]);
            this.contentView.setText(this.contents[0]);
            this.imageView.setBackgroundResource(this.imageResIds[0]);
        } else if (ischeck == R.id.radiobtn_wupailuan) {
            this.titleView.setText(this.titles[1]);
            this.contentView.setText(this.contents[1]);
            this.imageView.setBackgroundResource(this.imageResIds[1]);
        } else if (ischeck == R.id.radiobtn_huangtibuliang) {
            this.titleView.setText(this.titles[2]);
            this.contentView.setText(this.contents[2]);
            this.imageView.setBackgroundResource(this.imageResIds[2]);
        } else if (ischeck == R.id.radiobtn_huangtibuzu) {
            this.titleView.setText(this.titles[3]);
            this.contentView.setText(this.contents[3]);
            this.imageView.setBackgroundResource(this.imageResIds[3]);
        } else if(ischeck==R.id.radiobtn_normal_pregnant){
            this.titleView.setText(this.titles[4]);
            this.contentView.setText(this.contents[4]);
            this.imageView.setBackgroundResource(this.imageResIds[4]);
        } else if (ischeck == R.id.radiobtn_unusual_pregnant) {
            this.titleView.setText(this.titles[5]);
            this.contentView.setText(this.contents[5]);
            this.imageView.setBackgroundResource(this.imageResIds[5]);
        }
    }

    public static interface TextMatcher
    {
        public abstract boolean matches(String s, String s1);
    }
}
