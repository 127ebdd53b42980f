/*
 * Shows one week's list of baby change items in a RecyclerView. It fills the list first from a
 * local key-value cache and then from BabyWeekChangeManager. initView reads the arguments, builds
 * the adapter, a 48dp spacer header, the last-item bottom padding and a scroll listener, then
 * calls loadData(true). onAttach must run before initView, because the header check and the scroll
 * listener use the attached activity. Each successful load stamps every model with the week, saves
 * the list back to the cache and drives the LoadingView status, while onClose shrinks the spacer
 * to zero height.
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
import com.google.gson.Gson;
import com.quavolix.intl.IntlManager;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.yunyu.babyweek.dratevio.base.BaseBaby3DActivity;
import com.oblatia.yunyu.babyweek.dratevio.base.BaseHomeToolActivity;
import com.oblatia.yunyu.babyweek.dratevio.base.BaseMotherLazyFragment;
import com.oblatia.yunyu.controller.MultiBabyHomeController;
import com.oblatia.yunyu.weekchange.R;
import com.oblatia.yunyu.weekchange.adapter.BabyWeekChangeAdapter;
import com.oblatia.yunyu.weekchange.manager.BabyWeekChangeManager;
import com.oblatia.yunyu.weekchange.manager.MotherWeekChangeManager;
import com.oblatia.yunyu.weekchange.model.BabyWeekChangeBaseModel;

import java.util.ArrayList;
import java.util.List;

import app.AppContextHolder;
import callback.WeekChangeCallback;
import lazyload.DataLoadable;
import org.jetbrains.annotations.Nullable;
import recyclerview.RecyclerHost;
import recyclerview.RecyclerViewUtils;

public class BabyWeekChangeFragment extends BaseMotherLazyFragment implements DataLoadable, RecyclerHost, OnCloseListener {
    private View dingYueView;
    private BabyWeekChangeAdapter adapter;
    private RecyclerView recyclerView;
    private View divider;
    private LoadingView loadingView;

    /**
     * Read from the arguments in initView; it is part of the cache key and is copied into every
     * model by assignWeek.
     */
    private int week;
    /**
     * Set in onAttach by casting the host, so a host that is not a BaseBaby3DActivity throws
     * ClassCastException there.
     */
    private BaseBaby3DActivity activity;
    /**
     * Stays true when there are no arguments or when the key is absent, because of the default
     * passed to getBoolean.
     */
    private boolean isBabyBorn = true;//宝宝出生了吗？

    /**
     * Created in initView before loadData, which calls loadCache on it.
     */
    private LocalCache cache;

    /**
     * The values travel in the fragment arguments, which Android restores when it recreates the
     * fragment, and initView reads them back.
     */
    public static BabyWeekChangeFragment newInstance(int week, boolean isBabyBorn) {
        Bundle args = new Bundle();
        args.putInt("week", week);
        args.putBoolean("isBabyBorn", isBabyBorn);
        BabyWeekChangeFragment fragment = new BabyWeekChangeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void bindListeners() {
        // A tap on the loading view retries with loadCache false, so the request runs without
        // first showing the cached list.
        loadingView.setOnClickListener(v -> onRetryClick(v));
    }

    private void onRetryClick(View v) {
        loadData(false);
    }

    /**
     * Mutates the given list in place and returns that same list; entries that are not
     * BabyWeekChangeBaseModel are left unchanged.
     */
    private List<MultiItemEntity> assignWeek(List<MultiItemEntity> list) {
        for (MultiItemEntity entity : list) {
            if (entity instanceof BabyWeekChangeBaseModel) {
                ((BabyWeekChangeBaseModel) entity).week = week;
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
        return R.layout.fragment_baby_week_change;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        // Without arguments, week stays 0 and isBabyBorn keeps its field default.
        if (getArguments() != null) {
            week = getArguments().getInt("week");
            isBabyBorn = getArguments().getBoolean("isBabyBorn", true);
        }
        titleBarCommon.setVisibility(View.GONE);
        View rootView = getRootView();
        loadingView = rootView.findViewById(R.id.loading_view);
        divider = rootView.findViewById(R.id.divider);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        // The adapter starts empty and gets week and isBabyBorn here, so both must be read from
        // the arguments before this line.
        adapter = new BabyWeekChangeAdapter(new ArrayList(), week, isBabyBorn, recyclerView, this);

        LinearLayout.LayoutParams paramsDingYue = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The fixed 48dp height replaces WRAP_CONTENT, and onClose animates down from this same
        // value.
        paramsDingYue.height = DeviceUtils2.dpToPx(getContext(), 48.0F);
        dingYueView = new LinearLayout(activity);
        dingYueView.setLayoutParams(paramsDingYue);

        // The spacer is always built but becomes a header only when the activity asks for it;
        // onClose still animates it either way.
        if (activity != null && activity.isShowDingYueView()) {
            adapter.setHeaderView(dingYueView);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(AppContextHolder.getContext()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int adapterPosition = parent.getChildAdapterPosition(view);
                // Only the last adapter position gets 12dp of bottom space; for example, with 6
                // items, position 5 gets it.
                if (adapterPosition == adapter.getItemCount() - 1) {
                    outRect.bottom = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 12.0F);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (BabyWeekChangeFragment.this.recyclerView != null) {
                    int verticalScrollOffset = BabyWeekChangeFragment.this.recyclerView.computeVerticalScrollOffset();
                    // This runs on every scroll event while the offset stays past SCROLL_DISTANCE,
                    // not just the first time it crosses it.
                    if (verticalScrollOffset > BaseHomeToolActivity.SCROLL_DISTANCE) {
                        activity.showBottomView();
                    }
                    if (divider != null) {
                        // The divider shows once the list has scrolled 2 or more pixels and hides
                        // again at the top.
                        divider.setVisibility(verticalScrollOffset > 1 ? View.VISIBLE : View.GONE);
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        cache = new LocalCache();
        // Passing true lets any cached list show at once, before the network result arrives.
        loadData(true);
        bindListeners();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 缓存机制
    ///////////////////////////////////////////////////////////////////////////
    protected String cacheKey() {
        // The language and week are joined with no separator; for example, language "en" and week
        // 12 give "baby_week_en12".
        return "baby_week_" + IntlManager.Companion.getInstance().getCurrentLanguage() + week;
    }

    class LocalCache {
        private MmkvStore storage;

        public LocalCache() {
            // All instances share this store name; only cacheKey keeps their entries apart.
            this.storage = new MmkvStore(AppContextHolder.getContext(), "baby_week_fragment");
        }

        @Nullable
        public List<BabyWeekChangeBaseModel> loadCache() {
            // When nothing is stored, or parsing throws, the method returns the empty list created
            // below.
            String content = storage.getString(cacheKey(), null);
            List<BabyWeekChangeBaseModel> list = new ArrayList();
            if (content != null) {
                try {
                    // The parser receives the empty list and the stored JSON, and its result
                    // replaces the list.
                    list = BabyWeekChangeManager.getInstance().parseWeekChanges(list, content, null);
                } catch (Exception e) {
                }
            }
            return list;
        }

        /**
         * The whole list is written as Gson JSON under the current key. Exceptions are dropped, so
         * a caching failure never stops the list from showing.
         */
        public void saveCache(List<MultiItemEntity> list) {
            try {
                Gson gson = new Gson();
                String str = gson.toJson(list);
                storage.putString(cacheKey(), str);
            } catch (Exception e) {

            }

        }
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
            // Animates from 48dp down to 0 over 200 ms at a constant rate.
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
                    // Each frame writes the new height into the spacer's params and hands the
                    // spacer to setHeaderView again.
                    adapter.setHeaderView(dingYueView);
                }
            });
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(200);
            animator.start();
        }
    }

    public void loadData(boolean loadCache) {
        try {
            // The cache is read even on a retry; its contents matter to onFailed only when
            // loadCache is true.
            final List<MultiItemEntity> cached = (List) cache.loadCache();
            // The cached list is shown with status 0, and the code then still falls through to the
            // network request.
            if (loadCache && cached != null && cached instanceof List && cached.size() > 0) {
                loadingView.setStatus(0);
                adapter.setNewData(assignWeek(cached));
            } else {
                // With no usable cache, status 111101 is set first. If the network is unavailable,
                // status 30300001 replaces it and no request is made.
                loadingView.setStatus(111101);
                if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                    loadingView.setStatus(30300001);
                    return;
                }
            }
            BabyWeekChangeManager.getInstance().loadWeekChange(week, new WeekChangeCallback() {
                @Override
                public void onFailed(String message) {
                    // A failed request leaves the cached list and status 0 in place when the cache
                    // was shown; otherwise it sets 50500001.
                    if (loadCache && cached != null && cached.size() > 0) {
                        loadingView.setStatus(0);
                    } else {
                        loadingView.setStatus(50500001);
                    }
                }

                @Override
                public void onSuccess(Object entity) {
                    // The result is also handed to MotherWeekChangeManager under week + 42; for
                    // example, week 3 is stored under key 45.
                    MotherWeekChangeManager.getInstance().putItems(week + 42, (List) entity);
                    if (MultiBabyHomeController.getSelectedBabyModel() != null) {
                        try {
                            // The baby id is turned into a string and parsed back. A non-numeric
                            // id throws NumberFormatException, which is swallowed so the display
                            // goes on.
                            Integer bbId = Integer.valueOf(MultiBabyHomeController.getSelectedBabyModel().getBabyId() + "");
                            Logger2.i("weekchange M:>>>> MultiBabyHomeController ", "bbid=" + bbId);
                            MotherWeekChangeManager.getInstance().setBabyId(bbId);
                        } catch (Exception e) {
                        }
                    }

                    // A non-empty list replaces the adapter data and overwrites the cache. An
                    // empty list picks 30300001 or 50500001 from a fresh network check.
                    if (entity != null && entity instanceof List) {
                        List list = (List) entity;
                        if (list.size() > 0) {
                            loadingView.setStatus(0);
                            adapter.setNewData(assignWeek(list));
                            cache.saveCache(list);
                        } else {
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
            // Any exception thrown while starting the load is only printed, so the loading view
            // keeps whatever status it last had.
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

}
