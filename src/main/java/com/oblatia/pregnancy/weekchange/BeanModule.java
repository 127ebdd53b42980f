/*
 * Dagger 1 module that lets ReaderManager be injected. With complete = false its dependencies may
 * come from other modules, and library = true allows unused bindings.
 */
package com.oblatia.pregnancy.weekchange;

import android.content.Context;

import com.oblatia.pregnancy.plugin.manager.ReaderManager;

import dagger.Module;

/**
 * 孕期模块的注入模块。ReaderManager 要的 BaseDAO 由主工程的 BeanModule 提供。
 */
@Module(injects = {
        ReaderManager.class,
}, library = true, complete = false)
public class BeanModule {

    private final Context context;

    public BeanModule(Context context) {
        this.context = context;
    }
}
