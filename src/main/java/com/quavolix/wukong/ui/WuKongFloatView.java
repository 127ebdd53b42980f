/*
 * A draggable overlay window holding a floating action menu with a visualization toggle and a
 * whitelist button. Every constructor calls initViews, which inflates the layout, wires both
 * listeners, obtains the WindowManager, adds this view as an overlay and installs the touch
 * handler, in that order. The touch handler and updateWindowPosition share layoutParams and the
 * offset fields: a press records where the finger sits inside the window, each move repositions
 * the window, and a short tap toggles the menu.
 */
package com.quavolix.wukong.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.quavolix.anna.plugin.AntiAnna;
import com.quavolix.wukong.R;
import com.quavolix.wukong.ui.fab.FloatingActionButton;
import com.quavolix.wukong.ui.fab.FloatingActionMenu;
import com.oblatia.app.aspectj.AspectjUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@AntiAnna
public class WuKongFloatView extends LinearLayout{

    private Context context = null;
    private View normalView = null;
    /**
     * Static, so every instance shares it and each initViews call overwrites it.
     */
    private static WindowManager windowManager = null;

    /**
     * Shared by addFloatWindow and updateWindowPosition. Its x and y are the window's top-left
     * position on screen.
     */
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    /**
     * Finger position minus window origin, kept so that moves place the window with the finger at
     * the same spot inside it.
     */
    private float offsetX;
    private float offsetY;
    private float lastRawX;
    private float lastRawY;
    /**
     * Set by the first press and never cleared. It selects which formula updates the offsets on a
     * press.
     */
    private boolean dragStarted = false;


    FloatingActionButton toggleButton;
    private FloatingActionButton whitelistButton;

    private FloatingActionMenu actionMenu;

    public WuKongFloatView(Context context) throws Throwable {
        super(context);
        initViews(context);
    }

    public WuKongFloatView(Context context, AttributeSet attrs) throws Throwable {
        super(context, attrs);
        initViews(context);
    }

    public WuKongFloatView(Context context, AttributeSet attrs, int defStyleAttr) throws Throwable {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) throws Throwable {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_wukong_floatview, this);
        normalView = findViewById(R.id.ll_float_normal);
        toggleButton = findViewById(R.id.menu_item);
        whitelistButton = findViewById(R.id.menu_item2);
        actionMenu = findViewById(R.id.menu);
        toggleButton.setOnClickListener(new ToggleClickListener(this));
        whitelistButton.setOnClickListener(new AddWhitelistClickListener(this));
        // getSystemService("window") is routed through the AspectJ advice
        JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, context, "window");
        // windowManager must be set before addFloatWindow, which reads the display size from it
        // and adds this view. normalView must already be found too, because its size sets the
        // start position.
        windowManager = (WindowManager)AspectjUtil.aspectOf().location(new FloatViewCreateClosure(new Object[]{this, context ,"window", joinPoint}).linkClosureAndJoinPoint(4112));
        addFloatWindow();
        setupTouchDrag();
    }

    private static JoinPoint.StaticPart joinPointStaticPart;


    /**
     * Runs from the static block during class initialisation, which finishes before any
     * constructor runs, so initViews finds joinPointStaticPart already set.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("WuKongFloatView.java", WuKongFloatView.class);
        joinPointStaticPart = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 119);
    }
    static final Object fetchSystemService(WuKongFloatView view, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }




    static {
        initJoinPoints();
    }


    /**
     * Wall-clock time of the last press, used to tell a tap from a drag.
     */
    private long downTime;

    private void setupTouchDrag() {
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            @AntiAnna
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downTime = System.currentTimeMillis();
                        if (!dragStarted) {
                            dragStarted = true;
                            // First press: the offset becomes finger minus window origin. For
                            // example, a window at x=880 and a finger at rawX=930 give offsetX=50.
                            offsetX += event.getRawX() - layoutParams.x;
                            offsetY += event.getRawY() - layoutParams.y;
                        } else {
                            // After a move the window sits at lastRaw minus offset, so adding raw
                            // minus lastRaw again gives finger minus window origin. For example,
                            // offsetX=50 and lastRawX=1000 put the window at 950; a new press at
                            // 960 gives offsetX=10.
                            offsetX += event.getRawX() - lastRawX;
                            offsetY += event.getRawY() - lastRawY;
                        }
                    }
                    break;
                    case MotionEvent.ACTION_MOVE: {
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        updateWindowPosition();
                    }
                    break;
                    case MotionEvent.ACTION_UP: {
                        // a short tap toggles the menu
                        if(System.currentTimeMillis() - downTime <= 200) {
                            actionMenu.toggle(true);
                        }
                        downTime = 0;
                    }
                    break;
                }
                // Returning true for the press is what keeps the move and up events coming to this
                // listener.
                return true;
            }
        });
    }

    private void addFloatWindow() {
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        /* 布局参数设置 */
        if (Build.VERSION.SDK_INT >= 26) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            if (Build.VERSION.SDK_INT >= 24) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }
        // Not focusable, so key input stays with the app underneath. Not touch-modal, so touches
        // outside the float view reach the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // With START|TOP gravity, x and y are measured from the top-left corner. For example, a
        // 1080x1920 screen and a 100x100 normalView give x=880 and y=1160. normalView needs fixed
        // pixel sizes here, because WRAP_CONTENT or MATCH_PARENT would enter these sums as
        // negative numbers.
        layoutParams.x = screenWidth - normalView.getLayoutParams().width * 2;
        layoutParams.y = screenHeight / 2 + normalView.getLayoutParams().height * 2;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSPARENT;
        windowManager.addView(this, layoutParams);
    }

    private void updateWindowPosition() {
        // Keeps the finger's offset inside the window: lastRawX=1000 with offsetX=50 gives x=950.
        // updateViewLayout then applies the new position.
        layoutParams.x = (int) (lastRawX - offsetX);
        layoutParams.y = (int) (lastRawY - offsetY);
        windowManager.updateViewLayout(this, layoutParams);
    }
}
