/*
 * Sends runnables to one lazily made background thread. The shared instance makes every caller use
 * the same queue, so tasks never overlap.
 */
package com.brasaria.utility;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程上依次执行网络任务
 */
public final class TaskExecutor {
    private static TaskExecutor instance;
    /** 单个后台线程，任务按提交顺序执行：初始化读取服务地址总在之后的请求之前 */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "BaseLib-task");
        // A daemon thread, so a pending task does not keep the JVM from exiting.
        thread.setDaemon(true);
        return thread;
    });

    private TaskExecutor() {
    }

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        // Returns at once; the runnable runs later on the worker thread, after everything queued
        // before it.
        executor.execute(runnable);
    }
}
