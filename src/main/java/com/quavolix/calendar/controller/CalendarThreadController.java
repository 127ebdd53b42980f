/*
 * Runs caller-supplied work as network tasks and passes each task's outcome back to that same work
 * object. A caller subclasses TaskRunnable and hands it to submitTaskWithCallback, which wraps it
 * in a NetworkTask, submits it and remembers it in taskList. cancelTasks later walks that list,
 * which is the only state the two methods share.
 */
package com.quavolix.calendar.controller;

import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.sdk.common.task.task.NetworkTask;
import com.oblatia.sdk.common.task.task.Task2;
import com.oblatia.sdk.common.task.task.TaskInstance;
import com.oblatia.sdk.common.task.task.TaskStateListener;

import java.util.ArrayList;
import java.util.List;

public class CalendarThreadController extends VelmefenController {

    /**
     * Serves as both the body run by the NetworkTask and the receiver of its result; the string
     * given to the callbacks is read from the finished task through getTag.
     */
    public abstract static class TaskRunnable implements Runnable {

        private String taskName;
        private String taskTag;

        public TaskRunnable(String taskName, String taskTag) {
            this.taskName = taskName;
            this.taskTag = taskTag;
        }

        public abstract void onSuccess(String description);

        public abstract void onFailure(String description);
    }

    private List<Task2> taskList = new ArrayList<>();

    /**
     * 取消任务
     */
    public void cancelTasks() {
        if (taskList.isEmpty()) {
            return;
        }

        for (Task2 task : taskList) {
            taskManager.resubmitTask(task);
        }
        // The list is cleared after the loop, so each tracked task is handed to the task manager
        // once per call; a second call with no new submissions returns early.
        taskList.clear();
    }

    /**
     * 提交任务，及回调
     */
    public void submitTaskWithCallback(final TaskRunnable task) {
        // The listener forwards only the finished task's tag, so callers never receive the task
        // object itself.
        TaskStateListener listener = new TaskStateListener() {

            @Override
            public void onSuccess(Task2 task1) {
                task.onSuccess(task1.getTag());
            }

            @Override
            public void onFailure(Task2 task1) {
                task.onFailure(task1.getTag());
            }
        };
        TaskInstance task2 = new NetworkTask(task.taskTag, task.taskName, task).setTaskStateListener(listener).setSerial(false).build();
        submitTask(task2);
        // The task is recorded after submitTask returns, and the list keeps growing with every
        // submission until cancelTasks clears it.
        taskList.add(task2);
    }

}
