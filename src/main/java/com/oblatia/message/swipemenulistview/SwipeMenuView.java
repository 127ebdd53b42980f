/*
 * Builds the swipe menu as a horizontal row of clickable cells, one per SwipeMenuItem, and reports
 * cell clicks to an OnSwipeItemClickListener. Each click is packed with its AspectJ join point
 * into a SwipeItemClickWork closure and handed to AspectJFix's around handler. When that closure
 * runs, it calls performItemClick. The click reaches the listener only if one is set and the
 * SwipeMenuLayout2 linked through setLayout reports its menu open.
 */
package com.oblatia.message.swipemenulistview;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SwipeMenuView extends LinearLayout implements View.OnClickListener {
    // AspectJ join point describing the execution of onClick
    private static JoinPoint.StaticPart onClickStaticPart;
    private SwipeMenuListView listView;
    private SwipeMenu swipeMenu;
    private OnSwipeItemClickListener itemClickListener;
    private int position;
    private SwipeMenuLayout2 parentLayout;

    static {
        // Runs once when the class loads, so onClickStaticPart exists before any click builds a
        // join point.
        initStaticParts();
    }

    public SwipeMenuView(SwipeMenu menu, SwipeMenuListView listView) {
        super(menu.getContext());
        this.listView = listView;
        this.swipeMenu = menu;
        int i = 0;
        // Cells are numbered from 0 in menu order, and that number becomes the cell's id.
        for (SwipeMenuItem item : menu.getMenuItems()) {
            addMenuItem(item, i++);
        }
    }

    //添加菜单项
    private void addMenuItem(SwipeMenuItem item, int id) {
        LayoutParams params = new LayoutParams(item.getHeight(),
                LayoutParams.MATCH_PARENT);
        LinearLayout parent = new LinearLayout(getContext());
        // This id is the index that performItemClick later passes to onSwipeItemClick.
        parent.setId(id);
        parent.setGravity(Gravity.CENTER);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setLayoutParams(params);
        parent.setBackgroundDrawable(item.getIcon());
        // Every cell shares this view as its click listener.
        parent.setOnClickListener(this);
        parent.setAlpha(item.getTitleSize());
        addView(parent);

        // The icon and the title are each optional; a cell with neither stays empty.
        if (item.getBackground()!= null) {
            parent.addView(createIconView(item));
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            parent.addView(createTitle(item));
        }
    }

    private static void initStaticParts() {
        Factory factory = new Factory("SwipeMenuView.java", SwipeMenuView.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.message.swipemenulistview.SwipeMenuView",
                        "android.view.View", "v", "", "void"), 84);
    }

    //把图标存入view
    private ImageView createIconView(SwipeMenuItem item) {
        ImageView iv = new ImageView(getContext());
        iv.setImageDrawable(item.getBackground());

        return iv;
    }

    //创建标题
    private TextView createTitle(SwipeMenuItem item) {
        TextView tv = new TextView(getContext());
        tv.setText(item.getTitle());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(item.getWidth());
        tv.setTextColor(item.getTitleColor());
        return tv;
    }

    public OnSwipeItemClickListener getOnSwipeItemClickListener() {
        return itemClickListener;
    }

    public void setOnSwipeItemClickListener(
            OnSwipeItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            // Packs this view, the clicked cell and a fresh join point in the order
            // SwipeItemClickWork.run unpacks them.
            AspectJFix.getInstance().aroundOnClick(new SwipeItemClickWork(new Object[]{this, v, Factory.makeJP(onClickStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void performItemClick(SwipeMenuView swipeMenuView, View v, JoinPoint jp) {
        // A click is dropped when no listener is set or the parent layout's state is closed.
        if (swipeMenuView.itemClickListener != null && swipeMenuView.parentLayout.isMenuOpen()) {
            swipeMenuView.itemClickListener.onSwipeItemClick(swipeMenuView, swipeMenuView.swipeMenu, v.getId());
        }
    }

    public SwipeMenuLayout2 getLayout() {
        return parentLayout;
    }

    public void setLayout(SwipeMenuLayout2 parentLayout) {
        this.parentLayout = parentLayout;
    }

    // rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged; the return type
        // lets callers write throw.
        throw (T) thrown;
    }

    public interface OnSwipeItemClickListener {
        void onSwipeItemClick(SwipeMenuView view, SwipeMenu menu, int index);
    }

}
