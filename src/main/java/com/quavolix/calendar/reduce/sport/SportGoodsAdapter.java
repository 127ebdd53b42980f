/*
 * Feeds a LinearGrid with sport items, inflating one cell per item that shows its name, quantity
 * with unit, an asynchronously loaded rounded image and a delete button. Item clicks and deletions
 * reach the caller through SportGoodsListener. The adapter keeps its own copy of the list, which
 * setItems replaces and deletes shrink. A delete click is routed through AspectJFix's around
 * advice with a join point and DeleteClickClosure, which calls back into deleteItem. getCount also
 * resizes the enclosing scroll view once five or more items are shown.
 */
package com.quavolix.calendar.reduce.sport;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.AppContextHolder;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.reduce.model.ReduceSportDo;
import com.quavolix.calendar.reduce.util.DoubleUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.LinearGrid;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter showing the selected sport items.
 */
public class SportGoodsAdapter implements LinearGrid.GridAdapter {

    LinearGrid gridView;
    SportGoodsListener listener;
    /**
     * Own copy: setItems refills it, and deleteItem removes entries by the position a cell
     * captured when it was built.
     */
    List<ReduceSportDo> items = new ArrayList<>();
    //图片options
    private ImageOptions imageOptions;
    private NestedScrollView scrollView;

    public SportGoodsAdapter(NestedScrollView scrollView, LinearGrid gridView, SportGoodsListener listener) {
        this.scrollView = scrollView;
        this.gridView = gridView;
        this.listener = listener;
        imageOptions = new ImageOptions();
        imageOptions.width = 0;
        imageOptions.height = 0;
        // Corner radius is 36 dp in pixels for the current display, and radius mirrors it.
        imageOptions.cornerRadius = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 36);
        imageOptions.radius = imageOptions.cornerRadius;
        bindClickListener();
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListener() {
        gridView.setOnLinearGridItemClickListener(new LinearGrid.OnLinearGridItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes the current items at click time; with a null listener, clicks
                // do nothing.
                if (listener != null) {
                    listener.onItemClick(items.get(position));
                }
            }
        });

    }


    public void setItems(List<ReduceSportDo> list) {
        // A null list is ignored and keeps the shown items, while an empty list clears them.
        if (list != null) {
            items.clear();
            items.addAll(list);
            gridView.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        int count = items.size();
        // The scroll view must sit in a LinearLayout, or this cast fails.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
        if (count >= 5) {
            // Five or more items fix the height at 132*2+62.25 = 326.25 dp in pixels, so the rest
            // scrolls; fewer items wrap their content.
            layoutParams.height = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 132 * 2 + 62.25f);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        scrollView.setLayoutParams(layoutParams);
        return count;
    }

    @Override
    public View getView(int position, View convertView) {
        // convertView is never reused, so every call inflates a fresh cell.
        View view = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.layout_goods_list_item, null);
        final RoundedImageView picView = view.findViewById(R.id.goods_list_item_pic_iv);
        TextView nameView = view.findViewById(R.id.goods_list_item_name_tv);
        TextView numView = view.findViewById(R.id.goods_list_item_num_tv);
        ImageView deleteView = view.findViewById(R.id.goods_list_item_del_iv);
        // Placeholder shown until the load callback supplies a bitmap.
        picView.setImageResource(R.color.black_f);
        final ReduceSportDo rfd = items.get(position);
        nameView.setText(rfd.getItem_name());
        numView.setText(DoubleUtil.formatHalfUp(rfd.getQuantity(), DoubleUtil.oneDecimalOptFormat) + rfd.getItem_unit_name());
        ImageLoader.getInstance().loadImageFile(AppContextHolder.getContext(), rfd.getItem_img(), imageOptions, new AbstractImageLoader.LoadCallback() {
            @Override
            public void onProgress(int curr, int total) {

            }

            @Override
            public void onSuccess(ImageView iv, Bitmap bitmap, String url, Object... args) {
                // A recycled bitmap cannot be drawn, so the placeholder stays instead.
                if (bitmap != null && !bitmap.isRecycled()) {
                    picView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFail(String url, Object... args) {

            }

            @Override
            public void onExtend(Object... args) {

            }
        });
        // The listener captures this cell's position at bind time.
        deleteView.setOnClickListener(new ItemDeleteListener(this, position));
        return view;
    }

    public interface SportGoodsListener {

        public void onItemClick(ReduceSportDo rsd);

        public void onItemDelete(ReduceSportDo rsd);
    }

    static class ItemDeleteListener implements View.OnClickListener {

        final SportGoodsAdapter adapter;
        final int position;

        ItemDeleteListener(SportGoodsAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            try {
                // Join point for this click, with the listener as both this and target and the
                // view as argument.
                JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
                // The advice decides whether to proceed; if it does, the closure calls deleteItem
                // with the same listener, view and join point.
                AspectJFix.getInstance().aroundOnClick(new DeleteClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        /**
         * Rethrows any throwable without declaring it.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // T is erased, so the original throwable escapes unwrapped; the return type only lets
            // callers write throw.
            throw (T) thrown;
        }

        /**
         * Lookup and removal use the same captured position, and any exception, such as an
         * out-of-range index, is printed and swallowed.
         */
        static final void deleteItem(ItemDeleteListener listener, View v, JoinPoint jp) {
            try {
                final ReduceSportDo rsd = listener.adapter.items.get(listener.position);
                listener.adapter.items.remove(listener.position);
                listener.adapter.gridView.notifyDataSetChanged();
                if (listener.adapter.listener != null) {
                    // Removing the last item delays the callback by 50 ms on the grid; otherwise
                    // it runs at once.
                    if (listener.adapter.items.size() == 0) {
                        listener.adapter.gridView.postDelayed(new DeleteNotifyRunnable(listener, rsd), 50);
                    } else {
                        listener.adapter.listener.onItemDelete(rsd);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Reads the adapter's listener again when it runs, after the delay.
         */
        static class DeleteNotifyRunnable implements Runnable {

            final ItemDeleteListener listener;
            final ReduceSportDo item;

            DeleteNotifyRunnable(ItemDeleteListener listener, ReduceSportDo item) {
                this.listener = listener;
                this.item = item;
            }

            @Override
            public void run() {
                listener.adapter.listener.onItemDelete(item);
            }
        }

        private static JoinPoint.StaticPart onClickJoinPoint;

        private static void initJoinPoints() {
            Factory joinPointFactory = new Factory("SportGoodsAdapter.java", ItemDeleteListener.class);
            onClickJoinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.quavolix.calendar.reduce.sport.SportGoodsAdapter$3", "android.view.View", "v", "", "void"), 127);
        }

        static {
            // Runs at class load, so the static part exists before the first onClick.
            initJoinPoints();
        }
    }
}
