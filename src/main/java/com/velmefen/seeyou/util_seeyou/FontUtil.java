/*
 * Applies a regular and a medium custom typeface to TextViews. init loads both from assets through
 * a TaskGroupHelper task and registers a SkinManager listener, so each created TextView gets a
 * typeface chosen from its textStyle attribute. Views seen before the fonts are ready are parked
 * in viewTypefaceMap, grouped by their Context's hash code, and applyCachedFonts sets them all
 * once the task finishes. Loaded typefaces sit in a soft-reference cache keyed by path, shared by
 * the asset and file loaders. Bold text uses the medium typeface drawn as NORMAL; other styles use
 * the regular typeface with that style.
 */
package com.velmefen.seeyou.util_seeyou;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.CommonUtil;
import com.oblatia.sdk.core.StringUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 设置字体相关工具类
 * 
 * 
 */
public class FontUtil {

    private static final String TAG = "FontUtil";

    public Typeface regularTypeface;

    /** 字体对象 */
    public Typeface mediumTypeface;

    /**
     * Keyed by asset path or file path; a cleared soft reference just causes a reload on the next
     * request.
     */
    private Map<String, SoftReference<Typeface>> typefaceCache = new HashMap<String, SoftReference<Typeface>>();

    /**
     * Context hash code → (view → textStyle); entries stay until applyCachedFonts handles them.
     */
    private Map<Integer, Map<View, Integer>> viewTypefaceMap = new HashMap<>();

    /**
     * 构建属性读取所需要的相关数据
     */
    private String androidNamespace = "http://schemas.android.com/apk/res/android";
    private String textStyleAttrName = "textStyle";

    /**
     * 加载asset目录典的typeface，有可能会失败，失败后返回null而不是抛出异常
     * 
     * @param context
     * @param typefaceName
     * @return
     */
    private Typeface loadAssetTypeface(Context context, String typefaceName) {
        // A live cached typeface is returned at once; a missing or cleared one is loaded again and
        // replaces the cache entry.
        SoftReference<Typeface> typefaceRef = typefaceCache.get(typefaceName);

        Typeface tf = null;
        try {
			if (typefaceRef != null) {
				tf = typefaceRef.get();
				if (tf != null) {
					return tf;
				}
			}
            tf = Typeface.createFromAsset(context.getAssets(), typefaceName);
            typefaceRef = new SoftReference<Typeface>(tf);
            typefaceCache.put(typefaceName, typefaceRef);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        return tf;
    }

    /**
     * Same cache logic as the asset loader but reading a file path; a failed load is logged and
     * returns null without caching.
     */
    private Typeface loadFileTypeface(String typefaceName) {
        SoftReference<Typeface> typefaceRef = typefaceCache.get(typefaceName);

        Typeface tf = null;
        try {
			if (typefaceRef != null) {
				tf = typefaceRef.get();
				if (tf != null) {
					return tf;
				}
			}
            tf = Typeface.createFromFile(typefaceName);
            typefaceRef = new SoftReference<Typeface>(tf);
            typefaceCache.put(typefaceName, typefaceRef);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        return tf;
    }

    public static FontUtil getInstance() {
        return FontUtil.FontUtilHolder.INSTANCE;
    }

    /**
     * 解析对应View的textStyle属性
     * 
     * @param attrs
     * @return
     */
    private int readTextStyle(Context context, AttributeSet attrs) {
        // Reads android:textStyle as written in the layout. A literal value such as "0x1" has the
        // digits after "0x" parsed as decimal, giving 1 (bold). An absent value or one without
        // "0x" is resolved through ReflectStyleUtil. Any exception leaves NORMAL.
        int textstyle = Typeface.NORMAL;
        try {
            String textStyleStr = attrs.getAttributeValue(androidNamespace, textStyleAttrName);
			if (StringUtils.isNull(textStyleStr) || !textStyleStr.contains("0x")) {
				textstyle = ReflectStyleUtil.getTextStyleFromAttributes(context, attrs);
			} else {
                textstyle = Integer.parseInt(textStyleStr.substring(2));
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        return textstyle;
    }

    /**
     * Called for each view created through SkinManager; only TextViews are handled.
     */
    private void applyFontOnInflate(String name,View view,AttributeSet attrs)
    {
        if(!(view instanceof TextView))
            return ;

        int textStyle = readTextStyle(view.getContext(), attrs);
        if (regularTypeface != null && mediumTypeface != null)
		{
			setTypefaceOnView(view, textStyle, regularTypeface, mediumTypeface);
		}
        else{
            // 如果Typeface为空的时候，先将View和对应的TextStyle属性直接缓存起来，等字体加载进来后直接统一设置一遍
            this.cacheViewStyle(view.getContext(), view, textStyle);
        }
    }

    /**
     * 缓存View及其textStyle，按Context分组
     *
     * @param textStyle
     */
    public void cacheViewStyle(Context context, View view, int textStyle) {
		if (view == null) {
			return;
		}

        try {
            // Views are grouped by context.hashCode(), so two contexts with the same hash code
            // share one group.
            int index = context.hashCode();
            Map<View , Integer> map = viewTypefaceMap.get(index);
            if(map == null){
                map = new HashMap<View, Integer>();
            }
            // The first style recorded for a view is kept; later calls for the same view change
            // nothing.
            if(map.get(view) == null){
                map.put(view, textStyle);
                viewTypefaceMap.put(index, map);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 应用缓存起来的字体
     * 
     * @return
     */
    public boolean applyCachedFonts() {
        // Sets the current regular and medium typefaces on every cached view, then removes that
        // context's group, so each cached view is handled once. An exception on one view is logged
        // and the rest continue. The result is always true.
        try {
        	Iterator<Map.Entry<Integer, Map<View, Integer>>> contextIte = viewTypefaceMap.entrySet().iterator();
        	while (contextIte.hasNext()) {
        		Map.Entry<Integer, Map<View, Integer>> itemContext = (Map.Entry<Integer, Map<View, Integer>>) contextIte.next();
            	Iterator<Map.Entry<View, Integer>> ite = itemContext.getValue().entrySet().iterator();
                while (ite.hasNext()) {
                    Map.Entry<View, Integer> itemView = (Map.Entry<View, Integer>) ite.next();
                    try {
                        View textView = itemView.getKey();
                        int textStyle = itemView.getValue();
                        setTypefaceOnView(textView, textStyle, regularTypeface, mediumTypeface);
                    } catch (Exception ex) {
                        CommonUtil.printInfo(TAG, ex.getLocalizedMessage());
                    }
                }
                
                // Removing through the iterator drops the group during iteration without a
                // ConcurrentModificationException.
                contextIte.remove();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return true;
    }

    /**
     * 从asset目录加载字体
     * 
     * @param
     */
    public Typeface getTypefaceFromAsset(Context context, String path) {
        return loadAssetTypeface(context, path);
    }

    /* 中粗字体 */
    public Typeface getMediumTypeface() {
        return mediumTypeface;
    }

    /* 常规字体 */
    public Typeface getRegularTypeface() {
        return regularTypeface;
    }

    /**
     * 初始化字体
     * 
     */
    public void init(final Context context) {
        // The setting is written to false just before it is read; the loading task and the
        // listener below run only when that read returns true.
        FontSettings.getInstance().setUserQuavolixFont(false);
        if (!FontSettings.getInstance().isUserQuavolixFont()) {
            return;
        }

        // onExcute builds the list and onFinish receives it, so index 0 holds the regular and
        // index 1 the medium typeface. Either may be null if its asset failed to load.
        TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                List<Typeface> list = new ArrayList<>();

                Typeface typefaceRegular = getTypefaceFromAsset(context, "fonts/MYFont-regular.ttf");
                list.add(typefaceRegular);

                Typeface typefaceMedium = getTypefaceFromAsset(context, "fonts/MYFont-medium.ttf");
                list.add(typefaceMedium);

                return list;
            }

            @Override
            public void onFinish(Object object) {
                List<Typeface> list = (List<Typeface>)object;
                regularTypeface = list.get(0);
                mediumTypeface = list.get(1);
                // The parked views are updated only after both fields have been assigned.
                applyCachedFonts();
            }
        });
        try {
            SkinManager.getInstance().addViewCreateListener((String name, View view, AttributeSet attrs)->applyFontOnInflate(name,view,attrs));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用上相应style的字体
     * 
     * @param view
     * @param textStyle
     */
    public void applyTypeface(View view, int textStyle) {
        try {
            TextView textView = (TextView) view;

            Typeface tf = null;
			// Both typefaces must be present; if either is missing, the view is cached and styled
			// later by applyCachedFonts.
			if (mediumTypeface != null && regularTypeface != null) {
				if (textStyle == Typeface.BOLD) {
					tf = mediumTypeface;
				} else {
					tf = regularTypeface;
				}

				// Bold comes from the medium typeface itself, so the style is reset to NORMAL. For
				// example, BOLD gives (medium, NORMAL), while BOLD_ITALIC gives (regular,
				// BOLD_ITALIC).
				if (textStyle == Typeface.BOLD) {
					textStyle = Typeface.NORMAL;
                }

                textView.setTypeface(tf, textStyle);
			} else {
                this.cacheViewStyle(view.getContext(), view, textStyle);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unlike applyTypeface, this neither checks for missing typefaces nor caches; it always calls
     * setTypeface with the chosen one. A view that is not a TextView fails the cast, which is
     * caught and logged.
     */
    public void setTypefaceOnView (View view, int textStyle, Typeface regular, Typeface medium){
        try {
            TextView textView = (TextView) view;

            Typeface tf;
            if (textStyle == Typeface.BOLD) {
                tf = medium;
            } else {
                tf = regular;
            }

            if (textStyle == Typeface.BOLD) {
                textStyle = Typeface.NORMAL;
            }

            textView.setTypeface(tf, textStyle);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private FontUtil(){}

    private static class FontUtilHolder{
        private static FontUtil INSTANCE = new FontUtil();
    }

}
