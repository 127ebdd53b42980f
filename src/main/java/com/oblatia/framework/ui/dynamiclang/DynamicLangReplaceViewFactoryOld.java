/*
 * Acts as a LayoutInflater factory that builds views itself so it can swap dynamic-language text
 * into them during inflation. onCreateView tracks each context by hash code and, unless that
 * context is marked true, calls createViewWithSkin. createView uses reflection for fragment tags
 * and otherwise tries platform package prefixes; applyDynamicText then replaces TextView text
 * referenced by a resource id. The reflection handles are static and resolved lazily, so
 * hookConstructorArgs must run before inflation for constructor arguments to be set. Returning
 * null lets the inflater create the view by its default path.
 */
package com.oblatia.framework.ui.dynamiclang;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.LayoutInflaterFactory;
import androidx.fragment.app.FragmentActivity;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.attr.MutableAttr;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

/**
 * LayoutInflaterFactory组件加载替换Factory，当通过inflate方式
 * inflate view的时候，回调OnCreateView然后进行语言替换
 */
public class DynamicLangReplaceViewFactoryOld implements LayoutInflaterFactory {
    private static final String TAG = "DynamicLangReplaceViewFactoryOld";
    /**
     * Weak keys let inflated views be collected while they are still listed here.
     */
    private WeakHashMap<View, List<MutableAttr>> viewAttrs = new WeakHashMap<>();
    /**
     * Keyed by the context's hashCode as a string; a true value makes onCreateView defer to the
     * inflater for that context.
     */
    private HashMap<String, Boolean> createdContexts = new HashMap<>();
    /**
     * These reflection handles are shared by all instances and stay null until looked up.
     */
    private static Field constructorArgsField;
    private static Field mFragmentsField;
    private static Method onCreateViewMethod;
    private static boolean reflectionFailed = false;
    private static Class fragmentManagerClass;

    /**
     * 执行创建操作，调用到OnCreateView
     */
    @Nullable
    private View createView(String name, Context context, AttributeSet attrs) {
        View inflatedView = null;
        //获取创建控件的工具类LayoutInflater
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Without an inflater no view can be built, so null is returned and the inflater's default
        // creation takes over.
        if (layoutInflater == null) {
            Logger2.error(TAG, "layoutInflater is null! cannot createview!");
            return null;
        }
        //如果创建的是Fragment View的化，单独走一个流程，通过mFragmentsField和onCreateViewMethod反射的方式
        //获取到fragmentView，
        inflatedView = createFragmentView(name, context, attrs);
        if (inflatedView != null) {
            return inflatedView;
        }
        try {
            //mConstructorArgs是LayoutInflater中的一个属性，保持了Context和AttributeSet信息
            if (constructorArgsField != null) {
                // Puts this context into the inflater's constructor argument slot so the view
                // constructor receives it; the finally block resets the slot to nulls.
                constructorArgsField.set(layoutInflater, new Object[]{context, null});
            }
            // A name without a dot is a platform short name. For example, View becomes
            // android.view.View, TextView becomes android.widget.TextView, and WebView skips the
            // widget prefix and resolves as android.webkit.WebView.
            if (-1 == name.indexOf('.')) {
                try {
                    if ("View".equals(name)) {
                        inflatedView = layoutInflater.createView(name, "android.view.", attrs);
                    }
                } catch (Exception e) {
                    Logger2.warn("ViewFactory", "create view failed " + name);
                }
                try {
                    if (inflatedView == null && !StringUtils.contains(name, "WebView")) {
                        inflatedView = layoutInflater.createView(name, "android.widget.", attrs);
                    }
                } catch (Exception e) {
                    Logger2.warn("ViewFactory", "create view failed " + name);
                }

                if (inflatedView == null) {
                    try {
                        inflatedView = layoutInflater.createView(name, "android.webkit.", attrs);
                    } catch (Exception e) {
                        Logger2.warn("ViewFactory", "create view failed " + name);
                    }
                }
            } else {
                // Fully qualified names, such as custom views, are created with no prefix.
                inflatedView = layoutInflater.createView(name, null, attrs);
            }
        } catch (Throwable t) {
            // Any failure is printed and the method returns null, leaving creation to the
            // inflater.
            t.printStackTrace();
        } finally {
            try {
                if (constructorArgsField != null) {
                    constructorArgsField.set(layoutInflater, new Object[]{null, null});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return inflatedView;
    }

    /**
     * 创建View之后，将动态加载的配置设置到新创建的View上
     */
    private View createViewWithSkin(String name, Context context, AttributeSet attrs) {
        View inflatedView = createView(name, context, attrs);
        List<MutableAttr> mutableAttrs = applyDynamicText(context, inflatedView, attrs);
        // Collected attributes are applied only while the skin manager is enabled; each attribute
        // that throws is logged and skipped.
        if (mutableAttrs != null && !mutableAttrs.isEmpty() && SkinManager2.getInstance().isEnabled()) {
            for (MutableAttr attr : mutableAttrs) {
                try {

                    attr.apply(inflatedView);
                } catch (Exception e) {
                    Logger2.warn("ViewFactory", e.getLocalizedMessage());
                }
            }
        }
        return inflatedView;
    }

    private View createFragmentView(String name, Context context, AttributeSet attrs) {
        View fragment = null;
        // Only the fragment tag takes this path; every other name returns null at once.
        if ("fragment".equals(name)) {
            Logger2.warn("ViewFactory", "create fragment tag!");
            FragmentActivity activity = (FragmentActivity) context;

            // 如果是Activity 使用FragmentManagerImpl 替代FragmentManager
            if (activity != null) {
                try {
                    // The field, class and method are looked up together once and cached in static
                    // fields.
                    if (mFragmentsField == null) {
                        mFragmentsField = FragmentActivity.class.getDeclaredField("mFragments");
                        mFragmentsField.setAccessible(true);
                        fragmentManagerClass = Class.forName("androidx.fragment.app.FragmentManagerImpl");
                        onCreateViewMethod = fragmentManagerClass.getDeclaredMethod("onCreateView", View.class, String.class, Context.class, AttributeSet.class);
                        onCreateViewMethod.setAccessible(true);
                    }
                    if (onCreateViewMethod != null && mFragmentsField != null) {
                        fragment = (View) onCreateViewMethod.invoke(mFragmentsField.get(activity), name, context, attrs);
                    }
                } catch (NoSuchFieldException e) {
                    // Each reflection failure clears the cached field so that the next fragment
                    // tag repeats the lookup, and this call returns null.
                    e.printStackTrace();
                    mFragmentsField = null;
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    mFragmentsField = null;
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    mFragmentsField = null;
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    mFragmentsField = null;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    mFragmentsField = null;
                }
            }
        }
        return fragment;
    }

    private List<MutableAttr> applyDynamicText(Context context, View view, AttributeSet attrs) {
        List<MutableAttr> mutableAttrs = new ArrayList<>();
        if (view == null) {
            return mutableAttrs;
        }
        //AttributeSet的作用是将View中定义的属性取出来
        String attrName;
        String attrValue;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            attrName = attrs.getAttributeName(i);
            attrValue = attrs.getAttributeValue(i);
            // Only a text attribute whose raw value starts with @ is handled. For example, @123 is
            // parsed as id 123 and looked up through DynamicLangController.getPluginString, and a
            // non-empty result replaces the text the view already holds.
            if (attrName != null && attrValue != null) {
                if (attrName.equals("text") && attrValue.startsWith("@")) {
                    //如果View是TextView，那么将组件渲染好的文本替换成动态配置中的文本
                    if (view instanceof TextView) {
                        TextView textView = (TextView) view;
                        String dynamicString = "";
                        //TODO 此处通过id获取string值合理吗？待验证
                        dynamicString = DynamicLangController.getPluginString(Integer.parseInt(attrValue.substring(1)));
                        if (!StringUtils.isEmpty(dynamicString)) {
                            textView.setText(dynamicString);
                        }
                    }
                }
            }
        }

        // Views are recorded only when at least one attribute was collected.
        if (!mutableAttrs.isEmpty()) {
            viewAttrs.put(view, mutableAttrs);
        }
        return mutableAttrs;
    }

    public void hookConstructorArgs() {
        try {
            // A single failed lookup sets reflectionFailed, which stops further attempts for the
            // whole process; createView then leaves the constructor arguments untouched.
            if (!reflectionFailed && constructorArgsField == null) {
                //mConstructorArgs暂存上次结果
                constructorArgsField = LayoutInflater.class.getDeclaredField("mConstructorArgs");
                constructorArgsField.setAccessible(true);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "LayoutInflater无法反射mConstructorArgs");
            reflectionFailed = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable View parent, @NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        View result = null;
        String key = context.hashCode() + "";
        // createdContexts刷新的频率问题
        if (createdContexts.containsKey(key)) {
            if (createdContexts.get(key)) {
                result = null;
            } else {
                result = createViewWithSkin(name, context, attrs);
            }
        } else {
            // A context seen for the first time is recorded as false, and its views are built
            // here.
            if (!createdContexts.containsKey(key)) {
                createdContexts.put(key, false);
            }
            result = createViewWithSkin(name, context, attrs);
        }
        return result;
    }
}
