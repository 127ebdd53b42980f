/*
 * Keeps the cart of chosen sport items for a search screen, shown as a bottom sheet list plus a
 * cart bar with a count badge, total heat and a done button. Items enter through addCategoryItem
 * or onItemClick; both open a ruler dialog whose confirmation merges or replaces the entry in the
 * shared goods list, then refreshes the views, with an animation when a source view exists. The
 * constructor must run its steps in order: views, sheet, listeners, restoring from preferences,
 * refresh. saveCart stores the list as JSON, and checkout writes it to the database on a
 * background task before returning it to the calling activity.
 */
package com.quavolix.calendar.reduce.sport;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSON;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.quavolix.calendar.R;
import com.quavolix.calendar.reduce.controller.ReduceController;
import com.quavolix.calendar.reduce.db.ReduceSportDao;
import com.quavolix.calendar.reduce.dialog.QuavolixRulerDialog;
import com.quavolix.calendar.reduce.model.CategorySelectUnitModel;
import com.quavolix.calendar.reduce.model.CategoryUnitModel;
import com.quavolix.calendar.reduce.model.ReduceCategoryModel;
import com.quavolix.calendar.reduce.model.ReduceFoodDo;
import com.quavolix.calendar.reduce.model.ReduceSportDo;
import com.quavolix.calendar.reduce.util.CartAnimationUtils;
import com.quavolix.calendar.reduce.util.DoubleUtil;
import com.quavolix.calendar.reduce.util.ReducePreferences;
import com.quavolix.calendar.view.CalendarLockableBottomSheetBehavior;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LinearGrid;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import app.AppContextHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the adapter's listener, so taps and deletes on cart rows come back to onItemClick and
 * onItemDelete.
 */
public class SportHomeBehaviorHelper implements SportGoodsAdapter.SportGoodsListener {
    private FrameLayout cartLayout;
    private NestedScrollView goodsScrollView;
    private ImageView maskImage;
    // UI
    private TextView eatTimeText;
    private ImageView cartIcon;
    private TextView cartTotalText; // 总热量
    private TextView cartNumText; // 购物车item数量
    private TextView cartOkText; // 完成按钮
    private LinearGrid goodsGrid;
    private SportGoodsAdapter goodsAdapter;
    private CalendarLockableBottomSheetBehavior sheetBehavior;
    /**
     * The single cart list, newest entry first; the adapter, the badge, the total and checkout all
     * read this same instance, and setGoods or loadCart refill it rather than replacing it.
     */
    List<ReduceSportDo> goods = new ArrayList<>();
    private View rootView;
    Activity activity;
    /**
     * Timestamp given to every item only at checkout; until then items carry the fixed date_time
     * set in addItem.
     */
    private long dateTime;


    /**
     * A non-null goods list is copied in, and the copy is what loadCart tests, so a non-empty list
     * passed here skips restoring from preferences.
     */
    public SportHomeBehaviorHelper(Activity activity, View rootView, long dateTime, List<ReduceSportDo> goods) {
        this.activity = activity;
        this.rootView = rootView;
        this.dateTime = dateTime;
        if (goods != null) {
            this.goods.clear();
            this.goods.addAll(goods);
        }
        // findViews has to come first: the sheet callback uses maskImage, the listeners use
        // cartLayout and cartOkText, and loadCart needs goodsAdapter.
        findViews();
        initBottomSheet();
        bindClickListeners();
        loadCart();
        refreshCartView();
    }

    private void bindClickListeners() {
        rootView.findViewById(R.id.mask_iv).setOnClickListener(new MaskClickListener());
        rootView.findViewById(R.id.goods_list_del_all_tv).setOnClickListener(new ClearAllClickListener());
        cartLayout.setOnClickListener(new CartToggleClickListener());
        cartOkText.setOnClickListener(new CheckoutClickListener());
    }



    /**
     *  添加
     * @param view
     * @param categoryId
     * @param itemName
     * @param itemImg
     * @param result
     * @param categorySelectUnitModel
     * @param extPrams
     */
    private void addItem(final View view,final int categoryId, final String itemName, final String itemImg, final List<CategoryUnitModel> result, final CategorySelectUnitModel categorySelectUnitModel, final HashMap<String, String> extPrams) {
       // With no units to choose from, no dialog opens and the cart is left as it is.
       if(result == null || result.isEmpty()) {
           return;
       }

        // A non-null categorySelectUnitModel presets the dialog with an existing quantity and
        // unit; null means a fresh add from the category list.
        final QuavolixRulerDialog dialog = new QuavolixRulerDialog(activity, itemName, result, categorySelectUnitModel  , false,dateTime,0,false);
        dialog.setCallback(new QuavolixRulerDialog.DialogCallback() {

            @Override
            public void onConfirm(CategorySelectUnitModel unitModel, long mInputTime, int position) {

                //添加到购物车
                ReduceSportDo reduceFoodDo = new ReduceSportDo();
                reduceFoodDo.setItem_id(categoryId);
                reduceFoodDo.setItem_name(itemName);
                reduceFoodDo.setItem_img(itemImg);
                reduceFoodDo.setItem_unit_id(unitModel.getUnitId());
                reduceFoodDo.setItem_unit_name(unitModel.getUnitName());
                reduceFoodDo.setQuantity(((double)unitModel.getSelectValue()));
                // Minus eight hours in milliseconds (-28,800,000); checkout overwrites it with
                // dateTime before inserting.
                reduceFoodDo.setDate_time(-8*3600*1000);  // 设置购物车的时间为0
                // Heat is calories per unit times the chosen value, e.g. 5 calories per minute at
                // 30 minutes gives 150.
                double heat = DoubleUtil.multiplyDouble(unitModel.getCalories(), (double)unitModel.getSelectValue());
                reduceFoodDo.setHeat(heat);
                reduceFoodDo.setCategoryUnitModels(result);
                // Looks up an existing entry through ReduceSportDo.equals, so whether a repeat add
                // merges depends on what that method compares.
                final int itemIndex = goods.indexOf(reduceFoodDo);
                if(itemIndex > -1) {
                    // 找到了，则合并数据 ,如果是修改单位的，那么以新的为准
                    if(null == categorySelectUnitModel) {
                        ReduceSportDo existItem = goods.get(itemIndex);
                        double nowHeat = DoubleUtil.addDouble(existItem.getHeat(), heat);
                        reduceFoodDo.setHeat(nowHeat);
                         // Example with the same unit: an existing 30 minutes at 200 heat plus a
                         // new 15 minutes at 100 heat becomes 45 minutes at 300 heat.
                         if(reduceFoodDo.getItem_unit_id() == existItem.getItem_unit_id()) {
                             // 单位没有变化，则直接 累加时间
                             double  nowheat = DoubleUtil.addDouble(reduceFoodDo.getQuantity(),existItem.getQuantity());
                             reduceFoodDo.setQuantity(nowheat);
                         } else {
                             // 单位发生变化
                            double nowQuantity = ReduceController.getInstance().calculateCalories(nowHeat, reduceFoodDo.getItem_unit_id(), result);
                            reduceFoodDo.setQuantity(nowQuantity);
                         }
                    }
                    // The old entry is removed and the merged one is put at the front, so the list
                    // size stays the same and the latest change shows first.
                    goods.remove(itemIndex);
                }
                goods.add(0, reduceFoodDo);
                updateAdapter(goods);
                View targetView = null;
                if (view != null) {
                    targetView =  view.findViewById(R.id.mode_list_add_iv);
                }
                // An edit from a cart row passes a null view, which leads to only refreshing the
                // total, with no flying animation.
                playAddAnimation(null == targetView ? view : targetView);

                // 增加添加+1 事件
                HashMap<String, String> extParams = new HashMap<>();
                extParams.put("event", "tjyd_tj");
                extParams.put("action", "2");
                GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", extParams);


                // extPrams is null on the edit path, and it is handed on as given.
                ReduceController.getInstance().trackSearch(extPrams);
            }

            @Override
            public void onGoDetail(ReduceCategoryModel reduceCategoryModel, int position) {
                try {
                    // Going to the detail view only works inside ReduceSportSearchActivity; for
                    // any other host activity the request is ignored.
                    if (activity instanceof ReduceSportSearchActivity) {
                        ReduceSportSearchActivity reduceSportSearchActivity = (ReduceSportSearchActivity) activity;
                        reduceSportSearchActivity.getSearchFragment().onCategoryClick(reduceSportSearchActivity.getCurrentClickItemView(), reduceCategoryModel, position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }

    /**
     * 显示消耗总卡路里
     */
    private void refreshTotal() {
        if (goods.isEmpty()) {
            cartTotalText.setText(DynamicLangController.getPluginString(R.string.calendar_SportHomeBehaviorHelper_string_5));
        } else {
            double total = 0;
            for (ReduceSportDo item : goods) {
                // Each item's heat is rounded with integerFormat before it is added, so the total
                // is the sum of the rounded values, not the rounded sum.
                total = DoubleUtil.addDouble(total , DoubleUtil.roundHalfUpDouble(item.getHeat() ,DoubleUtil.integerFormat));
            }
            cartTotalText.setText(DoubleUtil.formatHalfUp (total, DoubleUtil.integerFormat) + DynamicLangController.getPluginString(R.string.calendar_SportHomeBehaviorHelper_string_6));
        }
    }

    private void playAddAnimation(final View targetView) {
        try {
            // A null target (the edit path) skips the animation and only updates the total, since
            // replacing an entry leaves the count and the button state as they were.
            if (targetView != null) {
                CartAnimationUtils.flyToCart(
                        (ViewGroup) rootView,
                        2,
                        cartIcon,
                        targetView,
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                // The pulse is scheduled to start 100 ms before the fly animation
                                // ends, so the cart reacts as the item arrives.
                                long duration = animation.getDuration();
                                cartIcon.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 执行小球动画
                                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(cartIcon, "scaleX", 1.0f, 1.2f, 1.0f);
                                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(cartIcon, "scaleY", 1.0f, 1.2f, 1.0f);
                                        ObjectAnimator animator3 = ObjectAnimator.ofFloat(cartNumText, "scaleX", 1.0f, 1.2f, 1.0f);
                                        ObjectAnimator animator4 = ObjectAnimator.ofFloat(cartNumText, "scaleY", 1.0f, 1.2f, 1.0f);
                                        AnimatorSet set = new AnimatorSet();
                                        set.play(animator1).with(animator2).with(animator3).with(animator4);
                                        set.setDuration(1000);
                                        set.addListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationStart(Animator animation) {
                                                // The badge and total refresh 500 ms into the 1000
                                                // ms pulse, at about the peak of the 1.0 to 1.2 to
                                                // 1.0 scaling; the refresh happens only here, after
                                                // a delay.
                                                cartIcon.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        refreshCartView();
                                                    }
                                                }, 500);
                                            }
                                        });
                                        set.start();
                                    }
                                }, duration - 100);
                            }
                        });
            } else {
                refreshTotal();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateCartState() {
        // The done button is enabled only while the cart has items; an empty cart also gets the
        // gray icon and a collapsed sheet.
        boolean canOk = this.goods.size() > 0;
        cartOkText.setEnabled(canOk);
        cartIcon.setImageResource(canOk ? R.drawable.picker_icon_yundong : R.drawable.picker_icon_yundong_gray);
        if(!canOk) {
            // 如果购物车为0 ，则隐藏 购物车
            collapseSheet();
        }
    }


    /**
     * 切换
     */
    private void setupBottomSheet(CalendarLockableBottomSheetBehavior sheetBehavior) {
        // Uses the field, which is the same object as the parameter because initBottomSheet
        // assigns it before calling this method.
        this.sheetBehavior.setLocked(true);
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // The mask covers the page in every state except collapsed, and tapping it
                // collapses the sheet through MaskClickListener.
                int visible = newState != BottomSheetBehavior.STATE_COLLAPSED ? View.VISIBLE : View.GONE;
                maskImage.setVisibility(visible);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        // 初始高度为 0
        sheetBehavior.setPeekHeight(0);
    }

    /**
     * 加载 之前添加的小额
     */
    private void loadCart() {
        try {
            // Restores from preferences only when the constructor got no items; saveCart writes
            // the same key as a JSON array.
            if(goods.size() == 0) {
                String goodsStr = ReducePreferences.getInstance().getSportCartGoods();
                List<ReduceSportDo> list = JSON.parseArray(goodsStr, ReduceSportDo.class);
                goods.addAll(list);
            }
            updateAdapter(goods);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化 底部布局
     */
    private void initBottomSheet() {
        View  sheetView = rootView.findViewById(R.id.goods_list_rv);
        // The cast expects the layout to attach a CalendarLockableBottomSheetBehavior to
        // goods_list_rv; any other behavior type throws here.
        sheetBehavior =  (CalendarLockableBottomSheetBehavior)BottomSheetBehavior.from(sheetView);
        setupBottomSheet(sheetBehavior);
    }

    /**
     * 找控件
     */
    private void findViews() {
        cartLayout = rootView.findViewById(R.id.reduce_cart);
        maskImage = rootView.findViewById(R.id.mask_iv);
        eatTimeText = rootView.findViewById(R.id.goods_list_eatTime_tv);
        goodsScrollView = rootView.findViewById(R.id.goods_list_nsv) ;
        cartIcon = rootView.findViewById(R.id.reduce_cart_icon_iv);
        cartTotalText = rootView.findViewById(R.id.reduce_cart_all_ka_tv);
        cartNumText = rootView.findViewById(R.id.reduce_cart_num_tv);
        cartOkText = rootView.findViewById(R.id.reduce_cart_ok_tv);
        goodsGrid = rootView.findViewById(R.id.goods_list_lg);
        // The adapter is given this helper as its listener, so row clicks and deletes go back
        // through onItemClick and onItemDelete.
        goodsAdapter = new SportGoodsAdapter(goodsScrollView, goodsGrid, this);
        goodsGrid.setAdapter(goodsAdapter);
        eatTimeText.setText(DynamicLangController.getPluginString(R.string.calendar_SportHomeBehaviorHelper_string_1));
    }

    final void refreshCartView() {
        //设置通知数量
        ViewUtilController.getInstance().setBadgeWithStyle(AppContextHolder.getContext(), cartNumText, goods.size(),0,0,false);
        // 更新购物车
        updateCartState();
        //刷新总热量
        refreshTotal();
    }

    final void checkout() {
        // The database insert runs on a background task; onFinish then handles the result and the
        // UI.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                for (ReduceSportDo item : goods) {
                    // Every item gets the page's dateTime here, replacing the fixed value set when
                    // it was added.
                    item.setDate_time (dateTime);
                }
                Object o =ReduceSportDao.getInstance().insertList(goods,true);
                return o;
            }

            @Override
            public void onFinish(Object o) {
                // A positive insert result counts as success; anything else shows a failure toast
                // and keeps the cart.
                if ((Integer) o > 0) {

                    Intent intent = new Intent();
                    // A copy is put into the result because goods is cleared on the next lines,
                    // and the intent would otherwise carry an empty list.
                    intent.putExtra("cartGoodsKey", new ArrayList<>(goods));
                    // Result code 120 with the extra cartGoodsKey is how the caller receives the
                    // saved items.
                    activity.setResult(120, intent);
                    goods.clear();
                    if (activity instanceof ReduceSportSearchActivity) {
                        ((ReduceSportSearchActivity) activity).setIsCartOk(true);
                    }
                    activity.finish();
                } else {
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.calendar_SportHomeBehaviorHelper_string_4));
                }
            }
        });
    }


    class MaskClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
           collapseSheet();
        }
    }

    class ClearAllClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Clearing the whole cart first asks for confirmation; the dialog can't be dismissed
            // by touching outside it.
            ConfirmDialog dialog = new ConfirmDialog(activity, DynamicLangController.getPluginString(R.string.calendar_SportHomeBehaviorHelper_string_2), null);
            dialog.setButtonOkText(DynamicLangController.getPluginString(R.string.calendar_SportHomeBehaviorHelper_string_3));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnClickListener(new ClearAllConfirmListener());
            dialog.show();
        }

        class ClearAllConfirmListener implements ConfirmDialog.ConfirmDialogListener {

            @Override
            public void onCancle() {

            }

            @Override
            public void onOk() {
                // Clears the list in memory, the adapter, the views and the stored copy, so the
                // cart does not come back on the next load.
                goods.clear();
                updateAdapter(goods);
                refreshCartView();

                // 直接 清空购物车
                ReducePreferences.getInstance().saveSportCartGoods("");
            }
        }
    }

    class CartToggleClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if(isSheetExpanded()) {
                collapseSheet();
            } else {
                // An empty cart never opens, which keeps the mask from covering the page over an
                // empty list.
                if( goods.size() > 0) {
                    expandSheet();
                }
            }
        }
    }

    class CheckoutClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // checkout returns at once because the insert runs later, so this event is logged
            // whether or not the insert succeeds.
            checkout();
            // 增加完成+1 事件
            HashMap<String, String> extParams = new HashMap<>();
            extParams.put("event", "tjyd_wc");
            extParams.put("action", "2");
            GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", extParams);
        }
    }

    public void updateAdapter(List<ReduceSportDo> goods) {
        // Every change to goods goes through here so the grid shows the same list the helper
        // keeps.
        goodsAdapter.setItems(goods);
    }

    public void expandSheet() {
         if(null != sheetBehavior) {
             sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    // 购物车item 的点击事件
    @Override
    public void onItemClick(ReduceSportDo  item) {
        CategorySelectUnitModel categorySelectUnitModel = new  CategorySelectUnitModel ();
        // The dialog opens preset with the row's current quantity, cast to float, and its unit, so
        // confirming replaces this entry.
        categorySelectUnitModel.setSelectValue((float) item.getQuantity());
        categorySelectUnitModel.setUnitId(item.getItem_unit_id());
        addItem(null,item.getItem_id(), item.getItem_name(), item.getItem_img(), item.getCategoryUnitModels(), categorySelectUnitModel, null);
    }

    @Override
    public void onItemDelete(ReduceSportDo  item) {
        // Removal uses ReduceSportDo.equals; the stored cart is cleared only once the list is
        // empty, otherwise preferences keep the old list until saveCart.
        goods.remove(item);
        refreshCartView();
        if(goods.isEmpty()) {
            ReducePreferences.getInstance().saveSportCartGoods("");
        }

        // 增加 添加-1 事件
        HashMap<String, String> extParams = new HashMap<>();
        extParams.put("event", "tjyd_sc");
        extParams.put("action", "2");
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", extParams);
    }

    public void addCategoryItem(final View view, ReduceCategoryModel reduceCategoryModel, HashMap<String, String> extPrams) {

        // 达到五十个直接提示用户
        if(goods.size() >= 50) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.calendar_SportHomeBehaviorHelper_string_7));
            return;
        }
        addItem(view,reduceCategoryModel.getCategoryId(), reduceCategoryModel.getName(), reduceCategoryModel.getThumb(), reduceCategoryModel.getCategoryUnitModels(), null, extPrams);
    }


    public List<ReduceSportDo> getGoods() {
        // Returns the live list, not a copy; changes made through it skip the view refresh.
        return goods;
    }

    public void collapseSheet() {
       if(null != sheetBehavior) {
           sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
       }
    }

    public boolean isSheetExpanded() {
        return null != sheetBehavior && sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    public void saveCart() {
        // An empty cart is stored as an empty string, the same value the clear and delete paths
        // write.
        String goodsStr = "";
        if(goods.isEmpty()) {
            goodsStr = "";
        } else {
            goodsStr =  JSON.toJSONString(goods);
        }
        ReducePreferences.getInstance().saveSportCartGoods(goodsStr);
    }

    public void setGoods(List<ReduceSportDo> goods) {
        // A null list is ignored and leaves the cart unchanged; otherwise the contents are
        // replaced in place and the views refreshed.
        if(null != goods) {
            this.goods.clear();
            this.goods.addAll(goods);
            refreshCartView();
            updateAdapter(this.goods);
        }
    }
}
