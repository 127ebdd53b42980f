package com.oblatia.framework.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.sdk.core.Logger2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 支持拖拽功能的ListView
 */
@SuppressLint("HandlerLeak")
public class DragListView extends ListView {
    // drag and drop state constants
    private static final int MODE_IDLE = 1;
    /**
     * Length in milliseconds of every translate animation built below.
     */
    private static final int ANIMATION_DURATION = 200;
    /**
     * For both message codes, handleMessage passes msg.arg1 on as the Y value.
     */
    public static final int MSG_DROP = 4097;
    public static final int MSG_MOVE = 4098;

    /**
     * Interface that adapters must implement to support drag-and-drop functionality.
     * 
     * <p>Adapters implementing this interface should handle item swapping, visual feedback,
     * and dragging state management.</p>
     */
    public interface DragAdapter {
        /**
         * Swaps two items in the list during drag operation.
         * 
         * @param fromPosition The position of the item being dragged
         * @param toPosition The target position where the item should be placed
         */
        void swap(int fromPosition, int toPosition);
        
        /**
         * Sets the specific position to hide during dragging.
         * 
         * @param position The position to hide (typically the item being dragged), -1 for none
         */
        void setHiddenPosition(int position);
        
        /**
         * Resets the adapter's state back to normal (non-dragging) mode.
         */
        void reset();
        
        /**
         * Enables or disables the drag-and-drop mode for the adapter.
         * 
         * @param enabled true to enable drag mode, false to disable
         */
        void setDragEnabled(boolean enabled);
        
        /**
         * Shows the dragging item with visual effects.
         */
        void showDraggingItem();
        
        /**
         * Notifies the adapter that data has changed and views need to be refreshed.
         */
        void notifyDataSetChanged();
    }

    // Window manager for showing the drag image
    private WindowManager windowManager;
    
    // Layout parameters for the drag image
    private android.view.WindowManager.LayoutParams layoutParams;
    
    // ImageView used to display the dragged item
    private ImageView dragView;
    
    // Initial position in adapter for the dragged item
    private int startPosition;
    
    // Current position in the list layout (as shown on screen)
    private int currentPosition;
    
    // The position of the item currently being dragged
    private int dragPosition;
    
    // Y coordinate where the drag operation started
    private int startY;
    
    // Offset of the touch point relative to the bottom of the dragged item
    private int touchOffset;

    // Flag indicating if spacing between items has been calculated
    private boolean spacingReady = false;
    
    // Vertical space between list items in pixels
    private int itemSpacing = 0;
    
    // Direction of animation for item displacement
    private boolean forward = true;
    
    // Position of the item to animate
    private int animPosition;
    
    // Boundary for auto-scrolling (when cursor approaches top of screen)
    private int upperBound;
    
    // Boundary for auto-scrolling (when cursor approaches bottom of screen)
    private int lowerBound;
    
    // Y-axis offset from window's coordinate system to screen
    private int rawYOffset;
    
    // Scroll offset for auto-scrolling during dragging
    private int scrollOffset;
    
    // Handler for drag operation messages
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
                // Order matters here. stopDrag removes the floating image and resets the adapter
                // first. onDragDrop then clears the hidden row, re-enables drag and refreshes the
                // list.
                case MSG_DROP:
                    stopDrag();
                    onDragDrop(msg.arg1);
                    break;
                case MSG_MOVE:
                    moveDragView(msg.arg1);
                    break;
            }
        }

    };
    
    // Last movement direction (-1: none, 0: forward, 1: backward)
    private int lastDirection;
    
    // Y distance moved when the first move event arrived
    private int dragStartOffset = 0;

    /**
     * When true, onTouchEvent falls through to normal ListView handling even while a drag image is
     * showing.
     */
    private boolean locked;

    /**
     * Creates a new DragListView.
     * 
     * @param context The context for the view
     * @param attrs Attribute set for the view
     * @throws Throwable If an error occurs during initialization
     */
    public DragListView(Context context, AttributeSet attrs) throws Throwable {
        super(context, attrs);
        // -1 means no movement direction has been recorded yet; stopDrag restores this value after
        // each drag.
        lastDirection = -1;  // 最后位移方向
        // Needs systemServiceJoinPoint, which the static initializer sets before any instance is
        // built.
        initWindowManager();
    }

    /**
     * 拖拽结束后恢复adapter的状态并更新UI
     *
     * @param fromPosition
     * @param toPosition
     */
    private void refreshAdapter(int fromPosition, int toPosition) {
        DragAdapter adapter = (DragAdapter) getAdapter();
        adapter.setHiddenPosition(-1);
        adapter.setDragEnabled(true);
        adapter.notifyDataSetChanged(); // 更新adapter并重绘UI
    }

    /**
     * 拖拽时的浮动镜像
     *
     * @param bitmap
     * @param y      浮动镜像在手机上的位置
     */
    private void showDragImage(Bitmap bitmap, int y) {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.TOP;                             // 获取浮动镜像布局
        layoutParams.x = 0;
        // Because touchOffset = y - top - height, y - touchOffset is the pressed row's bottom
        // edge; adding rawYOffset turns it into a screen coordinate. For example, top 100, height
        // 60 and y 130 give touchOffset -30 and a window y of 160 + rawYOffset.
        layoutParams.y = (y - touchOffset) + rawYOffset;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The image is neither touchable nor focusable, so the touch stream keeps going to this
        // list while the image floats above it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.windowAnimations = 0;
        layoutParams.alpha = 0.8f;                                      // 浮动镜像的半透明
        layoutParams.format = PixelFormat.TRANSLUCENT;
        ImageView imageView = new ImageView(getContext());              // 浮动镜像的背景图片
        imageView.setImageBitmap(bitmap);
        // The added view stays in the window until stopDrag, the only place here that calls
        // removeView.
        windowManager.addView(imageView, layoutParams);                 // 增加镜像布局
        dragView = imageView;
    }

    /**
     * 拖拽时的位置调整
     *
     * @param y
     */
    private void handleDragMove(int y) {
        // pointToPosition is given x 0, so only the vertical position decides the target row.
        int itemNum = pointToPosition(0, y);
        // 无效位置、位置未变或拖到第一项时不做交换
        if (itemNum == -1 || itemNum == currentPosition || itemNum == 0) {
            // Position 0 is never a swap target, and a move that stays within the current row does
            // nothing.
            return;
        } else {
            dragPosition = itemNum;
            // The adapter swap happens once for the whole jump; the loop below only animates the
            // rows crossed on the way.
            swapItems(currentPosition, dragPosition);  // 交换items
            // 移动范围跨多个item
            int i = dragPosition - currentPosition;
            int j = Math.abs(i);
            // Runs one pass per crossed row; currentPosition moves one step each pass, so it
            // equals dragPosition after the loop.
            for (int n = 1; n <= j; n++) {
                ViewGroup view;
                Animation forwardAnim;
                int offset;
                if (i > 0) {  // 向后移动
                    // lastDirection 0 marks moves toward higher positions and 1 marks moves toward
                    // lower ones; a change of direction flips forward.
                    if (lastDirection == -1) {
                        forward = true;
                        lastDirection = 0;
                    }
                    if (lastDirection == 1) {
                        lastDirection = 0;
                        forward = !forward;  // 翻转 forward 的值
                    }
                    if (forward) {
                        // 该项从起始位置向上移动了一段距离，但尚未到达它的结束位置
                        animPosition = currentPosition + 1;
                    } else {
                        // 该项已经到达它的初始位置开始向下移动时在没有到达结束位置开始改为向上移动的情况
                        if (startPosition < dragPosition) {
                            animPosition = currentPosition + 1;
                            forward = !forward;
                        } else {
                            animPosition = currentPosition;
                        }
                    }
                    // The child index is the adapter position minus the first visible position, so
                    // animPosition has to be on screen.
                    view = (ViewGroup) getChildAt(animPosition -
                            getFirstVisiblePosition());
                    offset = itemSpacing;  // item向上移动一个item的高度
                    // A row displaced by a downward drag shifts up by one item spacing.
                    // itemSpacing stays 0 until getSpacing has measured two visible children.
                    offset = -offset;
                    ++currentPosition;
                } else {  // 向前移动
                    if (lastDirection == -1) {
                        forward = true;
                        lastDirection = 1;
                    }
                    if (lastDirection == 0) {  // 方向改变时翻转forward
                        lastDirection = 1;
                        forward = !forward;  // 翻转 forward 的值
                    }
                    if (forward) {
                        // 该项从起始位置向上移动了一段距离，但尚未到达它的结束位置
                        animPosition = currentPosition - 1;
                    } else {
                        // 该项已经到达它的初始位置开始向下移动时在没有到达结束位置开始改为向上移动的情况
                        if (startPosition > dragPosition) {
                            animPosition = currentPosition - 1;
                            forward = !forward;  // 翻转 forward 的值
                        } else {
                            animPosition = currentPosition;
                        }
                    }
                    view = (ViewGroup) getChildAt(animPosition -
                            getFirstVisiblePosition());
                    offset = itemSpacing;  // item向下移动一个item的高度
                    --currentPosition;
                }
                // When forward is true, the row slides from its place by offset; otherwise it
                // slides from the opposite offset back to its laid-out place. Both keep their end
                // state through fillAfter.
                if (forward)
                    forwardAnim = createSlideOutAnimation(0, offset);  // 向上移动
                else {
                    forwardAnim = createAbsoluteSlideOutAnimation(0, -offset);
                }
                view.startAnimation(forwardAnim);  // 播放刚才定义的动画
            }
        }
    }

    /**
     * 得到ListView每个Item边界
     */
    private void getSpacing() {
        int[] before = new int[2];
        int[] after = new int[2];
        // Set before measuring, so spacing is only taken once per view, even if fewer than two
        // children exist at that moment.
        spacingReady = true;
        // The auto-scroll thresholds are the top and bottom thirds of the list height: a height of
        // 900 gives 300 and 600.
        upperBound = getHeight() / 3;
        lowerBound = getHeight() * 2 / 3;
        ViewGroup beforeView = (ViewGroup) getChildAt(0);
        ViewGroup afterView = (ViewGroup) getChildAt(1);
        if (beforeView != null) {
            beforeView.getLocationOnScreen(before);  // 获取开始移动的item在手机上的位置
            if (afterView != null) {
                afterView.getLocationOnScreen(after);  // 获取后面一个item的位置
                // The distance between the tops of the first two children, including any divider:
                // tops at 0 and 72 give 72.
                itemSpacing = Math.abs(after[1] - before[1]);  // 得到每个Item的边界
            }
        }
    }

    /**
     * 拖拽状态有拖拽中和停止拖拽（落下）两种情况
     * 拖拽时需要调整item的位置
     * 拖拽停止时需要播放“落下”动画
     *
     * @param event
     * @return super....
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are consumed only while a drag image exists, a position is set and the list is
        // not locked.
        if (dragView != null && dragPosition != -1 && !locked) {
            int action = event.getAction();
            switch (action) {
                default:
                    break;
                case MotionEvent.ACTION_UP:
                    // A release drops at the finger's Y, in the same order as MSG_DROP.
                    int movePosition = (int) event.getY();  // Y轴当前位置
                    stopDrag();
                    onDragDrop(movePosition);
                    break;
                case MotionEvent.ACTION_MOVE:
                    int y = (int) event.getY();
                    // Captured on the first move only. Since 0 is the unset marker, a first move
                    // exactly at startY is captured again on the next move.
                    if (this.dragStartOffset == 0) {
                        this.dragStartOffset = y - startY;  // 刚好拖动时的Y坐标偏离位置
                    }
                    // The image follows the finger first; then rows are swapped and animated for
                    // the new Y.
                    moveDragView(y);  // 调整拖动镜像到适合的位置
                    handleDragMove(y);   // 调节每个item的边界大小
                    break;
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void onDragDrop(int y) {
        refreshAdapter(0, y);  // 恢复adapter状态并刷新
    }

    /**
     * 操作停止后清理现场
     */
    public void stopDrag() {
        if (dragView != null) {      // 将拖动的镜像从WINDOW上移除
            windowManager.removeView(dragView);
            dragView = null;
        }
        forward = true;
        lastDirection = -1;
        ((DragAdapter) getAdapter()).reset();  // ListView重绘
    }

    public Animation getScaleAnimation() {
        // Scales from zero to zero on both axes around the center; with fillAfter the view stays
        // drawn at zero size.
        ScaleAnimation scaleAnim = new ScaleAnimation(0.0f, 0.0f, 0.0f, 0.0f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setFillAfter(true);
        return scaleAnim;
    }

    /**
     * 拖拽开始
     * 表示将要拖拽
     *
     * @param event
     * @return super....
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN goes to startDragOnLongPress, which installs the long-press listener
        // for that press.
        return event.getAction() == MotionEvent.ACTION_DOWN ? startDragOnLongPress(event) : super.onInterceptTouchEvent(event);
    }

    /**
     * 设置拖拽项的起始位置等信息，如在ListView中的位置、坐标位置
     *
     * @param event
     * @return
     */
    public boolean startDragOnLongPress(final MotionEvent event) {
        // Every down event installs a new listener that replaces the previous one and captures
        // that event's coordinates, not the long-press location.
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int x = (int) event.getX();
                int y = (int) event.getY(); //获取ListView中的坐标位置
                dragPosition = pointToPosition(x, y);  // 获取ListView中的第几项

                // A press outside any row maps to getCount(), which the shift below turns into the
                // last index.
                if (dragPosition == -1) {  // 若在空白处释放，则释放到最后
                    dragPosition = getAdapter().getCount();
                }

                // From here on, all three positions are one less than the list position under the
                // touch.
                dragPosition = dragPosition - 1;
                startPosition = dragPosition;
                currentPosition = dragPosition; //所有拖拽位置一致

                Logger2.debugLegacy(y + "   " + dragPosition + "  setOnItemLongClickListener>>  " + getFirstVisiblePosition());
                // A drag only starts when the shifted position is above 100; otherwise this
                // listener does nothing and returns false.
                if (dragPosition > 100) {
                    if (!spacingReady) {
                        getSpacing();
                    }
                    startY = y;  // 开始拖拽的坐标位置
                    ViewGroup v = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());//获取要拖拽的ITEM项
                    DragAdapter adapter = (DragAdapter) getAdapter();
                    // The touch point measured from the row's bottom, negative when the touch is
                    // inside the row: top 100, height 60 and y 130 give -30.
                    touchOffset = y - v.getTop() - v.getHeight();  // 触点相对item底部的偏移
                    // Raw Y minus local Y is the list's top on screen: raw 530 at local 130 gives
                    // 400.
                    rawYOffset = (int) (event.getRawY() - y);      // ListView在屏幕上的Y偏移
                    Logger2.debugLegacy("new " + dragPosition + "  >>  " + getFirstVisiblePosition() + " :: " + touchOffset + "  " + rawYOffset);
                    // Dropping the old cache forces the snapshot to be rebuilt with the tinted
                    // background set below.
                    v.destroyDrawingCache();  // 为创建新的图像
                    v.setDrawingCacheEnabled(true);
                    v.setBackgroundColor(0x55555555);  //item的背景颜色
                    Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache(true));  // 加载成位图

                    // Drag is turned off in the adapter before the source row is hidden and the
                    // floating image is added.
                    clearAdapterDragging();  // setDragEnabled(false)

                    adapter.setHiddenPosition(startPosition);  // 隐藏该item
                    adapter.notifyDataSetChanged();
                    // 显示拖动镜像
                    showDragImage(bitmap, y);
                    adapter.showDraggingItem();
                }
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
        // Interception itself is left to ListView; the drag starts later, from the long-press
        // callback.
        return super.onInterceptTouchEvent(event);
    }

    private static JoinPoint.StaticPart systemServiceJoinPoint;

    private static void initJoinPoints() {
        Factory factory = new Factory("DragListView.java", DragListView.class);
        // Describes the Context.getSystemService(String) call that initWindowManager routes
        // through AspectjUtil.
        systemServiceJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 85);
    }

    static {
        // Runs at class load, before any constructor reaches initWindowManager.
        initJoinPoints();
    }

    /**
     * Plain delegation to Context.getSystemService; receiver and joinPoint are not used.
     */
    static final Object systemService(DragListView receiver, Context _this, String arg0, JoinPoint joinPoint) {
        return _this.getSystemService(arg0);
    }

    /**
     * clear Adapter（Dragging）
     */
    private void clearAdapterDragging() {
        // 禁止拖拽
        ((DragAdapter) getAdapter()).setDragEnabled(false);
    }

    /**
     * 获取系统Service
     *
     * @throws Throwable
     */
    private void initWindowManager() throws Throwable {
        Context context = getContext();
        JoinPoint joinPoint = Factory.makeJP(systemServiceJoinPoint, this, context, "window");
        AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
        Object[] objs = {this, context, "window", joinPoint};
        // The closure carries this, the context, the "window" name and the join point, in that
        // order; the result is cast to WindowManager.
        windowManager = (WindowManager) aspectjUtil.location(new DragListClosure(objs).linkClosureAndJoinPoint(4112));
    }

    /**
     * 调用Adapter的自定义交换函数
     *
     * @param fromPosition
     * @param toPosition
     */
    private void swapItems(int fromPosition, int toPosition) {
        DragAdapter adapter = (DragAdapter) getAdapter();
        // Equal positions skip the adapter call.
        if (fromPosition != toPosition) {
            adapter.swap(fromPosition, toPosition);
            Logger2.debugLegacy("zhangsan");
        }
    }

    /**
     * handlers for drag and drop
     *
     * @param movePosition 移动时的位置添加
     */
    public void moveDragView(int movePosition) {
        // alpha here holds touchOffset, not a transparency.
        int alpha = touchOffset;
        if (dragView == null) {
        } else if ((movePosition - alpha) >= 0) {
            // The image is opaque while moving; it was added at 0.8 alpha.
            layoutParams.alpha = 1f;  //拖动时不透明
            // Placed as in showDragImage, minus the gap between startY and the first move, so the
            // image does not leap on the first event.
            layoutParams.y = (movePosition - dragStartOffset - alpha) + rawYOffset;
            windowManager.updateViewLayout(dragView, layoutParams);
        }
        // Scrolling runs even when no drag image exists.
        autoScroll(movePosition);
    }

    /**
     * 滚动
     *
     * @param y
     */
    public void autoScroll(int y) {
        // In the top third, the row is pushed down by a step that grows toward the edge:
        // upperBound 300 and y 100 give 1 + 20 = 21. In the bottom third, lowerBound 600 and y 700
        // give -(101)/10 = -10.
        if (y < upperBound) {
            // scroll the list up a bit
            scrollOffset = 1 + (upperBound - y) / 10;
        } else if (y > lowerBound) {
            // scroll the list down a bit
            scrollOffset = -(y - lowerBound + 1) / 10;
        } else {
            // Zero still re-pins the dragged row at its current top.
            scrollOffset = 0;
        }
        View view = getChildAt(dragPosition -
                getFirstVisiblePosition());

        // Moving the dragged row's top by scrollOffset scrolls the list. getChildAt is used, so
        // the row at dragPosition is expected to be a visible child.
        setSelectionFromTop(dragPosition,
                view.getTop() + scrollOffset);
    }

    /**
     * 从原位平移到(x, y)的动画
     *
     * @param x
     * @param y
     * @return
     */
    public Animation createSlideInAnimation(int x, int y) {
        // Starts at the view's own place and ends offset by absolute (x, y) pixels.
        Animation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, x,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, y);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setFillAfter(true);
        anim.setDuration(DragListView.ANIMATION_DURATION);
        anim.setInterpolator(new AccelerateInterpolator());
        return anim;
    }

    /**
     * 从(x, y)平移回原位的动画
     *
     * @param x
     * @param y
     * @return
     */
    public Animation createAbsoluteSlideInAnimation(int x, int y) {
        // Starts offset by absolute (x, y) pixels and ends at the view's own place.
        Animation anim = new TranslateAnimation(
                Animation.ABSOLUTE, x, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, y, Animation.RELATIVE_TO_SELF, 0.0f);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setFillAfter(true);
        anim.setDuration(DragListView.ANIMATION_DURATION);
        anim.setInterpolator(new AccelerateInterpolator());
        return anim;
    }

    /**
     * 上下移动动画，水平移动为0，纵向从x移动到y
     */
    public Animation createVerticalSlideAnimation(int x, int y) {
        // Both x and y are Y values here: there is no horizontal move, only a vertical one from x
        // to y pixels.
        Animation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE,
                0.0f, Animation.ABSOLUTE, x, Animation.ABSOLUTE,
                y);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setFillAfter(true);
        anim.setDuration(DragListView.ANIMATION_DURATION);
        anim.setInterpolator(new AccelerateInterpolator());
        return anim;
    }

    /**
     * 设置LOck
     *
     * @param locked
     */
    public void setLock(boolean locked) {
        this.locked = locked;
    }

    /**
     * 设置往xy移动的动画
     */
    public Animation createSlideOutAnimation(int x, int y) {
        // Same offsets as createSlideInAnimation: from the view's place to an absolute (x, y)
        // offset.
        Animation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE,
                x, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE,
                y);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setFillAfter(true);
        anim.setDuration(DragListView.ANIMATION_DURATION);
        anim.setInterpolator(new AccelerateInterpolator());
        return anim;
    }

    /**
     * 从(x, y)移回原位的动画
     *
     * @param x
     * @param y
     * @return
     */
    public Animation createAbsoluteSlideOutAnimation(int x, int y) {
        // Same offsets as createAbsoluteSlideInAnimation: from an absolute (x, y) offset back to
        // the view's place.
        Animation anim = new TranslateAnimation(
                Animation.ABSOLUTE, x, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, y, Animation.RELATIVE_TO_SELF, 0.0f);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setFillAfter(true);
        anim.setDuration(DragListView.ANIMATION_DURATION);
        anim.setInterpolator(new AccelerateInterpolator());
        return anim;
    }
}
