/*
 * Shows one week's mother change items in a RecyclerView, with the same spacer header, padding,
 * divider and scroll-to-bottom-view behaviour as the baby list. The data comes from
 * MotherWeekChangeManager's per-week cache and from fetchWeekChange, and every item is stamped
 * with both week and day. When the arguments carry a day of 0 or more and isMotherChange is set, a
 * successful load scrolls once so that the first item of type 2 reaches the top. onDestroy resets
 * the manager's shown flags and busy state.
 */
package com.oblatia.yunyu.weekchange.fragment;

import callback.OnCloseListener;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.yunyu.babyweek.dratevio.base.BaseBaby3DActivity;
import com.oblatia.yunyu.babyweek.dratevio.base.BaseHomeToolActivity;
import com.oblatia.yunyu.babyweek.dratevio.base.BaseMotherLazyFragment;
import com.oblatia.yunyu.weekchange.R;
import com.oblatia.yunyu.weekchange.adapter.MotherWeekChangeAdapter;
import com.oblatia.yunyu.weekchange.manager.MotherWeekChangeManager;
import com.oblatia.yunyu.weekchange.model.WeekChangeBaseModel;

import java.util.ArrayList;
import java.util.List;

import app.AppContextHolder;
import lazyload.DataLoadable;
import recyclerview.LoadCallback;
import recyclerview.RecyclerHost;
import recyclerview.RecyclerViewUtils;

public class MotherWeekChangeFragment extends BaseMotherLazyFragment implements DataLoadable, RecyclerHost, OnCloseListener {
    private View dingYueView;
    private MotherWeekChangeAdapter adapter;
    private RecyclerView recyclerView;
    private View divider;

    private LoadingView loadingView;
    private int week;
    /**
     * The value -1 means no day was chosen; initView derives hasDay from it.
     */
    private int day = -1;
    private boolean isBabyBornFlag = false;
    private boolean isMotherChangeFlag = false;
    private boolean hasDay;
    private BaseBaby3DActivity activity;
    /**
     * Set by scrollToFirstItem so that the automatic scroll happens at most once per fragment.
     */
    private boolean scrolled;


    public static MotherWeekChangeFragment newInstance(int week, int day, boolean isBabyBorn, boolean isMotherChange) {
        Bundle args = new Bundle();
        args.putInt("week", week);
        args.putInt("day", day);
        args.putBoolean("isBabyBorn", isBabyBorn);
        args.putBoolean("isMotherChange", isMotherChange);
        MotherWeekChangeFragment fragment = new MotherWeekChangeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // 计算第一个 itemType 为 2 的条目之前各条目的底部位置，没有则返回 0
    private float computeItemsHeight(List<MultiItemEntity> items) {
        float y = 0;
        for (int i = 0; i < items.size(); i++) {
            MultiItemEntity multiItemEntity = items.get(i);
            if (multiItemEntity.getItemType() == 2) {
                return y;
            }
            View view = recyclerView.getLayoutManager().getChildAt(i);
            float height = view.getHeight();
            y = view.getY() + height;
        }
        return 0;
    }


    private void bindListeners() {
        loadingView.setOnClickListener(v -> onRetryClick(v));
    }

    private void onRetryClick(View v) {
        loadData(false);
    }

    // 滚动到第一个 itemType 为 2 的条目
    private void scrollToFirstItem() {
        // A result of 0 does not scroll, yet scrolled is still set, so no second attempt is made.
        int distance = (int) computeItemsHeight(adapter.getData());
        recyclerView.scrollBy(0, distance);
        scrolled = true;
    }

    private void scrollIfNeeded() {
        if (recyclerView == null) return;
        if (hasDay == false) return;
        if (scrolled) return;
        // post runs the scroll on a later main-thread pass, giving the new adapter data a chance
        // to lay out before child positions are read.
        recyclerView.post(() -> scrollToFirstItem());
    }


    /**
     * Mutates in place, setting both week and day on each WeekChangeBaseModel and leaving other
     * entries as they are.
     */
    private List<MultiItemEntity> assignWeek(List<MultiItemEntity> list) {
        for (MultiItemEntity entity : list) {
            if (entity instanceof WeekChangeBaseModel) {
                ((WeekChangeBaseModel) entity).setWeek(week);
                ((WeekChangeBaseModel) entity).setDay(day);
            }
        }
        return list;
    }

    @Override
    public boolean isDataLoaded() {
        return visibleToUser;
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public int getDataCount() {
        return RecyclerViewUtils.getHeaderCount(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_mother_week_change;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        Bundle bundle = getArguments();
        if (bundle != null) {
            week = getArguments().getInt("week");
            day = getArguments().getInt("day");
            // Day 0 counts as a chosen day; only negative values clear hasDay.
            hasDay = day >= 0;
            // Without these keys, both flags keep their false field defaults.
            if (bundle.containsKey("isBabyBorn")) {
                isBabyBornFlag = bundle.getBoolean("isBabyBorn", false);
            }
            if (bundle.containsKey("isMotherChange")) {
                isMotherChangeFlag = bundle.getBoolean("isMotherChange", false);
            }
        }


        titleBarCommon.setVisibility(View.GONE);
        View rootView = getRootView();
        loadingView = rootView.findViewById(R.id.loading_view);
        divider = rootView.findViewById(R.id.divider);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        // Unlike the baby list, the adapter gets isBabyBornFlag, which defaults to false.
        adapter = new MotherWeekChangeAdapter(new ArrayList(), week, isBabyBornFlag, recyclerView, this);
        LinearLayout.LayoutParams paramsDingYue = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsDingYue.height = DeviceUtils2.dpToPx(getContext(), 48.0F);
        dingYueView = new LinearLayout(activity);
        dingYueView.setLayoutParams(paramsDingYue);

        if (activity != null && activity.isShowDingYueView()) {
            adapter.setHeaderView(dingYueView);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(AppContextHolder.getContext()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int adapterPosition = parent.getChildAdapterPosition(view);
                if (adapterPosition == adapter.getItemCount() - 1) {
                    outRect.bottom = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 12.0F);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (MotherWeekChangeFragment.this.recyclerView != null) {
                    int verticalScrollOffset = MotherWeekChangeFragment.this.recyclerView.computeVerticalScrollOffset();
                    if (verticalScrollOffset > BaseHomeToolActivity.SCROLL_DISTANCE) {
                        activity.showBottomView();
                    }
                    if (divider != null) {
                        divider.setVisibility(verticalScrollOffset > 1 ? View.VISIBLE : View.GONE);
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        loadData(true);
        bindListeners();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        disableAndroid15EdgeToEdge = true;
        this.activity = (BaseBaby3DActivity) activity;
    }

    //收起动画
    @Override
    public void onClose() {
// .修改偏移量
        if (recyclerView != null && dingYueView != null) {
            // Animates the spacer from 48dp to 0 over 200 ms at a constant rate, re-setting the
            // header each frame.
            ValueAnimator animator = ValueAnimator.ofInt(DeviceUtils2.dpToPx(getContext(), 48.0F), 0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    //get the updated animated value
                    int animatedValue = (int) valueAnimator.getAnimatedValue();
                    //layout parameter object
                    ViewGroup.LayoutParams layoutParams = dingYueView.getLayoutParams();
                    //set the height from the current animated value
                    layoutParams.height = animatedValue;
                    adapter.setHeaderView(dingYueView);
                }
            });
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(200);
            animator.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is reached through getInstance and its state is not tied to this fragment,
        // so it is reset here when the fragment goes away.
        MotherWeekChangeManager.getInstance().clearShownFlags();
        MotherWeekChangeManager.getInstance().resetBusy();
    }

    /**
     * Returns 3 when both type 1 and type 2 items are present, 2 for type 2 only, 1 for type 1
     * only, and 0 for none, an empty list or null. For example, types [0, 2, 1] give 3.
     */
    public int resolveLayoutType(List<MultiItemEntity> items) {
        boolean hasSpan = false;
        boolean hasAd = false;
        if (items != null && items.size() > 0) {
            for (MultiItemEntity multiItemEntity : items) {
                if (multiItemEntity.getItemType() == 1) {
                    hasSpan = true;
                }
                if (multiItemEntity.getItemType() == 2) {
                    hasAd = true;
                }
            }
        }

        if (hasSpan && hasAd) {
            return 3;
        } else if (hasAd) {
            return 2;
        } else {
            return hasSpan ? 1 : 0;
        }

    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void loadData(boolean loadCache) {
        try {
            // Reads the manager's cached list for this week; the cast through raw List lets it be
            // used as MultiItemEntity items.
            final List<MultiItemEntity> cached = (List<MultiItemEntity>) (List) MotherWeekChangeManager.getInstance().getCachedWeekChanges(week);
            if (loadCache && cached != null && cached instanceof List && cached.size() > 0) {
                loadingView.setStatus(0);
                adapter.setNewData(this.assignWeek(cached));
            } else {
                loadingView.setStatus(111101);
                // With no cache, the adapter is emptied so items from an earlier load do not stay
                // on screen during the request.
                adapter.setNewData(new ArrayList<>());
                if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                    loadingView.setStatus(30300001);
                    return;
                }
            }
            MotherWeekChangeManager.getInstance().fetchWeekChange(isBabyBornFlag, week, new LoadCallback() {
                @Override
                public void onFailed(String msg) {
                    // On failure, null is stored for this week in the manager.
                    MotherWeekChangeManager.getInstance().putItems(week, null);
                    if (loadCache && cached != null && cached.size() > 0) {
                        loadingView.setStatus(0);
                    } else {
                        loadingView.setStatus(50500001);
                    }
                }

                @Override
                public void onSuccess(Object entity) {
                    // The result is stored under the plain week before any checks, so empty or
                    // non-list results are stored as well.
                    MotherWeekChangeManager.getInstance().putItems(week, (List) entity);
                    if (entity != null && entity instanceof List) {
                        List list = (List) entity;
                        if (list.size() > 0) {
                            loadingView.setStatus(0);
                            adapter.setNewData(assignWeek(list));
                            // The one-time scroll needs the isMotherChange flag here, and
                            // scrollIfNeeded further requires hasDay and that no scroll has
                            // happened yet.
                            if (isMotherChangeFlag) {
                                scrollIfNeeded();
                            }
                        } else {
                            // An empty list picks 30300001 or 50500001 from a fresh network check,
                            // as in the first request path.
                            if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                                loadingView.setStatus(30300001);
                            } else {
                                loadingView.setStatus(50500001);
                            }
                        }
                    } else {
                        loadingView.setStatus(50500001);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
