package com.velmefen.seeyou.ui.application;

import dagger.ObjectGraph;

/**
 * The app's Dagger graph, made once from BeanModule on the application context; fills the
 * {@code @Inject} fields of the objects handed to inject.
 */
public class SeeyouInjector {

    private static SeeyouInjector instance;
    private ObjectGraph objectGraph;

    public static synchronized SeeyouInjector getInstance() {
        if (instance == null) {
            instance = new SeeyouInjector();
        }
        return instance;
    }

    public synchronized void inject(Object target) {
        if (objectGraph == null) {
            objectGraph = ObjectGraph.create(new BeanModule(SeeyouApplication.getContext()));
        }
        objectGraph.inject(target);
    }
}
