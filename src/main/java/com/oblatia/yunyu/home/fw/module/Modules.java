/*
 * Maps integer module types to Module descriptors. Subclasses declare static Module constants
 * through createModule, and getModule finds one by scanning the static fields of a given class and
 * its superclasses up to Modules by reflection, caching the result per class in modulesMap. Any
 * type with no match resolves to UNKNOWN, and Module.newData uses the stored creator to build a
 * data object for that type.
 */
package com.oblatia.yunyu.home.fw.module;

import androidx.annotation.Keep;

import com.oblatia.dratevio.base.utils.DratevioLog;
import com.oblatia.yunyu.home.fw.module.news.NewsData;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 主页 module 类型的定义类
 */
@Keep
public abstract class Modules {

    /**
     * Maps each scanned Modules class to its type-to-Module table; each table is filled once, on
     * the first lookup for that class, and access is serialized by the synchronized getModule.
     */
    private static final Map<Class<? extends Modules>, Map<Integer, Module<? extends ModuleData>>> modulesMap = new HashMap<>();

    /**
     * 创建 module
     *
     * @param type      分类
     * @param name      名称
     * @param creator   数据对象产生器
     */
    protected static <T extends ModuleData> Module<T> createModule(int type, String name, @NotNull DataCreator<T> creator) {
        return new Module<>(type, name, creator);
    }

    /**
     * 根据 module 类型取得对应的 module
     */
    public static Module<? extends ModuleData> getModule(int type) {
        // Scans from Modules itself, so only the constants declared here are found: getModule(3)
        // returns NEWS, while getModule(7) returns UNKNOWN.
        return getModule(Modules.class, type);
    }

    /**
     * 根据 module 类型和指定的 Modules 子类，取得对应的 module。会扫描该子类及其父类（直到 Modules）中的静态 Module 字段，找不到时返回 UNKNOWN。
     */
    @NotNull
    protected static synchronized Module<? extends ModuleData> getModule(Class<? extends Modules> moduleClass, int type) {
        Map<Integer, Module<? extends ModuleData>> map = com.oblatia.yunyu.home.fw.module.Modules.modulesMap.get(moduleClass);
        if (map == null) {
            map = new HashMap<>();
            // The table is cached before it is filled, but because the method is synchronized no
            // other caller can read it half-built.
            com.oblatia.yunyu.home.fw.module.Modules.modulesMap.put(moduleClass, map);
            //扫描，并装填对应的 modules 下面的静态域变量。
            Class<? extends Modules> cls = moduleClass;
            while (cls != null) {
                try {
                    for (final Field f : cls.getDeclaredFields()) {
                        if ((f.getModifiers() & Modifier.STATIC) != 0) {
                            f.setAccessible(true);
                            Object obj = f.get(null);
                            if (obj instanceof Module<?>) {
                                Module<?> module = (Module<?>) obj;
                                // Subclasses are scanned before their superclasses, so if a
                                // subclass and a superclass constant share a type, the superclass
                                // one is put last and wins.
                                map.put(module.type, module);
                            }
                        }
                    }
                    // Checked after the fields are scanned, so the constants declared in Modules
                    // itself are always included.
                    if (cls == Modules.class) {
                        //相等说明已经扫描到基类，不再继续扫描。
                        break;
                    }
                    cls = (Class<? extends Modules>) cls.getSuperclass();
                } catch (Exception e) {
                    DratevioLog.logErrorThrowable("Modules", "getModule", e);
                }
            }
        }
        Module<? extends ModuleData> module = map.get(type);
        if (module == null) {
            // UNKNOWN has type 0, so getModule(0) returns it as well.
            return UNKNOWN;
        }
        return module;
    }

    /**
     * 数据对象产生器，由创建者传入。
     * @param <T>
     */
    public interface DataCreator<T extends ModuleData> {
        T create(int type);
    }

    /**
     * 各个模块定义类型。
     */
    @Keep
    public static class Module<T extends ModuleData> {

        public final int type;
        private final String name;
        //用于生成正确 type 的 data 对象。
        private final DataCreator<T> creator;

        private Module(int type, String name, @NotNull DataCreator<T> creator) {
            this.type = type;
            this.name = name;
            this.creator = creator;
        }

        public T newData() {
            // The creator receives this module's own type, so NEWS.newData() calls NewsData::new
            // with 3.
            return creator.create(type);
        }

        @Override
        public String toString() {
            // The name is returned as the string form, for example "NEWS".
            return name;
        }
    }

    /**
     * 未知类型，找不到对应 type 的 module 时返回。
     */
    public static final Module<ModuleData> UNKNOWN = createModule(0, "UNKNOWN", ModuleData::new);

    // 新闻
    public static final Module<NewsData> NEWS = createModule(3, "NEWS", NewsData::new);

}
