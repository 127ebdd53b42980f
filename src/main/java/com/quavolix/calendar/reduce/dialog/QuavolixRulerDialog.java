/*
 * Dialog for choosing a food unit and an amount: a horizontal RecyclerView lists the units, a
 * QuavolixRuler sets the value, and the confirm button reports the choice through DialogCallback.
 * The constructor stores the units, then runs initTitle, initSelection and setupRuler in that
 * order; these dereference views that initUI assigns, so initUI must already have run. selectItem
 * is the shared path that scrolls the unit list and loads the chosen unit into the ruler. The
 * ruler callback writes each new value back into the selected unit and rebuilds the calories text.
 * Button clicks pass through AspectJFix.aroundClick and a RulerDialogClickClosure to the static
 * handleClick.
 */
package com.quavolix.calendar.reduce.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.reduce.model.CategorySelectUnitModel;
import com.quavolix.calendar.reduce.model.CategoryUnitModel;
import com.quavolix.calendar.reduce.model.ReduceCategoryModel;
import com.quavolix.calendar.reduce.widget.ruler.CenterLayoutManager;
import com.quavolix.calendar.reduce.widget.ruler.GalleryItemDecoration;
import com.quavolix.calendar.reduce.widget.ruler.QuavolixRuler;
import com.quavolix.calendar.reduce.widget.ruler.RulerCallback;
import com.quavolix.calendar.reduce.widget.ruler.RulerSnapHelper;
import com.quavolix.calendar.reduce.widget.ruler.RulerSnapHelper.SnapCandidate;
import com.quavolix.calendar.reduce.widget.ruler.RulerStringUtil;
import com.quavolix.calendar.reduce.widget.ruler.TextIndicatorAdapter;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.sdk.core.StringUtils;
import app.AppContextHolder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuavolixRulerDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Describes this class's onClick for the join points built on each click; set once in
     * ajc$preClinit.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    private TextView titleView;
    private TextView valueView;
    private TextView cancelView;
    private TextView okView;
    private TextView caloriesView;
    private TextView tipView;
    private RecyclerView recyclerView;
    private RelativeLayout goDetailLayout;
    private QuavolixRuler ruler;
    /**
     * Holds clone() of each caller unit; the initial selection and ruler edits write selectVal
     * into these entries.
     */
    private List<CategoryUnitModel> units = new ArrayList<>();
    private CenterLayoutManager centerLayoutManager;
    private TextIndicatorAdapter indicatorAdapter;
    /**
     * Scratch list reused by the scroll listener and cleared before each snap search.
     */
    private List<SnapCandidate> snapCandidates = new ArrayList<>();
    /**
     * Stored before clamping, so it can point past the last row.
     */
    private int selectedIndex;// 选中的index
    private CategoryUnitModel selectedUnit;//当前选中的单位
    /**
     * Set by the touch listener and cleared once the scroll settles, so only scrolls that began
     * with a touch snap.
     */
    private boolean userScrolling;//用户操作
    /**
     * Half the list's width, measured after the first layout; until then it is 0 and distances are
     * taken from the left edge.
     */
    private int centerX;
    private DialogCallback callback;
    /**
     * -1 when the dialog is opened without a category.
     */
    private int categoryIndex = -1;
    private CategorySelectUnitModel initialSelect;
    private String title;
    private ReduceCategoryModel reduceCategory;
    private boolean showAltTip;
    /**
     * When useHelperSelection is false, year goes to the helper as the selected time and month as
     * the meal index, and both come back unchanged in onConfirm.
     */
    private long year;
    private int month;
    /**
     * When true, confirm reports the helper's chosen time and meal number instead of year and
     * month.
     */
    private boolean useHelperSelection;
    private RulerTimeDialogHelper helper;

    static {
        ajc$preClinit();
    }

    /**
     * Without a category the detail link is hidden and categoryIndex is -1.
     */
    public QuavolixRulerDialog(@NonNull Context context,
                              String title,
                              List<CategoryUnitModel> units,
                              CategorySelectUnitModel initialSelect,
                              boolean showAltTip,
                              long year,
                              int month,
                              boolean useHelperSelection) {
        this(context, null, -1, title, units, initialSelect, showAltTip, year, month, useHelperSelection);
    }

    /**
     * Without time data year and month are 0, and confirm passes those zeros back.
     */
    public QuavolixRulerDialog(@NonNull Context context, ReduceCategoryModel reduceCategory, int categoryIndex, String title, @Nullable List<CategoryUnitModel> units, CategorySelectUnitModel initialSelect, boolean showAltTip) {
        this(context, reduceCategory, categoryIndex, title, units, initialSelect, showAltTip, 0L, 0, false);
    }

    public QuavolixRulerDialog(@NonNull Context context,
                              ReduceCategoryModel reduceCategory,
                              int categoryIndex,
                              String title,
                              @Nullable List<CategoryUnitModel> units,
                              CategorySelectUnitModel initialSelect,
                              boolean showAltTip,
                              long year,
                              int month,
                              boolean useHelperSelection) {
        super(context);
        // A null list leaves units empty, so no unit is ever selected and confirm does nothing.
        if (units != null) {
            this.units.clear();
            for (CategoryUnitModel unit : units) {
                this.units.add(unit.clone());
            }
        }
        this.initialSelect = initialSelect;
        this.title = title;
        this.reduceCategory = reduceCategory;
        this.categoryIndex = categoryIndex;
        this.showAltTip = showAltTip;
        this.year = year;
        this.month = month;
        this.useHelperSelection = useHelperSelection;
        // initSelection must come before setupRuler, because the delayed selectItem posted there
        // reads selectedIndex.
        initTitle();
        initSelection();
        setupRuler();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("QuavolixRulerDialog.java", QuavolixRulerDialog.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.reduce.dialog.QuavolixRulerDialog",
                        "android.view.View", "v", "", "void"), 389);
    }

    /**
     * Scrolls to and highlights a row, then loads that unit into the ruler, whose positions count
     * steps of the unit's scale. With scale 0.5 and max 500, maxScale is 1000; a selectVal of 2.5
     * gives current scale 5. Any exception is printed and swallowed.
     */
    private void selectItem(int index) {
        try {
            // Returns early while the list view is not bound.
            if (recyclerView == null) {
                return;
            }
            selectedIndex = index;
            if (index >= indicatorAdapter.getItemCount()) {
                index = indicatorAdapter.getItemCount() - 1;
            }
            recyclerView.smoothScrollToPosition(index);
            indicatorAdapter.setSelectedPosition(index);
            // The ruler is left alone when there are no units or the adapter has more rows than
            // units.
            if (units.size() == 0 || index >= units.size()) {
                return;
            }
            selectedUnit = units.get(index);
            ruler.setFactor(selectedUnit.getScale());
            ruler.setMinScale(selectedUnit.getMin());
            // A zero or negative max becomes 1000, written into the unit itself.
            if (selectedUnit.getMax() <= 0) {
                selectedUnit.setMax(1000);
            }
            ruler.setMaxScale((int) (selectedUnit.getMax() / ruler.getFactor()));
            // A zero or negative value becomes 1, so the ruler never opens at zero, which confirm
            // would reject.
            if (selectedUnit.getSelectVal() <= 0) {
                selectedUnit.setSelectVal(1.0f);
            }
            ruler.setCurrentScale(selectedUnit.getSelectVal() / ruler.getFactor());
            ruler.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the current unit's value, id, name, quantity and calories; selectedUnit must be
     * non-null.
     */
    private CategorySelectUnitModel buildSelectModel() {
        CategorySelectUnitModel selectUnitModel = new CategorySelectUnitModel();
        selectUnitModel.setSelectValue(selectedUnit.getSelectVal());
        selectUnitModel.setUnitId(selectedUnit.getId());
        selectUnitModel.setUnitName(selectedUnit.getUnit());
        selectUnitModel.setQuantity(selectedUnit.getQuantity());
        selectUnitModel.setCalories(selectedUnit.getCalories());
        return selectUnitModel;
    }

    private void setupRuler() {
        centerLayoutManager = new CenterLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(centerLayoutManager);
        indicatorAdapter = new TextIndicatorAdapter(mContext, units);
        recyclerView.setAdapter(indicatorAdapter);
        recyclerView.addItemDecoration(new GalleryItemDecoration(mContext));
        // centerX is measured once after the first layout, and the listener then removes itself.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                centerX = recyclerView.getWidth() / 2;
            }
        });
        // Tapping the row that is already selected does nothing.
        indicatorAdapter.setItemClickListener(new TextIndicatorAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(int position) {
                if (selectedIndex != position) {
                    selectItem(position);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 停止滚动时，选中最近的item
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisible = layoutManager.findFirstVisibleItemPosition();
                    int lastVisible = layoutManager.findLastVisibleItemPosition();
                    // Scrolls started by selectItem settle without a touch flag, so they do not
                    // trigger another selection.
                    if (userScrolling) {
                        userScrolling = false;
                        int leftPosition = firstVisible;
                        int rightPosition = lastVisible;
                        // 查找最靠近中心的项
                        int alignPosition = leftPosition + (rightPosition - leftPosition) / 2;
                        snapCandidates.clear();
                        // With no visible item both positions are -1, and the search is skipped.
                        if (alignPosition >= 0) {
                            for (int i = alignPosition - 2; i < alignPosition + 3; i++) {
                                // Positions outside the laid-out range return null and are left
                                // out of the candidates.
                                View targetView = recyclerView.getLayoutManager().findViewByPosition(i);
                                if (targetView != null) {
                                    int viewCenterX = targetView.getLeft() + targetView.getWidth() / 2;
                                    int viewDistanceToCenterX = Math.abs(centerX - viewCenterX);
                                    SnapCandidate candidate = new SnapCandidate(i, viewDistanceToCenterX);
                                    snapCandidates.add(candidate);
                                }
                            }
                            // Each candidate pairs a position with its pixel distance from
                            // centerX; the entry findNearest returns becomes the target.
                            SnapCandidate nearestSnap = RulerSnapHelper.findNearest(snapCandidates);
                            alignPosition = nearestSnap.position;// 滚动不够一个范围，规整到最近的
                        }
                        selectItem(alignPosition);
                    }
                }
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false, so the RecyclerView still handles the touch; the flag only marks
                // the scroll as user-driven.
                userScrolling = true;
                return false;
            }
        });
        // The first selection is posted 100 ms later rather than run at once, using the index
        // initSelection chose.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                selectItem(selectedIndex);// 打开弹窗, 滚动到默认位置
            }
        }, 100);

        ruler.setCallback(new RulerCallback() {
            @Override
            public void onScaleChanged(float currentValue) {
                try {
                    // The formatted text is parsed back into selectVal, so the stored value has
                    // the same precision as what is shown.
                    String valueText = RulerStringUtil.formatScale(currentValue, ruler.getFactor());
                    valueView.setText(valueText);
                    if (selectedUnit != null) {
                        selectedUnit.setSelectVal(StringUtils.toFloat(valueText));
                        // Both figures are selectVal times the per-unit figure, rounded half up to
                        // a whole number: 1.5 × 45 = 67.5 becomes 68.
                        int quantity = BigDecimal.valueOf(selectedUnit.getSelectVal()).multiply(BigDecimal.valueOf(selectedUnit.getQuantity())).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                        int calories = BigDecimal.valueOf(selectedUnit.getSelectVal()).multiply(BigDecimal.valueOf(selectedUnit.getCalories())).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                        String str1 = "";
                        // Units whose is_standard_unit is 2 also show the converted quantity with
                        // to_unit, on a line above the calories.
                        if (selectedUnit.getIs_standard_unit() == 2) {
                            str1 += (quantity + selectedUnit.getTo_unit() + " \n ");
                        }
                        String su = DynamicLangController.getPluginString(R.string.calendar_QuavolixRulerDialog_string_1);
                        str1 += (calories + su);
                        caloriesView.setText(str1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Picks the first unit whose id equals initialSelect's unitId, taking its value; if none
     * matches, it picks the first unit whose is_default is 1; otherwise selectedIndex stays 0. It
     * also sets the detail link, the tip text and the time helper.
     */
    private void initSelection() {
        int itemCount = units.size();
        boolean isFound = false;
        if (initialSelect != null) {
            for (int i = 0; i < itemCount; i++) {
                CategoryUnitModel unit = units.get(i);
                if (unit.getId() == initialSelect.getUnitId()) {
                    isFound = true;
                    selectedIndex = i;
                    // The initial value is written into the unit so that selectItem later loads it
                    // into the ruler.
                    unit.setSelectVal(initialSelect.getSelectValue());
                    break;
                }
            }
        }
        if (!isFound) {
            for (int i = 0; i < itemCount; i++) {
                CategoryUnitModel unit = units.get(i);
                if (unit.getIs_default() == 1) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        // The detail link is shown only when a category exists, matching the check in handleClick.
        if (reduceCategory != null) {
            goDetailLayout.setVisibility(View.VISIBLE);
        } else {
            goDetailLayout.setVisibility(View.GONE);
        }
        if (showAltTip) {
            String su = DynamicLangController.getPluginString(R.string.calendar_QuavolixRulerDialog_string_2);
            tipView.setText(su);
        } else {
            String su = DynamicLangController.getPluginString(R.string.calendar_QuavolixRulerDialog_string_3);
            tipView.setText(su);
        }

        helper.setMealMode(showAltTip);
        helper.setTimeHighlight(useHelperSelection);
        // Preset time and meal are loaded into the helper only when the helper's own selection is
        // not used.
        if (!useHelperSelection) {
            helper.selectTime(year);
            helper.setMealIndex(month);
        }
    }

    private void initTitle() {
        titleView.setText(title);
    }

    /**
     * Does nothing when no callback is set.
     */
    private void notifyResult(CategorySelectUnitModel select) {
        if (callback != null) {
            if (useHelperSelection) {
                callback.onConfirm(select, helper.getSelectedTimeMillis(), helper.getMealNumber());
            } else {
                callback.onConfirm(select, year, month);
            }
        }
    }

    /**
     * Runs for clicks delivered through RulerDialogClickClosure and branches on the view id.
     */
    static final void handleClick(QuavolixRulerDialog dialog, View v, JoinPoint joinPoint) {
        if (v.getId() == R.id.tv_ok) {
            // Confirm is ignored while no unit is selected or its value is 0, and the dialog stays
            // open.
            if (dialog.selectedUnit != null && dialog.selectedUnit.getSelectVal() != 0) {
                dialog.notifyResult(dialog.buildSelectModel());
                dialog.dismissDialogEx();
            }
        } else if (v.getId() == R.id.tv_cancle) {
            dialog.dismissDialogEx();
        } else if (v.getId() == R.id.ruler_go_detail_rl) {
            // The dialog is dismissed before the callback runs; the analytics event is sent only
            // when a category exists.
            dialog.dismissDialogEx();
            try {
                if (dialog.callback != null) {
                    if (dialog.reduceCategory != null) {
                        dialog.callback.onGoDetail(dialog.reduceCategory, dialog.categoryIndex);
                        HashMap<String, String> calendar_tzgl_tjys_picker_swxq = new HashMap<>();
                        calendar_tzgl_tjys_picker_swxq.put("event", "tzgl_tjys_picker_swxq");
                        calendar_tzgl_tjys_picker_swxq.put("action", "2");
                        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", calendar_tzgl_tjys_picker_swxq);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Binds every view field that the constructor's init steps use, and creates the time helper.
     */
    @Override
    public void initUI(Object... args) {
        View rootView = (View) this.findViewById(R.id.rootView);
        titleView = rootView.findViewById(R.id.tv_ruler_title);
        valueView = rootView.findViewById(R.id.tv_ruler_value);
        goDetailLayout = rootView.findViewById(R.id.ruler_go_detail_rl);
        cancelView = rootView.findViewById(R.id.tv_cancle);
        okView = rootView.findViewById(R.id.tv_ok);
        caloriesView = rootView.findViewById(R.id.tv_calories);
        tipView = rootView.findViewById(R.id.ruler_tip_tv);
        recyclerView = rootView.findViewById(R.id.rv_indicator);
        ruler = rootView.findViewById(R.id.my_ruler);
        helper = new RulerTimeDialogHelper(rootView);
        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // An outside tap cancels the dialog, which reaches onCancel4; the cancel button calls
        // dismiss and does not.
        setCanceledOnTouchOutside(true);
        (this.findViewById(R.id.linearDialogContainer)).setOnClickListener(new ContainerClickListener(this));
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancel4();
                }
            }
        });
        goDetailLayout.setOnClickListener(this);
    }

    @Override
    public View getRootView() {
        return this.findViewById(R.id.rootView);
    }

    @Override
    public void initDatas(Object... args) {
    }

    /**
     * Exceptions from dismiss are printed and swallowed.
     */
    public void dismissDialogEx() {
        try {
            this.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ruler;
    }

    // The click is handed to the aspect, which runs handleClick through the closure.
    @Override
    public void onClick(View v) {
        try {
            // The join point records this dialog as both this and target, with the view as its
            // only argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            // The order dialog, view, join point must match the casts in
            // RulerDialogClickClosure.run.
            Object[] state = {this, v, joinPoint};
            aspect.aroundClick(new RulerDialogClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws any throwable unchanged, checked ones included, through an unchecked generic cast.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Base class with empty methods, so callers override only the events they need.
     */
    public static class DialogCallback {

        public void onConfirm(CategorySelectUnitModel selectUnitModel, long timestamp, int mealNumber) {
        }

        public void onGoDetail(ReduceCategoryModel reduceCategory, int index) {
        }

        /**
         * Called only from the cancel listener set in initUI.
         */
        public void onCancel4() {

        }
    }

}
