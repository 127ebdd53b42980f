package com.oblatia.yunyu.home.fw.module;

import com.oblatia.dratevio.base.utils.DratevioLog;
import com.oblatia.yunyu.home.framework.ModuleList;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 模块数据的辅助工具类
 */
public class ModuleHelper {

    private static final String TAG = "ModuleHelper";

    /**
     * 用 child 的属性值，填充 parent 相同的属性。填充完后，返回 parent。
     * 注意：child,parent 的类型必须一致。
     * @param parent 被填充对象。
     * @param child 提供属性值的对象。
     * @param <T> {@link ModuleData}
     * @return parent 返回的对象就是传进去的 parent.
     */
    public static <T extends ModuleData> T fill(T parent, T child) {
        //只允许相同类型的对象
        if (parent == null || child == null || parent.getClass() != child.getClass()) {
            // Nulls or different runtime classes leave parent unchanged, so this returns null when
            // parent is null.
            return parent;
        }
        try {
            Class<?> cls = parent.getClass();
            while (cls != null) {
                // Copies every declared field from the concrete class up to ModuleData, including
                // private ones. The copy is shallow, so reference fields end up shared with child.
                for (final Field f : cls.getDeclaredFields()) {
                    f.setAccessible(true);
                    f.set(parent, f.get(child));
                }
                if (cls == ModuleData.class) {
                    break;
                }
                cls = cls.getSuperclass();
            }
        } catch (Exception e) {
            // Fields copied before the failure stay copied, so parent may be only partly filled.
            DratevioLog.logErrorThrowable(TAG, "fillModuleData", e);
        }
        return parent;
    }

    /**
     * 从 List 中找出对应 type 的模块数据。
     * 注意：该方法只返回第一个匹配的对象数据
     * @param list 模块列表数据
     * @param type 模块类型
     * @return 找到则返回对应数据，不存在则返回 null
     */
    public static ModuleData findByType(List<ModuleData> list, int type) {
        if (list == null) {
            return null;
        }
        for (ModuleData data : list) {
            if (data.getType() == type) {
                return data;
            }
        }
        return null;
    }

    /**
     * 判断 moduleList 中是否存在对应 type 的模块数据
     * @param moduleList 模块列表
     * @param type 模块类型
     */
    public static boolean hasType(ModuleList moduleList, int type) {
        if (moduleList == null) {
            return false;
        }
        return findByType(moduleList.getModuleList(), type) != null;
    }

}
