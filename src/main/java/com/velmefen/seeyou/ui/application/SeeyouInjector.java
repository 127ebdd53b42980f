package com.velmefen.seeyou.ui.application;

import dagger.ObjectGraph;

/**
 * The app's Dagger graph: the one the application builds at start (init), or else one made from
 * BeanModule on the application context; fills the {@code @Inject} fields of the objects handed to
 * inject.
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

    /**
     * Takes the graph the application builds from all its bean modules at start.
     */
    public synchronized void init(ObjectGraph objectGraph) {
        this.objectGraph = objectGraph;
    }

    public synchronized void inject(Object target) {
        if (objectGraph == null) {
            objectGraph = ObjectGraph.create(new BeanModule(SeeyouApplication.getContext()));
        }
        objectGraph.inject(target);
    }
}
