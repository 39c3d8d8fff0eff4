/*
 * Shares one fixed pool of five worker threads across the app through a lazily created singleton.
 * The volatile field and the second null check under the class lock keep concurrent first calls
 * from building two pools.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppThreadPoolExecutorUtils {
    ExecutorService threadPoolExecutor;
    private static volatile AppThreadPoolExecutorUtils singleton = null;

    private AppThreadPoolExecutorUtils() {
        threadPoolExecutor = Executors.newFixedThreadPool(5);
    }

    public static AppThreadPoolExecutorUtils getInstance() {
        if (singleton == null) {
            synchronized (AppThreadPoolExecutorUtils.class) {
                if (singleton == null) {
                    singleton = new AppThreadPoolExecutorUtils();
                }
            }
        }
        return singleton;
    }

    public void doTask(Runnable runnable) {
        threadPoolExecutor.execute(runnable);
    }

    /**
     * Tasks already submitted still finish, but the singleton keeps this shut-down pool, so later
     * doTask calls are rejected with RejectedExecutionException.
     */
    public void shutDownTask() {
        threadPoolExecutor.shutdown();
    }

}
