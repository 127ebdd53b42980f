/*
 * Recycler adapter for PregnancyWeightAnalysisRecordFragment with three row kinds: tips, section
 * titles and weight records. getItemType maps each model's viewType to one of these codes, turning
 * 0 into the record code, and the create, inflate and bind steps all branch on that code, so they
 * must stay in step. Record rows get a swipe delete item, and a long press hands the row's flow
 * model to the fragment's delete dialog. Both DecimalFormat instances are built through
 * AspectJFix, which receives a closure and a join point and, through the closure, reaches
 * createDecimalFormat or createPatternFormat.
 */
package com.quavolix.calendar.activity.weight.adapter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import app.AppContextHolder;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.weight.PregnancyWeightAnalysisRecordFragment;
import com.quavolix.calendar.model.WeightRecordModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.kotlinext.DateExtKt;
import com.quavolix.intl.DateFormatUtil;
import com.quavolix.pullrefresh.BasePtrSwipeAdapter;
import com.quavolix.pullrefresh.BasePtrViewHold;
import com.quavolix.pullrefresh.BaseViewHold;
import com.quavolix.pullrefresh.swipemenulistview.SwipeMenu;
import com.quavolix.pullrefresh.swipemenulistview.SwipeMenuItem;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class WeightRecordRecyclerAdapter extends BasePtrSwipeAdapter<WeightRecordModel, BasePtrViewHold> {

    /**
     * Static descriptions of the two DecimalFormat constructor calls, set by the static
     * initializer before any instance can use them.
     */
    private static JoinPoint.StaticPart ctorJoinPointA;
    private static JoinPoint.StaticPart ctorJoinPointB;

    /**
     * A model viewType of 0 is rewritten to itemViewType in getItemType, so 0 never reaches the
     * branches below.
     */
    int tipsViewType = 1;  //tips
    int titleViewType = 2;//分割线title
    int itemViewType = 3;//体重记录
    /**
     * BMI format with one decimal place, e.g. 21.456 prints as "21.5".
     */
    DecimalFormat decimalFormat;

    private Activity activity;
    private PregnancyWeightAnalysisRecordFragment fragment;

    public WeightRecordRecyclerAdapter(Activity activity, PregnancyWeightAnalysisRecordFragment fragment, List<WeightRecordModel> data) {
        try {
            // Builds the "0.0" format by passing AspectJFix a closure holding this adapter, the
            // pattern and a join point; the cast assumes the around handler returns a
            // DecimalFormat.
            decimalFormat = (DecimalFormat) AspectJFix.getInstance().aroundDecimalFormatCreate(new CreateDecimalFormatClosure(new Object[]{this, "0.0", Factory.makeJP(ctorJoinPointA, this, null, "0.0")}).linkClosureAndJoinPoint(4096));
            this.activity = activity;
            this.fragment = fragment;
            // Adds the given items to the inherited data list that every bind and type lookup
            // reads.
            this.data.addAll(data);
        } catch (Throwable thrown) {
            // Any throwable from the around call, checked or not, is rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }


    @Override
    public void createSwipeMenu(SwipeMenu menu, int viewType) {
        // Only record rows get a menu: one delete item 66dp wide with a localized title, size 15
        // text and weight 1.
        if (viewType == itemViewType) {
            SwipeMenuItem delete = new SwipeMenuItem(menu.getContext());
            delete.setBackground(new ColorDrawable(SkinManager2.getInstance().getColor(R.color.chouchou_dele)));
            delete.setWidth(DeviceUtils2.dpToPx(AppContextHolder.getContext(), 66));
            delete.setTitle(DynamicLangController.getPluginString(R.string.calendar_layout_love_record_item_string_3));
            delete.setTitleSize(15);
            delete.setWeight(1);
            delete.setTitleColor(SkinManager2.getInstance().getColor(R.color.white_a));
            menu.addMenuItem(delete);
        }
    }

    @Override
    public BasePtrViewHold createItemViewHolder(View itemView, int viewType) {

        // Anything that is neither tips nor title becomes a record holder, including unknown
        // codes.
        if (viewType == tipsViewType)
            return new WeightTipsViewHolder(itemView);
        else if (viewType == titleViewType)
            return new WeightTitleViewHolder(itemView);
        else return new WeightItemViewHolder(itemView, new BaseViewHold.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // A tap parses the row's data_time with pattern yyyy-MM-dd HH:mm:ss; failures
                    // such as a bad position or format are printed, not thrown.
                    DateExtKt.parseCalendar(data.get(position).recordFlowDbModel.getData_time(), "yyyy-MM-dd HH:mm:ss");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

                try {
                    // Long press opens the fragment's delete dialog for the row's flow model only
                    // when a fragment was given; lookup failures are printed.
                    if (fragment != null)
                        fragment.showDeleteDialog(getItem(position).recordFlowDbModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public View createItemView(ViewGroup parent, int viewType) {

        // Same three-way split as createItemViewHolder, so each holder finds the ids its layout
        // defines.
        if (viewType == tipsViewType)
            return ViewFactory.from(activity.getApplicationContext()).getLayoutInflater().inflate(R.layout.item_weight_record_tips, parent, false);
        else if (viewType == titleViewType)
            return ViewFactory.from(activity.getApplicationContext()).getLayoutInflater().inflate(R.layout.item_weight_record_title, parent, false);
        else
            return ViewFactory.from(activity.getApplicationContext()).getLayoutInflater().inflate(R.layout.item_weight_record_content, parent, false);
    }

    @Override
    protected void bindItemViewHolder(BasePtrViewHold holder, WeightRecordModel itemModel, int position) {
        super.bindItemViewHolder(holder, itemModel, position);
        // Reads the type again from the position, so the casts below assume the holder was created
        // for that same type.
        int viewType = getItemType(position);

        if (viewType == tipsViewType)
            bindTipsHolder((WeightTipsViewHolder) holder, position);
        else if (viewType == titleViewType)
            bindTitleHolder((WeightTitleViewHolder) holder, position);
        else
            bindItemHolder((WeightItemViewHolder) holder, position);
    }

    @Override
    public int getItemType(int position) {
        // Defaults to tipsViewType when the lookup throws, e.g. for a position past the end.
        int result = tipsViewType;
        try {
            WeightRecordModel recordWeightModel = data.get(position);
            result = recordWeightModel.viewType;
            result = (result == 0 ? itemViewType : result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void bindItemHolder(WeightItemViewHolder holder, int position) {

        // Skips binding when the position is outside data, leaving the row's old text.
        if (this.data == null || position >= this.data.size())
            return;

        WeightRecordModel model = data.get(position);

        String txtDate = formatStartDate(model);
        holder.dateView.setText(txtDate + "");


        // Adds "(kg)" to the formatted weight, e.g. "52.5" shows as "52.50(kg)".
        String txtDuration = formatDuration(model.mDuration) + "(kg)";
        holder.weightView.setText(txtDuration + "");

        // Pregnancy rows show yunzhou and a "--" BMI; other rows hide yunzhou and show BMI through
        // decimalFormat.
        if (model.isHuaiyun) {
            // 显示孕周
            int txtYunZhou = model.yunzhou;
            holder.yunzhouView.setVisibility(View.VISIBLE);
            holder.yunzhouView.setText(txtYunZhou + "");
            holder.bmiView.setText("--");
        } else {
            String txtBMI = decimalFormat.format(model.BmiValue);
            holder.yunzhouView.setVisibility(View.GONE);
            holder.bmiView.setText(txtBMI + "");
        }
    }

    private void bindTitleHolder(WeightTitleViewHolder holder, int position) {
        WeightRecordModel model = data.get(position);
        // A null title shows as "null" through string concatenation.
        holder.titleView.setText(model.title + "");
    }

    /**
     * Tips rows keep their inflated content; nothing is set here.
     */
    private void bindTipsHolder(WeightTipsViewHolder holder, int position) {

    }

    /**
     * Parses source as a double and formats it with a "##.00" DecimalFormat built anew through the
     * same AspectJ path on each call; e.g. "52.5" gives "52.50" and "0.5" gives ".50", since ##
     * requires no integer digit. A null or non-numeric source is logged and returned unchanged.
     */
    private String formatDuration(String source) {
        try {
            Double dur = Double.valueOf(source);
            return ((DecimalFormat) AspectJFix.getInstance().aroundDecimalFormatCreate(new CreatePatternFormatClosure(new Object[]{this, "##.00", Factory.makeJP(ctorJoinPointB, this, null, "##.00")}).linkClosureAndJoinPoint(4096))).format(dur);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.debugLegacy(">>" + source);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }

        return source;
    }

    private String formatStartDate(WeightRecordModel model) {
        // Stays empty when mStartCalendar is null; a midnight start shows the medium date only,
        // any other time the medium date and time.
        String txtStartDate = "";
        Calendar startCalendar = model.mStartCalendar;
        if (startCalendar != null) {
            if (CalendarHelper.isMidnight(startCalendar)) {
                txtStartDate = DateFormatUtil.Helper.formatDateMedium(startCalendar);
            } else {
                txtStartDate = DateFormatUtil.Helper.formatDateTimeMedium(startCalendar);
            }


        }
        return txtStartDate;
    }

    static {
        // Runs once when the class loads, before any constructor calls Factory.makeJP with
        // ctorJoinPointA.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Both static parts describe a DecimalFormat(String pattern) constructor call and differ
        // only in the last number passed to makeSJP.
        Factory factory = new Factory("WeightRecordRecyclerAdapter.java", WeightRecordRecyclerAdapter.class);
        ctorJoinPointA = factory.makeSJP("constructor-call", factory.makeConstructorSig("1", "java.text.DecimalFormat", "java.lang.String", "pattern", ""), 42);
        ctorJoinPointB = factory.makeSJP("constructor-call", factory.makeConstructorSig("1", "java.text.DecimalFormat", "java.lang.String", "pattern", ""), 172);
    }

    /**
     * Target of CreateDecimalFormatClosure: builds the format from the pattern; the adapter and
     * join point are only carried along for the around call.
     */
    static final DecimalFormat createDecimalFormat(WeightRecordRecyclerAdapter adapter, String pattern, JoinPoint joinPoint) {
        return new DecimalFormat(pattern);
    }

    /**
     * Target of CreatePatternFormatClosure, used for the "##.00" weight format; only the pattern
     * affects the result.
     */
    static final DecimalFormat createPatternFormat(WeightRecordRecyclerAdapter adapter, String pattern, JoinPoint joinPoint) {
        return new DecimalFormat(pattern);
    }

    // Rethrows a checked throwable from the woven advice without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so callers need no throws clause,
        // and the declared return type lets them write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
