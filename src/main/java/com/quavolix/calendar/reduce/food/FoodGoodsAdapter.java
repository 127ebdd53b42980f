/*
 * Shows the chosen foods in a LinearGrid inside a NestedScrollView, one row each with picture,
 * name, quantity and a delete icon. setFoods copies a list into the adapter's own foods list and
 * refreshes the grid. getCount returns its size and also resizes the scroll view. getView inflates
 * a new row for each position and attaches a RemoveClickListener that edits the same list through
 * the package-private foods, gridView and listener fields. FoodActionListener receives both row
 * taps and removals.
 */
package com.quavolix.calendar.reduce.food;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.AppContextHolder;

import com.quavolix.calendar.R;
import com.quavolix.calendar.reduce.model.ReduceFoodDo;
import com.quavolix.calendar.reduce.util.DoubleUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.LinearGrid;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表适配器
 */
public class FoodGoodsAdapter implements LinearGrid.GridAdapter {
    /**
     * Assigned only here; setFoods clears and refills it and the remove listener removes from it,
     * so every holder sees the same list.
     */
    List<ReduceFoodDo> foods = new ArrayList<>();
    LinearGrid gridView;
    private NestedScrollView scrollView;
    /**
     * May be null; both the item-click and the removal paths check it before calling.
     */
    FoodActionListener listener;
    private ImageOptions imageOptions;

    public FoodGoodsAdapter (NestedScrollView scrollView, LinearGrid grid, FoodActionListener listener) {
        this.scrollView = scrollView;
        this.gridView = grid;
        this.listener = listener;
        imageOptions=new ImageOptions();
        imageOptions.defaultHolder= 0;
        imageOptions.failHolder= 0;
        // A 36 dp size is converted to pixels, and the width is set equal to it, so images are
        // requested square.
        imageOptions.height= DeviceUtils2.dpToPx(AppContextHolder.getContext(), 36.0F);
        imageOptions.width=imageOptions.height;
        // Registering in the constructor requires the grid passed in to be non-null.
        setItemClickListener();
    }

    /**
     * grid点击事件
     */
    private void setItemClickListener() {
        gridView.setOnLinearGridItemClickListener(new LinearGrid.OnLinearGridItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                if (listener != null) {
                    // The position from the grid indexes foods directly.
                    listener.onItemClick4(foods.get(position));
                }
            }
        });
    }

    public void setFoods(List<ReduceFoodDo> foods) {
        // A null list is ignored and keeps the current rows; an empty list clears them. Entries
        // are copied into the own list, so the caller's later adds or removes don't affect the
        // grid.
        if (foods != null) {
            this.foods.clear();
            this.foods.addAll(foods);
            gridView.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        int count = foods.size();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
        // Side effect on every count: with 5 or more foods the scroll view is fixed at 326.25 dp
        // in pixels; with 4 or fewer it wraps its content. The cast requires the scroll view's
        // parent to be a LinearLayout.
        if (count >= 5) {
            params.height = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 326.25f);
        } else {
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        scrollView.setLayoutParams(params);
        return count;
    }

    @Override
    public View getView(int position, View convertView) {
        // convertView is ignored; each call inflates a new row.
        View v = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.layout_goods_list_item, null);
        final RoundedImageView imageView = (RoundedImageView) v.findViewById(R.id.goods_list_item_pic_iv);
        TextView nameView = (TextView) v.findViewById(R.id.goods_list_item_name_tv);
        TextView numView = (TextView) v.findViewById(R.id.goods_list_item_num_tv);
        ImageView remove = (ImageView) v.findViewById(R.id.goods_list_item_del_iv);
        // This colour shows until the bitmap arrives, and stays if loading fails, since onFail
        // does nothing.
        imageView.setImageResource(R.color.black_f);
        ReduceFoodDo foodDo = foods.get(position);
        nameView.setText(foodDo.getItem_name());
        // The quantity is rounded half-up with oneDecimalOptFormat, and the unit name is appended
        // directly with no space.
        numView.setText(DoubleUtil.formatHalfUp(foodDo.getQuantity(), DoubleUtil.oneDecimalOptFormat) + foodDo.getItem_unit_name());
        ImageLoader.getInstance().loadImageFile(AppContextHolder.getContext(), foodDo.getItem_img(), imageOptions, new AbstractImageLoader.LoadCallback() {
            @Override
            public void onFail(String s, Object... objects) {
            }

            @Override
            public void onSuccess(ImageView imageView1, Bitmap bitmap, String s, Object... objects) {
        	// The bitmap goes to the row's captured imageView, not to the callback's imageView1
        	// argument; null or recycled bitmaps are skipped.
        	if(bitmap!=null&&!bitmap.isRecycled()){
        	    imageView.setImageBitmap(bitmap);
        	}
            }

            @Override
            public void onProgress(int i, int i1) {
            }

            @Override
            public void onExtend(Object... objects) {
            }
        });
        // Each row's listener carries its own position so the delete icon removes that entry.
        remove.setOnClickListener(new FoodGoodsAdapter$RemoveClickListener(this, position));
        return v;
    }

    public interface FoodActionListener {
        void onFoodRemoved(ReduceFoodDo food);
        void onItemClick4(ReduceFoodDo food);
    }
}
