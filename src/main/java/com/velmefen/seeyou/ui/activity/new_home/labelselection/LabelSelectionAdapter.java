/*
 * Drives a label grid kept in one list. Each item's type picks its row: 3 is the header with the
 * edit toggle, 2 a selected label, 5 a fixed label without a remove icon, 4 a plain title and 1 an
 * addable label. The click listener classes call back into addToSelected, removeFromSelected,
 * dispatchItemClick and setEditMode. Those methods move items, change their type in place and then
 * notify RecyclerView. The RecyclerView and the header holder are captured in onCreateViewHolder
 * and must exist before any of those calls. dispatchDataChange reports the label groups to the
 * data listener.
 */
package com.velmefen.seeyou.ui.activity.new_home.labelselection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmefen.seeyou.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签选择页适配器（拖拽排序 + 点击切换）
 */

class LabelSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final long ANIMATION_DURATION_MS = 400L;
    /**
     * How long a finger must stay down in edit mode before a move starts a drag in the touch
     * listener set by bindSelectedItem.
     */
    private static final long DRAG_DELAY_MS = 100L;

    public static final int VIEW_TYPE_UNSELECTED = 1;
    /**
     * These are looked up once at class load and kept as fixed strings, while the action texts are
     * fetched on each use.
     */
    public static final String TEXT_EDIT = DynamicLangController.getPluginString(R.string.app_LabelSelectionAdapter_string_1);
    public static final String TEXT_DONE = DynamicLangController.getPluginString(R.string.app_LabelSelectionAdapter_string_2);
    public static final String TEXT_HINT = DynamicLangController.getPluginString(R.string.app_LabelSelectionAdapter_string_3);
    /**
     * This list is shared with the caller, since the constructor and setItems keep the given list
     * itself. Moves and type changes edit it in place.
     */
    private List<LabelSelectionItem> items;
    /**
     * The bind methods and click listeners read this flag. Change it through setEditMode so the
     * header texts and remove icons follow.
     */
    boolean editMode;
    /**
     * Every call in this class sets it to true, and clearing it is left to callers of setDragging.
     */
    protected boolean dragging;
    OnLabelSelectionListener listener;
    private OnItemDragListener dragListener;
    private OnDataChangedListener dataChangedListener;
    Context context;
    private LayoutInflater inflater;
    /**
     * Captured from the parent in the first onCreateViewHolder. addToSelected, removeFromSelected,
     * animateFlyTo and setEditMode dereference it, so at least one holder must have been created
     * before they run.
     */
    private RecyclerView recyclerView;
    /**
     * Replaced each time a type-3 holder is created. setEditMode and the long-click handlers
     * update the toggle texts through it.
     */
    TitleViewHolder headerHolder;
    /**
     * The highlighted label, counted from adapter position 1. The bind methods color the row at
     * selectPos + 1 red, so for example selectPos 0 highlights position 1.
     */
    int selectPos = 0;

    /**
     * Holds the time of the last ACTION_DOWN on a selected label in edit mode, and is reset to
     * zero on UP or CANCEL.
     */
    private long touchDownTime;

    interface OnLabelSelectionListener {
        void onItemClick(View view, int position, LabelSelectionItem item);

        void onEditModeChanged(boolean editMode);
    }

    /**
     * A null list becomes a new empty list, so getItemCount never sees null. A non-null list is
     * kept by reference.
     */
    public LabelSelectionAdapter(List<LabelSelectionItem> items, int selectPos) {
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
        this.selectPos = selectPos;
    }

    public List<LabelSelectionItem> getItems() {
        return this.items;
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setItems(List<LabelSelectionItem> items) {
        // Unlike the constructor, this stores the reference without a null check and redraws every
        // row.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setDragListener(OnItemDragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setDataChangedListener(OnDataChangedListener dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
    }

    public void setListener(OnLabelSelectionListener listener) {
        this.listener = listener;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type code picks the holder kind. Changing an item's type and then
        // notifying its row is therefore what moves it between groups.
        return items.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (recyclerView == null) {
            // The parent passed here is the RecyclerView itself. It is kept for position lookups
            // and for the fly animation.
            recyclerView = (RecyclerView) parent;
        }

        RecyclerView.ViewHolder holder = null;
        context = parent.getContext();

        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }

        // Types 2 and 5 share the selected layout, and types 3 and 4 share the title layout. Type
        // 3 gets the edit toggle, while type 4 hides its action text.
        switch (viewType) {
            case 2:
                holder = new SelectedViewHolder(inflater.inflate(R.layout.item_label_selected, parent, false));
                break;
            case 3:
                headerHolder = new TitleViewHolder(inflater.inflate(R.layout.item_label_title, parent, false));
                headerHolder.actionText.setOnClickListener(new EditToggleListener(this));
                // 编辑按钮点击事件
                holder = headerHolder;
                break;
            case 4:
                TitleViewHolder titleViewHolder = new TitleViewHolder(inflater.inflate(R.layout.item_label_title, parent, false));
                titleViewHolder.actionText.setVisibility(View.GONE);
                holder = titleViewHolder;
                break;
            case VIEW_TYPE_UNSELECTED:
                holder = new UnselectedViewHolder(inflater.inflate(R.layout.item_label_unselected, parent, false));
                break;
            case 5:
                SelectedViewHolder viewHolder = new SelectedViewHolder(inflater.inflate(R.layout.item_label_selected, parent, false));
                holder = viewHolder;
                // Detaching the remove icon means findViewById(R.id.iv_remove) finds nothing in
                // these rows, so setEditMode never shows a remove icon on them.
                ViewGroup parentView = (ViewGroup) viewHolder.removeIcon.getParent();
                if (parentView != null) {
                    parentView.removeView(viewHolder.removeIcon);
                }
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LabelSelectionItem item = items.get(position);
        // The holder's type selects the bind path. It comes from getItemViewType, as the item's
        // type does, so the two agree for a freshly bound row.
        switch (holder.getItemViewType()) {
            case 2:
                bindSelectedItem((SelectedViewHolder) holder, item, position);
                break;
            case 3:
                // 区域标题
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                titleViewHolder.titleText.setText(item.getTitle());
                titleViewHolder.typeTitleText.setText(DynamicLangController.getPluginString(R.string.app_LabelSelectionAdapter_string_6));
                SkinManager2.getInstance().setTextColor(titleViewHolder.titleText, R.color.black_c);
                SkinManager2.getInstance().setTextColor(titleViewHolder.typeTitleText, R.color.black_a);
                SkinManager2.getInstance().setTextColor(titleViewHolder.actionText, R.color.red_bt);
                break;
            case VIEW_TYPE_UNSELECTED:
                // 可添加标签
                bindUnselectedItem((UnselectedViewHolder) holder, item, position);
                break;
            case 5:
                // 已添加标签
                bindExtraItem((SelectedViewHolder) holder, item, position);
                break;
            case 4:
                TitleViewHolder titleViewHolder1 = (TitleViewHolder) holder;
                titleViewHolder1.titleText.setText(item.getTitle());
                titleViewHolder1.typeTitleText.setText(DynamicLangController.getPluginString(R.string.app_LabelSelectionAdapter_string_7));
                SkinManager2.getInstance().setTextColor(titleViewHolder1.titleText, R.color.black_c);
                SkinManager2.getInstance().setTextColor(titleViewHolder1.typeTitleText, R.color.black_a);
                break;
        }
    }

    private void bindExtraItem(SelectedViewHolder holder, LabelSelectionItem item, int position) {
        // Adapter position minus one is compared with selectPos, the same offset bindSelectedItem
        // uses. Type-5 rows use black_c instead of black_a when not highlighted.
        int clickPos = position - 1;
        if (clickPos == selectPos) {
            SkinManager2.getInstance().setTextColor(holder.nameText, R.color.red_bt);
        } else {
            SkinManager2.getInstance().setTextColor(holder.nameText, R.color.black_c);
        }
        SkinManager2.getInstance().setBackground(holder.nameText, R.drawable.bg_label_normal);
        setLabelText(holder.nameText, item.getLabel().getName());
        // A long press here only enters edit mode, and type-5 rows never start a drag. Returning
        // true keeps a click from following the long press.
        holder.nameText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!editMode) {
                    setEditMode(true);
                    headerHolder.titleText.setText(TEXT_DONE);
                    headerHolder.actionText.setText(DynamicLangController.getPluginString(R.string.app_LabelSelectionAdapter_string_5));
                }
                return true;
            }
        });

        // A new listener is made on every bind, so it holds this row's current item and holder.
        holder.nameText.setOnClickListener(new ItemClickListener(this, holder, item));
    }

    /**
     * 绑定已选标签（普通状态）
     */
    private void bindSelectedItem(SelectedViewHolder holder, LabelSelectionItem item, int position) {
        setLabelText(holder.nameText, item.getLabel().getName());
        int clickPos = position - 1;
        if (clickPos == selectPos) {
            SkinManager2.getInstance().setTextColor(holder.nameText, R.color.red_bt);
        } else {
            SkinManager2.getInstance().setTextColor(holder.nameText, R.color.black_a);
        }
        SkinManager2.getInstance().setBackground(holder.nameText, R.drawable.bg_label_normal);
        SkinManager2.getInstance().setImageDrawable(holder.removeIcon, R.drawable.quavolix_btn_pop_del);
        // Visibility is set on every bind because a recycled holder keeps the state of the label
        // it showed before.
        if (editMode) {
            // 编辑模式：显示删除图标
            holder.removeIcon.setVisibility(View.VISIBLE);
        } else {
            holder.removeIcon.setVisibility(View.GONE);
        }

        // One listener serves both the icon and the name, so in edit mode tapping the name removes
        // the label just as the icon does.
        SelectedItemClickListener selectedItemClickListener = new SelectedItemClickListener(this, item, holder);
        holder.removeIcon.setOnClickListener(selectedItemClickListener);
        holder.nameText.setOnClickListener(selectedItemClickListener);
        // Outside edit mode the event is ignored. Returning false throughout lets the view's own
        // click and long-click handling still run.
        holder.nameText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!editMode)
                    return false;
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 按下超过一定时间后移动即开始拖拽
                        if (System.currentTimeMillis() - touchDownTime > DRAG_DELAY_MS) {
                            if (dragListener != null) {
                                setDragging(true);
                                dragListener.onStartDrag(holder);
                                return false;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        touchDownTime = 0L;
                        break;
                }
                return false;
            }
        });

        // A long press both enters edit mode, if needed, and starts a drag. Returning true
        // suppresses the click that would otherwise remove or open the label.
        holder.nameText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!editMode) {
                    setEditMode(true);
                    headerHolder.titleText.setText(TEXT_DONE);
                    headerHolder.actionText.setText(DynamicLangController.getPluginString(R.string.app_LabelSelectionAdapter_string_5));
                }
                if (dragListener != null) {
                    setDragging(true);
                    dragListener.onStartDrag(holder);
                }
                return true;
            }
        });
    }

    /**
     * 绑定未选标签
     */
    private void bindUnselectedItem(UnselectedViewHolder holder, LabelSelectionItem item, int position) {
        setLabelText(holder.nameText, item.getLabel().getName());
        Drawable drawable = SkinManager2.getInstance().getDrawable(R.drawable.quavolix_icon_add);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.nameText.setCompoundDrawables(drawable, null, null, null);
        SkinManager2.getInstance().setTextColor(holder.nameText, R.color.black_a);
        SkinManager2.getInstance().setBackground(holder.contentLayout, R.drawable.bg_label_unselected_normal);
        // Tapping an addable label moves it to the selected group whether or not edit mode is on.
        holder.nameText.setOnClickListener(new UnselectedItemClickListener(this, item, holder));
    }

    public void setLabelText(TextView textView, String name) {
        try {
            // The font shrinks with the name's GB2312 byte length, where a Chinese character takes
            // two bytes and an ASCII letter one. One Chinese character (2 bytes) gets size 15, two
            // (4 bytes) get 13, and three or more get 11.
            int length = name.getBytes("GB2312").length;
            if (length <= 3)
                textView.setTextSize(15F);
            else if (length == 4)
                textView.setTextSize(13F);
            else
                textView.setTextSize(11F);
        } catch (Exception e) {
            // Any failure, including a null name, leaves the text size unchanged, and the text is
            // still set below.
            e.printStackTrace();
        }
        textView.setText(name);
    }

    /**
     * item 点击事件分发
     */
    final void dispatchItemClick(View view, int position, LabelSelectionItem item) {
        if (listener != null) {
            // Callers pass the holder's layout position, which counts title rows.
            listener.onItemClick(view, position, item);
        }
    }

    /**
     * 添加标签到已选区域
     */
    final void addToSelected(UnselectedViewHolder holder, LabelSelectionItem item) {
        // The new item goes right after the last type-2 or type-5 row. Its view is read before the
        // move, so the fly animation starts from where it was.
        int lastSelectedPosition = findLastSelectedPosition();
        int unselectedPosition = holder.getAdapterPosition();

        View targetView = recyclerView.getLayoutManager().findViewByPosition(lastSelectedPosition);
        View unselectedView = recyclerView.getLayoutManager().findViewByPosition(unselectedPosition);

        // 计算动画终点坐标
        if (recyclerView.indexOfChild(targetView) >= 0 && lastSelectedPosition != -1) {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            int columnCount = layoutManager.getSpanCount();
            // The default target is the slot just right of the last selected label, on the same
            // row.
            int endX = targetView.getLeft() + targetView.getWidth();
            int endY = targetView.getTop();

            // 换行处理（最后一列需要动画到下一行首列）
            if (countSelected() % columnCount == 0) {
                int newRowFirstItemPos = findLastSelectedPosition() - (layoutManager.getSpanCount() - 1);
                View newRowFirstView = recyclerView.getLayoutManager().findViewByPosition(newRowFirstItemPos);
                if (newRowFirstView != null) {
                    endX = newRowFirstView.getLeft();
                    endY = newRowFirstView.getTop() + newRowFirstView.getHeight();
                }
            }

            // The type change makes the moved row rebind with the selected layout.
            item.setItemType(2);
            // 执行飞入动画
            moveItem(unselectedPosition, lastSelectedPosition + 1);
            animateFlyTo(unselectedView, endX, endY);
        } else {
            // 目标位置不可见时直接移动（无动画）
            item.setItemType(2);
            // With no selected rows, -1 becomes 0, so the item lands at position 1, just after the
            // header.
            if (lastSelectedPosition == -1)
                lastSelectedPosition = 0;
            moveItem(unselectedPosition, lastSelectedPosition + 1);
        }
        // Additions are reported at once, while removals reach the data listener only when edit
        // mode ends.
        dispatchDataChange();
    }

    /**
     * 从已选区域移除标签（动画飞回）
     */
    final void removeFromSelected(SelectedViewHolder holder, LabelSelectionItem item) {
        // The label moves to just before the first addable label, becoming the first of that
        // group.
        int firstUnselectedPosition = findFirstUnselectedPosition();
        int selectedPosition = holder.getAdapterPosition();

        // 查找动画起点和终点
        View firstUnselectedView = recyclerView.getLayoutManager().findViewByPosition(firstUnselectedPosition);
        View selectedView = recyclerView.getLayoutManager().findViewByPosition(selectedPosition);

        // As in addToSelected, the animated path needs the first addable row to be attached.
        if (recyclerView.indexOfChild(firstUnselectedView) >= 0 && firstUnselectedPosition != -1) {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            int columnCount = layoutManager.getSpanCount();
            // Although they are named start, these coordinates are the fly destination: the first
            // addable slot.
            int startX = firstUnselectedView.getLeft();
            int startY = firstUnselectedView.getTop();

            // 换行处理（目标位置上移一行）
            if (countSelected() % columnCount == 1) {
                startY -= firstUnselectedView.getHeight();
            }

            item.setItemType(VIEW_TYPE_UNSELECTED);

            // 执行飞入动画
            moveItem(selectedPosition, firstUnselectedPosition - 1);
            // This runs after the move, so its counts already see the label as type 1.
            adjustSelectPos(selectedPosition);
            animateFlyTo(selectedView, startX, startY);
        } else {
            item.setItemType(VIEW_TYPE_UNSELECTED);

            if (firstUnselectedPosition == -1)
                firstUnselectedPosition = items.size();
            moveItem(selectedPosition, firstUnselectedPosition - 1);
            adjustSelectPos(selectedPosition);
        }
    }

    /**
     * 调整选中位置
     */
    private void adjustSelectPos(int selectedPosition) {
        // A removed row above the highlighted one shifts it up by one, so selectPos drops by one
        // to keep the same label highlighted. For example, selectPos 3 (position 4) and a removal
        // at position 2 give selectPos 2. This path returns without redrawing any row.
        if (selectedPosition < selectPos + 1) {
            selectPos -= 1;
            Logger2.error("ABC", "mSelectPos:" + selectPos);
            return;
        }
        // Otherwise the removed label was the highlighted one or came after it. selectPos is then
        // only clamped into the remaining type-2 and type-5 labels.
        List<Label> selectedLabels = new ArrayList<>();
        List<Label> unSelectedLabels = new ArrayList<>();
        List<Label> optionsLabels = new ArrayList<>();
        for (LabelSelectionItem item : items) {
            if (item.getItemType() == 2) {
                selectedLabels.add(item.getLabel());
            } else if (item.getItemType() == VIEW_TYPE_UNSELECTED) {
                unSelectedLabels.add(item.getLabel());
            } else if (item.getItemType() == 5) {
                optionsLabels.add(item.getLabel());
            }
        }
        int selectedSize = selectedLabels.size();
        int optionsSize = optionsLabels.size();
        // With no type-2 labels left, the highlight falls back into the type-5 labels, or to 0
        // when there are none.
        if (selectedSize == 0) {
            if (optionsSize > 0) {
                if (selectPos >= optionsSize) {
                    selectPos = optionsSize - 1;
                }
            } else {
                selectPos = 0;
            }
        }
        // For example, 2 selected and 1 type-5 label left with selectPos 3 give 3 >= 3, so
        // selectPos becomes 2.
        if (selectPos >= selectedSize + optionsSize) {
            if (selectedSize + optionsSize - 1 >= 0) {
                selectPos = selectedSize + optionsSize - 1; // 防止selectPos越界（例如删除选项后）
            } else {
                selectPos = 0;
            }
        }
        try {
            // notifyItemChanged throws while RecyclerView is computing a layout or scrolling. That
            // is caught, so the new selectPos still stands even if the redraw is skipped.
            notifyItemChanged(selectPos + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.error("ABC", "mSelectPos:" + selectPos);
    }

    /**
     * 创建并执行飞入动画
     */
    private void animateFlyTo(View targetView, int endX, int endY) {
        // The flying copy lives in the RecyclerView's parent, so row moves and rebinding do not
        // touch it. That parent must accept the FrameLayout.LayoutParams that createFlyImage uses.
        final ViewGroup parent = (ViewGroup) recyclerView.getParent();
        ImageView flyingView = createFlyImage(parent, targetView);

        // 创建位移动画
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, endX - targetView.getLeft(),
                Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, endY - targetView.getTop()
        );
        animation.setDuration(ANIMATION_DURATION_MS);
        // fillAfter keeps the copy at its destination until onAnimationEnd removes it.
        animation.setFillAfter(true);

        // The real view stays hidden during the flight and is shown again when the flight ends.
        targetView.setVisibility(View.INVISIBLE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                parent.removeView(flyingView);
                if (targetView.getVisibility() != View.VISIBLE)
                    targetView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        flyingView.startAnimation(animation);
    }

    /**
     * 创建飞入动画ImageView
     */
    private ImageView createFlyImage(ViewGroup parent, View sourceView) {
        // Dropping the old cache and re-enabling caching forces a fresh capture of the view as it
        // looks now.
        sourceView.destroyDrawingCache();
        sourceView.setDrawingCacheEnabled(true);

        ImageView imageView = new ImageView(sourceView.getContext());
        // The cache is copied before caching is switched off, because switching it off releases
        // the cached bitmap.
        Bitmap bitmap = Bitmap.createBitmap(sourceView.getDrawingCache());
        imageView.setImageBitmap(bitmap);
        sourceView.setDrawingCacheEnabled(false);

        // 获取自身屏幕位置
        int[] selfLocation = new int[2];
        sourceView.getLocationOnScreen(selfLocation);

        int[] recyclerLocation = new int[2];
        recyclerView.getLocationOnScreen(recyclerLocation);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                bitmap.getWidth(), bitmap.getHeight()
        );
        // The left margin is the view's screen x and the top margin its y offset from the
        // RecyclerView. This lines the copy up with the view when the parent's origin matches
        // those reference points.
        params.setMargins(
                selfLocation[0],
                selfLocation[1] - recyclerLocation[1],
                0, 0
        );
        parent.addView(imageView, params);
        return imageView;
    }

    /**
     * 移动Item位置
     */
    private void moveItem(int fromPosition, int toPosition) {
        LabelSelectionItem item = items.get(fromPosition);
        // toPosition indexes the list after the removal. notifyItemMoved then animates just that
        // row instead of redrawing all of them.
        items.remove(fromPosition);
        items.add(toPosition, item);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * 查找最后一个已选项的位置
     */
    private int findLastSelectedPosition() {
        for (int i = items.size() - 1; i >= 0; i--) {
            LabelSelectionItem item = items.get(i);
            // Types 2 and 5 both count as selected, and -1 means there are none.
            if (item.getItemType() == 2 || item.getItemType() == 5) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 查找第一个未选项的位置
     */
    private int findFirstUnselectedPosition() {
        for (int i = 0; i < items.size(); i++) {
            // Returns -1 when no type-1 item exists.
            if (items.get(i).getItemType() == VIEW_TYPE_UNSELECTED) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 切换编辑模式
     */
    final void setEditMode(boolean editMode) {
        // A call with the current value does nothing, so a repeated call does not report data
        // twice.
        if (this.editMode == editMode)
            return;
        if (editMode) {
            headerHolder.titleText.setText(TEXT_DONE);
            headerHolder.actionText.setText(DynamicLangController.getPluginString(R.string.app_LabelSelectionAdapter_string_5));
        } else {
            headerHolder.titleText.setText(TEXT_EDIT);
            headerHolder.actionText.setText(DynamicLangController.getPluginString(R.string.app_LabelSelectionAdapter_string_4));
            // Leaving edit mode is the point at which removals and reorderings are reported to the
            // data listener.
            dispatchDataChange();
        }
        this.editMode = editMode;
        // Only attached rows are updated here. Rows bound later read editMode in bindSelectedItem,
        // which hides the icon with GONE rather than INVISIBLE.
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ImageView ivRemove = recyclerView.getChildAt(i).findViewById(R.id.iv_remove);
            if (ivRemove != null)
                ivRemove.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 数据变化通知
     */
    private void dispatchDataChange() {
        // The dragging flag and the report happen only when a data listener is set. Types 3 and 4
        // are skipped, and each list keeps list order, so a drag reorder shows in the selected
        // list.
        if (dataChangedListener != null) {
            setDragging(true);
            List<Label> selectedLabels = new ArrayList<>();
            List<Label> unSelectedLabels = new ArrayList<>();
            List<Label> optionsLabels = new ArrayList<>();
            for (LabelSelectionItem item : items) {
                if (item.getItemType() == 2) {
                    selectedLabels.add(item.getLabel());
                } else if (item.getItemType() == VIEW_TYPE_UNSELECTED) {
                    unSelectedLabels.add(item.getLabel());
                } else if (item.getItemType() == 5) {
                    optionsLabels.add(item.getLabel());
                }
            }
            dataChangedListener.onDataChanged(selectedLabels, unSelectedLabels, optionsLabels);
        }
    }

    /**
     * 统计已选标签数量
     */
    public int countSelected() {
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            LabelSelectionItem item = items.get(i);
            // Types 5 and 2 are counted together, matching findLastSelectedPosition.
            if (item.getItemType() == 2 || item.getItemType() == 5) {
                count++;
            }
        }
        return count;
    }

    public boolean isDragging() {
        return dragging;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    /**
     * 退出编辑模式
     *
     * @return 是否处于编辑模式
     */
    public boolean exitEditMode() {
        // Unlike the header toggle, this does not call onEditModeChanged on the selection
        // listener.
        if (editMode) {
            setEditMode(false);
            return true;
        }
        return false;
    }

    // ---------------------- 内部类定义 ----------------------

    // 标题ViewHolder
    static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView actionText;
        private TextView typeTitleText;

        private TitleViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            actionText = itemView.findViewById(R.id.tv_action);
            typeTitleText = itemView.findViewById(R.id.tv_type_title);
        }
    }

    // 已选标签ViewHolder
    static class SelectedViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private ImageView removeIcon;

        /**
         * The constructor is private but still reachable from the enclosing adapter. Type-5 rows
         * detach removeIcon after construction, and this field still refers to the detached view.
         */
        private SelectedViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            removeIcon = itemView.findViewById(R.id.iv_remove);
        }
    }

    // 未选标签ViewHolder
    static class UnselectedViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText, hintText;
        private RelativeLayout contentLayout;

        private UnselectedViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            contentLayout = itemView.findViewById(R.id.rl_content);
        }
    }
}
