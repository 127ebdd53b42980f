/*
 * Runs the food cart for one meal: it finds the cart, mask and sheet views under rootView, lists
 * the foods in a grid through FoodGoodsAdapter, and keeps the badge, icon, total and checkout
 * button in step with the foods list. Foods come from the caller, or from the meal type's
 * preference cache when none are given; new ones pass through a unit dialog and saveFood, which
 * puts each entry at the top, merging or replacing a matching one. The package's listener classes
 * read and change its package-visible fields. On a successful save, submission dates each entry
 * and returns them to the activity.
 */
package com.quavolix.calendar.reduce.food;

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
import com.quavolix.calendar.reduce.BaseReduceSearchActivity;
import com.quavolix.calendar.reduce.controller.ReduceController;
import com.quavolix.calendar.reduce.db.ReduceFoodDBManager;
import com.quavolix.calendar.reduce.dialog.QuavolixRulerDialog;
import com.quavolix.calendar.reduce.model.CategorySelectUnitModel;
import com.quavolix.calendar.reduce.model.CategoryUnitModel;
import com.quavolix.calendar.reduce.model.ReduceCategoryModel;
import com.quavolix.calendar.reduce.model.ReduceFoodDo;
import com.quavolix.calendar.reduce.util.CartAnimationUtils;
import com.quavolix.calendar.reduce.util.DoubleUtil;
import com.quavolix.calendar.reduce.util.ReducePreferences;
import com.quavolix.calendar.view.CalendarLockableBottomSheetBehavior;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LinearGrid;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.AppContextHolder;

/**
 * Acts as the adapter's FoodActionListener, so removals and taps on grid entries come back to
 * onFoodRemoved and onItemClick4.
 */
public class FoodHomeBehaviorHelper implements FoodGoodsAdapter.FoodActionListener {
    private FrameLayout cartLayout;
    private CalendarLockableBottomSheetBehavior sheetBehavior;
    private LinearGrid goodsGrid;
    private ImageView maskView;
    private NestedScrollView scrollView;
    private TextView checkoutText;
    private ImageView cartIcon;
    private TextView cartCountText;
    private TextView totalPriceText;
    private TextView eatTimeText;

    private FoodGoodsAdapter adapter;
    /**
     * The one cart list; it is only cleared and refilled in place, never reassigned, so the
     * listener classes holding this helper always see the current contents.
     */
    List<ReduceFoodDo> foods = new ArrayList<>();
    Activity activity;
    private View rootView;
    /**
     * Picks the label, cart icon and preference cache slot; 1, 2 and 3 have their own label and
     * icons, and any other value falls back to the same ones as 1.
     */
    int mealType;
    /**
     * Copied onto every entry only in submitFoods; until then entries carry a placeholder date.
     */
    private long dateTime;
    boolean isYyfx;// 为 true 时，提交事件的 public_type 为 yyfxhome，否则为 yjshome

    /**
     * True when dateTime is zero or negative; it is only passed on to the unit dialog.
     */
    private boolean noDate = false;

    /**
     * The order matters: views must be found before the sheet callback, the listeners and the cart
     * refresh use them, and caller foods are copied before loadCachedFoods so that a non-empty
     * caller list wins over the cache.
     */
    public FoodHomeBehaviorHelper(Activity activity, View rootView, int mealType, long dateTime, List<ReduceFoodDo> foods, boolean isYyfx) {
        this.activity = activity;
        this.rootView = rootView;
        this.mealType = mealType;
        this.dateTime = dateTime;
        this.isYyfx = isYyfx;
        this.noDate = dateTime > 0 ? false : true;
        if (foods != null) {
            this.foods.addAll(foods);
        }
        initViews();
        initBottomSheet();
        bindClickListeners();
        loadCachedFoods();
        refreshCartView();
    }

    /**
     * Reads the cache only when the cart is still empty, then pushes the list to the grid; any
     * exception, for example while parsing, is printed and skips the grid refresh.
     */
    private void loadCachedFoods() {
        try {
            if (this.foods.size() == 0) {
                String content = ReducePreferences.getInstance().getCartGoods(mealType);
                List<ReduceFoodDo> list = JSON.parseArray(content, ReduceFoodDo.class);
                this.foods.addAll(list);
            }
            refreshGrid(this.foods);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initBottomSheet() {
        View sheetView = rootView.findViewById(R.id.goods_list_rv);
        // The cast requires the layout to attach CalendarLockableBottomSheetBehavior to
        // goods_list_rv; any other behavior type throws ClassCastException here.
        sheetBehavior = (CalendarLockableBottomSheetBehavior) BottomSheetBehavior.from(sheetView);
        setSheetCallback(sheetBehavior);
    }

    private void setSheetCallback(CalendarLockableBottomSheetBehavior sheetBehavior) {
        this.sheetBehavior.setLocked(true);
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // The mask shows in every state but collapsed, including while dragging or
                // settling, so a tap on it can close an open sheet.
                maskView.setVisibility(newState == BottomSheetBehavior.STATE_COLLAPSED ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // 底部菜单偏移监听
            }
        });
        // With a peek height of zero the collapsed sheet is fully hidden.
        sheetBehavior.setPeekHeight(0);// 设置底部菜单展示大小
    }

    private void bindClickListeners() {
        maskView.setOnClickListener(new CollapseClickListener(this));

        rootView.findViewById(R.id.goods_list_del_all_tv).setOnClickListener(new ClearAllClickListener(this));

        cartLayout.setOnClickListener(new ToggleSheetClickListener(this));

        checkoutText.setOnClickListener(new SubmitClickListener(this));
    }

    /**
     * Stamps and saves the foods in onExcute, then acts on the saved count in onFinish: a positive
     * count returns the list to the activity and closes it, while zero shows a toast and leaves
     * the cart as it is.
     */
    final void submitFoods() {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                if (foods != null && !foods.isEmpty()) {
                    for (ReduceFoodDo food : foods) {
                        // Replaces the placeholder date set in saveFood and in the dialog's
                        // onConfirm with the real date.
                        food.setDate_time(dateTime);
                    }
                }
                // The returned count is the only success signal; onFinish casts it back to int.
                int count = ReduceFoodDBManager.getInstance().saveAll(foods, true);
                return count;
            }

            @Override
            public void onFinish(Object o) {
                int count = (int) o;
                if (count > 0) {
                    // 通知刷新数值
                    {
                        Intent intent = new Intent();
                        // A copy is taken before foods is cleared below, so the result extra still
                        // holds every entry.
                        ArrayList<ReduceFoodDo> data = new ArrayList<>(foods);
                        intent.putExtra("cartGoodsKey", data);
                        // The calling screen reads the list under the key cartGoodsKey with result
                        // code 110.
                        activity.setResult(110, intent);
                        // Only the in-memory list is cleared; the preference cache is not touched
                        // here.
                        foods.clear();
                        // Only ReduceFoodSearchActivity and ReduceFoodHomeActivity are finished;
                        // any other activity gets the result but stays open.
                        if (activity instanceof ReduceFoodSearchActivity) {
                            ((ReduceFoodSearchActivity) activity).setIsCartOk(true);
                            // When opened from a banner, the addfood_home route is opened first
                            // and this activity finishes 500 ms later, posted on rootView.
                            if (((ReduceFoodSearchActivity) activity).getIsFromBanner()) {
                                Router.getInstance().openUri("oblatia:///reduce/addfood_home");
                                rootView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.finish();
                                    }
                                }, 500);
                            } else {
                                activity.finish();
                            }
                        } else if (activity instanceof ReduceFoodHomeActivity) {
                            if (((ReduceFoodHomeActivity) activity).getIsFromBanner()) {
                                Router.getInstance().openUri("oblatia:///reduce/addfood_home");
                                rootView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.finish();
                                    }
                                }, 500);
                            } else {
                                activity.finish();
                            }
                        }
                    }
                } else {
                    ToastUtils.show(AppContextHolder.getContext(), DynamicLangController.getString(R.string.calendar_FoodHomeBehaviorHelper_string_6));
                }
            }
        });
    }

    final void refreshCartView() {
        // The badge shows the number of entries, not the sum of their quantities.
        ViewUtilController.getInstance().setBadgeWithStyle(AppContextHolder.getContext(), cartCountText, foods.size(), 0, 0, false);
        updateCartState();
        updateTotalText();
    }

    private void updateTotalText() {
        // An empty cart shows a fixed string instead of a total of zero.
        if (foods.isEmpty()) {
            totalPriceText.setText(DynamicLangController.getString(R.string.calendar_FoodHomeBehaviorHelper_string_7));
        } else {
            double total = 0;
            for (ReduceFoodDo food : foods) {
                // Each heat is rounded before summing, so the total is a sum of rounded values:
                // 1.6 + 1.6 gives 2 + 2 = 4, not 3.
                double calcu = DoubleUtil.roundHalfUpDouble(food.getHeat(), DoubleUtil.integerFormat);
                total = DoubleUtil.addDouble(total, calcu);
            }
            // The total is formatted as an integer and the unit string from resources is appended
            // after it.
            String add = DoubleUtil.formatHalfUp(total, DoubleUtil.integerFormat);
            totalPriceText.setText(add + DynamicLangController.getString(R.string.calendar_FoodHomeBehaviorHelper_string_8));
        }
    }

    /**
     * Does nothing when the food has no units, so adding or editing such a food is silently
     * ignored. Otherwise the dialog's confirm builds a fresh entry from the chosen unit and amount
     * and hands it to saveFood along with the original selectUnitModel, which decides between
     * merging and replacing.
     */
    private void showUnitDialog(View view, ReduceCategoryModel item, int position, int itemId, String itemName, String itemImg, List<CategoryUnitModel> units, CategorySelectUnitModel selectUnitModel, HashMap<String, String> customData) {
        if (units != null && !units.isEmpty()) {
            QuavolixRulerDialog dialog = new QuavolixRulerDialog(activity, item, position, itemName, units, selectUnitModel, true, dateTime, mealType, noDate);
            dialog.setCallback(new QuavolixRulerDialog.DialogCallback() {
                @Override
                public void onGoDetail(ReduceCategoryModel itemModel, int position) {
                    // Any exception while jumping to the detail screen is printed and swallowed.
                    try {
                        if (activity instanceof ReduceFoodHomeActivity) {
                            ((ReduceFoodHomeActivity) activity).onItemClick(position, itemModel);
                        } else if (activity instanceof ReduceFoodSearchActivity) {
                            BaseReduceSearchActivity activity1 = ((ReduceFoodSearchActivity) activity);
                            activity1.getSearchFragment().onCategoryClick(activity1.getCurrentClickItemView(), itemModel, position);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConfirm(CategorySelectUnitModel selectedModel, long dateTime, int type) {
                    ReduceFoodDo foodDo = new ReduceFoodDo();
                    foodDo.setItem_id(itemId);
                    foodDo.setItem_name(itemName);
                    foodDo.setItem_img(itemImg);
                    foodDo.setItem_unit_id(selectedModel.getUnitId());
                    foodDo.setItem_unit_name(selectedModel.getUnitName());
                    foodDo.setQuantity(selectedModel.getSelectValue());
                    // The same placeholder date that saveFood sets; submitFoods later replaces it
                    // with dateTime.
                    foodDo.setDate_time(-28800000L);
                    // Heat is the selected calories times the selected value; for example 50 and
                    // 2.5 give 125.
                    foodDo.setHeat(DoubleUtil.multiplyDouble(selectedModel.getCalories(), selectedModel.getSelectValue()));
                    foodDo.setType(mealType);
                    foodDo.setCategoryUnitModels(units);
                    // view is null on the edit path from onItemClick4, which makes saveFood skip
                    // the fly animation.
                    saveFood(view, foodDo, selectUnitModel);

                    HashMap<String, String> data = new HashMap<>();
                    data.put("event", "tjys_tj");
                    data.put("action", "2");
                    GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", data);
                    ReduceController.getInstance().trackSearch(customData);
                }
            });
            dialog.show();
        }
    }

    /**
     * A null list is ignored; otherwise the contents are replaced in place and both the cart and
     * the grid are redrawn.
     */
    public void setFoods(List<ReduceFoodDo> foods) {
        if (foods != null) {
            this.foods.clear();
            this.foods.addAll(foods);
            refreshCartView();
            refreshGrid(this.foods);
        }
    }

    public void refreshGrid(List<ReduceFoodDo> foods) {
        adapter.setFoods(foods);
    }

    public void expandSheet() {
        if (sheetBehavior != null) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onFoodRemoved(ReduceFoodDo foodDo) {
        // The entry is found by ReduceFoodDo.equals, the same match saveFood uses; this method
        // refreshes only the cart, not the grid.
        foods.remove(foodDo);
        refreshCartView();
        // The cache is blanked only when the last entry goes; otherwise it keeps its older
        // contents until saveFoodsToCache runs.
        if (foods.isEmpty()) {
            ReducePreferences.getInstance().saveCartGoods(mealType, "");
        }

        HashMap<String, String> data = new HashMap<>();
        data.put("event", "tjys_sc");
        data.put("action", "2");
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", data);
    }

    @Override
    public void onItemClick4(ReduceFoodDo foodDo) {
        CategorySelectUnitModel selectUnitModel = new CategorySelectUnitModel();
        // Rebuilds the entry's current unit and amount so the dialog opens on them; the quantity
        // is narrowed to float. A non-null model also makes saveFood replace the old entry rather
        // than add to it.
        selectUnitModel.setSelectValue((float) foodDo.getQuantity());
        selectUnitModel.setUnitId(foodDo.getItem_unit_id());
        ReduceCategoryModel model = new ReduceCategoryModel();
        model.setCategoryId(foodDo.getItem_id());
        // A position of -1, a null view and null customData set this edit path apart from addFood.
        showUnitDialog(null, model, -1, foodDo.getItem_id(), foodDo.getItem_name(), foodDo.getItem_img(), foodDo.getCategoryUnitModels(), selectUnitModel, null);
    }

    public void addFood(View view, ReduceCategoryModel item, HashMap<String, String> customData, int position) {

        // At 50 entries even a food already in the cart is refused, although saveFood would only
        // merge it.
        if (foods.size() >= 50) {
            ToastUtils.show(AppContextHolder.getContext(), DynamicLangController.getString(R.string.calendar_FoodHomeBehaviorHelper_string_9));
            return;
        }
        showUnitDialog(view, item, position, item.getCategoryId(), item.getName(), item.getThumb(), item.getCategoryUnitModels(), null,customData);
    }

    /**
     * A null entry is ignored. A matching entry, found by equals through indexOf, is removed and
     * the new one is inserted at index 0, so the latest food always leads the list.
     */
    public void saveFood(View sourceView, ReduceFoodDo foodDo, CategorySelectUnitModel selectUnitModel) {
        if (foodDo != null) {
            // 先从数据中找到相同的，然后移除，再放进去
            foodDo.setDate_time(-28800000L);// 临时日期，提交时会替换为 dateTime
            int index = foods.indexOf(foodDo);
            // A null selectUnitModel means a fresh add, so amounts accumulate; from the edit path
            // the new values simply replace the old ones. For example, 100 of heat for 1 bowl
            // already in the cart plus 150 for 1.5 bowls gives 250 and 2.5 bowls.
            if (index > -1) {
                // 对数据做累加
                if (selectUnitModel == null) {
                    // 累加
                    ReduceFoodDo temp = foods.get(index);
                    double heat = DoubleUtil.addDouble(temp.getHeat(), foodDo.getHeat());
                    foodDo.setHeat(heat);
                    if (foodDo.getItem_unit_id() == temp.getItem_unit_id()) {// 如果单位没有改变时
                        foodDo.setQuantity(DoubleUtil.addDouble(foodDo.getQuantity(), temp.getQuantity()));
                    } else {// 单位改变时
                        // With a different unit the quantities can't be added, so the quantity in
                        // the new unit is derived from the summed heat by calculateCalories.
                        foodDo.setQuantity(ReduceController.getInstance().calculateCalories(heat, foodDo.getItem_unit_id(), foodDo.getCategoryUnitModels()));
                    }
                }

                foods.remove(index);
            }
            foods.add(0, foodDo);

            // The full list is pushed to the grid here, but the badge, icon and total update later
            // through playAddAnimation.
            refreshGrid(foods);
            View targetView = null;
            if (sourceView != null) {
                targetView = sourceView.findViewById(R.id.mode_list_add_iv);
            }
            // The flight starts from the row's add icon when sourceView contains mode_list_add_iv,
            // and from sourceView itself otherwise.
            View actualSource = targetView != null ? targetView : sourceView;
            playAddAnimation(actualSource);
        }
    }

    private void playAddAnimation(View sourceView) {
        try {

            // Without a source view only the total text updates; the badge and icon stay as they
            // are until the next refreshCartView.
            if (sourceView == null) {
                updateTotalText();
                return;
            }
            CartAnimationUtils.flyToCart((ViewGroup) rootView, 2, cartIcon, sourceView, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    long duration = animation.getDuration();
                    // The icon pulse starts 100 ms before the flight ends; for example, a 600 ms
                    // flight gives a 500 ms delay. A flight shorter than 100 ms gives a negative
                    // delay, which Handler treats as zero.
                    long delay = duration - 100;

                    cartIcon.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 使用属性动画，同步播放
                            ObjectAnimator iconScaleX = ObjectAnimator.ofFloat(cartIcon, "scaleX", 1.0f, 1.1f, 1.0f);
                            ObjectAnimator iconScaleY = ObjectAnimator.ofFloat(cartIcon, "scaleY", 1.0f, 1.1f, 1.0f);

                            ObjectAnimator textScaleX = ObjectAnimator.ofFloat(cartCountText, "scaleX", 1.0f, 1.1f, 1.0f);
                            ObjectAnimator textScaleY = ObjectAnimator.ofFloat(cartCountText, "scaleY", 1.0f, 1.1f, 1.0f);

                            AnimatorSet set = new AnimatorSet();
                            set.play(iconScaleX).with(iconScaleY)
                                    .with(textScaleX).with(textScaleY);
                            set.setDuration(300);
                            set.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    cartIcon.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Runs midway through the 300 ms pulse, so the new
                                            // count, icon and total appear while the icon is at
                                            // its largest.
                                            refreshCartView();
                                        }
                                    }, 150);
                                }
                            });
                            set.start();
                        }
                    }, delay);
                }
            });
        } catch (Exception e) {
            // Any exception during the animation is printed, and the cart views are then left
            // without the refresh.
            e.printStackTrace();
        }
    }

    public void collapseSheet() {
        if (sheetBehavior != null) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    private void initViews() {
        cartLayout = rootView.findViewById(R.id.reduce_cart);
        maskView = rootView.findViewById(R.id.mask_iv);
        eatTimeText = rootView.findViewById(R.id.goods_list_eatTime_tv);
        scrollView = rootView.findViewById(R.id.goods_list_nsv);
        cartIcon = rootView.findViewById(R.id.reduce_cart_icon_iv);
        totalPriceText = rootView.findViewById(R.id.reduce_cart_all_ka_tv);
        cartCountText = rootView.findViewById(R.id.reduce_cart_num_tv);
        checkoutText = rootView.findViewById(R.id.reduce_cart_ok_tv);
        goodsGrid = rootView.findViewById(R.id.goods_list_lg);

        adapter = new FoodGoodsAdapter(scrollView, goodsGrid, this);
        goodsGrid.setAdapter(adapter);
        // Unknown meal types fall back to the label used for 1.
        switch (mealType) {
            case 1:
                eatTimeText.setText(DynamicLangController.getString(R.string.calendar_FoodHomeBehaviorHelper_string_1));
                break;
            case 2:
                eatTimeText.setText(DynamicLangController.getString(R.string.calendar_FoodHomeBehaviorHelper_string_2));
                break;
            case 3:
                eatTimeText.setText(DynamicLangController.getString(R.string.calendar_FoodHomeBehaviorHelper_string_3));
                break;
            default:
                eatTimeText.setText(DynamicLangController.getString(R.string.calendar_FoodHomeBehaviorHelper_string_1));
                break;
        }
    }

    /**
     * Returns the live list, not a copy; changes made through it alter the cart without refreshing
     * any view.
     */
    public List<ReduceFoodDo> getFoods() {
        return foods;
    }

    public boolean isSheetExpanded() {
        return sheetBehavior != null && sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    private void updateCartState() {
        boolean hasGoods = foods.size() > 0 ? true : false;
        switch (mealType) {
            case 1:
                cartIcon.setImageResource(hasGoods ? R.drawable.picker_icon_zaocan : R.drawable.picker_icon_zaocan_gray);
                break;
            case 2:
                cartIcon.setImageResource(hasGoods ? R.drawable.picker_icon_wucan : R.drawable.picker_icon_wucan_gray);
                break;
            case 3:
                cartIcon.setImageResource(hasGoods ? R.drawable.picker_icon_wancan : R.drawable.picker_icon_wancan_gray);
                break;
            default:
                cartIcon.setImageResource(hasGoods ? R.drawable.picker_icon_zaocan : R.drawable.picker_icon_zaocan_gray);
                break;
        }
        // An empty cart disables checkout and collapses the sheet, so an emptied cart never stays
        // open.
        checkoutText.setEnabled(hasGoods);
        if (!hasGoods) {
            collapseSheet();
        }
    }

    public void saveFoodsToCache() {
        // An empty cart is stored as an empty string, the same value the clear and remove paths
        // write.
        String data = foods.isEmpty() ? "" : JSON.toJSONString(foods);
        ReducePreferences.getInstance().saveCartGoods(mealType, data);
    }
}
