/*
 * Abstract task persistence: the constructor opens a TaskDatabase, subclasses use the protected
 * store field to load, save, delete and update tasks, and close() closes it.
 */
package com.oblatia.sdk.common.download.interfaces;

import android.content.Context;

import com.oblatia.sdk.common.download.entities.DLInfo;

import taskdb.TaskDatabase;

public abstract class TaskStore {
    protected TaskDatabase store;
    public TaskStore(Context context){
        store = new TaskDatabase(context);
    }

    public abstract DLInfo loadTask(String path);
    public abstract void saveTask(DLInfo task);
    public abstract void deleteTask(String fileName);
    public abstract void updateTask(DLInfo task);
    public void close(){
        store.close();
    };
}
